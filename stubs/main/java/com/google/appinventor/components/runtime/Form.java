// Stand-in for the host framework's Form, the screen: an Activity that lays out the components
// created on it, asks for permissions, routes activity results, and prints each event that its
// components dispatch (keeping the lines in `events`).
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Form extends Activity implements ComponentContainer {
  private static Form activeForm;

  /** Each event line printed so far, in order. */
  public final List<String> events = Collections.synchronizedList(new ArrayList<>());

  private final Map<Component, String> names = new HashMap<>();
  private final Map<Integer, ActivityResultListener> resultListeners = new HashMap<>();
  private final Map<Integer, PermissionResultHandler> permissionHandlers = new HashMap<>();
  private int nextRequestCode = 1;
  private LinearLayout layout;

  public static Form getActiveForm() {
    return activeForm;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activeForm = this;
    layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    setContentView(layout);
  }

  @Override
  public Activity $context() {
    return this;
  }

  @Override
  public Form $form() {
    return this;
  }

  @Override
  public void $add(AndroidViewComponent component) {
    layout.addView(component.getView(), new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  @Override
  public void setChildWidth(AndroidViewComponent component, int width) {
    resize(component.getView(), width, true);
  }

  @Override
  public void setChildHeight(AndroidViewComponent component, int height) {
    resize(component.getView(), height, false);
  }

  /** Applies a block length (pixels, LENGTH_PREFERRED, LENGTH_FILL_PARENT or a percent). */
  void resize(View view, int length, boolean width) {
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    int size;
    if (length == Component.LENGTH_PREFERRED) {
      size = ViewGroup.LayoutParams.WRAP_CONTENT;
    } else if (length == Component.LENGTH_FILL_PARENT) {
      size = ViewGroup.LayoutParams.MATCH_PARENT;
    } else if (length <= Component.LENGTH_PERCENT_TAG) {
      int percent = Component.LENGTH_PERCENT_TAG - length;
      size = (width ? metrics.widthPixels : metrics.heightPixels) * percent / 100;
    } else {
      size = (int) (length * metrics.density);
    }
    ViewGroup.LayoutParams params = view.getLayoutParams();
    if (params == null) {
      params = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    if (width) {
      params.width = size;
    } else {
      params.height = size;
    }
    view.setLayoutParams(params);
  }

  public void askPermission(String permission, PermissionResultHandler handler) {
    if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
      handler.HandlePermissionResponse(permission, true);
      return;
    }
    int requestCode = nextRequestCode++;
    permissionHandlers.put(requestCode, handler);
    requestPermissions(new String[]{permission}, requestCode);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Android answers a request made while another is open with no permissions: the real
    // answer comes later.
    if (permissions.length == 0) {
      return;
    }
    PermissionResultHandler handler = permissionHandlers.remove(requestCode);
    if (handler != null) {
      handler.HandlePermissionResponse(permissions[0],
          grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
  }

  public int registerForActivityResult(ActivityResultListener listener) {
    int requestCode = nextRequestCode++;
    resultListeners.put(requestCode, listener);
    return requestCode;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    ActivityResultListener listener = resultListeners.get(requestCode);
    if (listener != null) {
      listener.resultReturned(requestCode, resultCode, data);
    }
  }

  /** The name that event lines give the component; its class's simple name unless set. */
  public void setName(Component component, String name) {
    names.put(component, name);
  }

  public String getName(Component component) {
    String name = names.get(component);
    return name != null ? name : component.getClass().getSimpleName();
  }

  public boolean dispatchEvent(Component component, String eventName, Object... args) {
    StringBuilder line = new StringBuilder("EVENT ").append(getName(component)).append('.')
        .append(eventName).append('(');
    for (int i = 0; i < args.length; i++) {
      line.append(i > 0 ? ", " : "").append(args[i]);
    }
    String text = line.append(')').toString();
    System.out.println(text);
    events.add(text);
    // Always true here, so every event counts as handled, while the framework's dispatch returns
    // false when no block handles the event, which lets a component fall back to its default
    // behaviour.
    return true;
  }
}
