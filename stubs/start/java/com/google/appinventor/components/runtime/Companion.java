// Stand-in for the host's companion: opens a Form under Robolectric and runs a blocks script,
// one line at a time, from the file named by -Dscript. Run it with the README's start command.
package com.google.appinventor.components.runtime;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.service.notification.StatusBarNotification;
import android.view.inspector.WindowInspector;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.appinventor.components.runtime.util.YailDictionary;
import com.onesignal.PushServiceEndpoint;
import com.google.appinventor.components.runtime.util.YailList;

import gnu.math.DFloNum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike App Inventor's companion, which evaluates code sent from the designer, this runs a plain
 * text script: after sending a full-battery sticky broadcast and starting the push endpoint, it
 * executes each non-blank line not starting with # and then idles the main looper. A line "name =
 * Type [in parent]" builds a component by reflection and names it on the form; "name.Block args"
 * calls the first public method whose name, argument count and converted types match, printing any
 * result; other first words drive the device. A failing line prints ERROR and the script goes on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Companion {
  private static final long STEP_MILLIS = 10;

  /** The last permission or intent-sender request answered. */
  private static Object answered;

  private final Map<String, Object> components = new HashMap<>();
  private final Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
  private ActivityController<Form> screen;
  private Form form;
  private String source;
  private int pos;

  @Test
  public void run() throws Exception {
    screen = Robolectric.buildActivity(Form.class).setup();
    form = screen.get();
    // A device always has a battery: present, fully charged, at a usual temperature and voltage.
    battery(form, battery, ("battery present=true level=100 scale=100 status=5 health=2 plugged=0"
        + " temperature=250 voltage=4200 technology=Li-ion").split(" "));
    PushServiceEndpoint.start();
    for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      try {
        runLine(line);
        shadowOf(Looper.getMainLooper()).idle();
      } catch (Exception e) {
        System.out.println("ERROR " + line + ": " + describe(e));
      }
    }
  }

  private void runLine(String line) throws Exception {
    String[] words = line.split("\\s+");
    String rest = line.substring(words[0].length()).trim();
    switch (words[0]) {
      case "wait":
        waitFor(Long.parseLong(rest));
        return;
      case "drag":
        List<View> roots = windows();
        View top = roots.get(roots.size() - 1);
        float[] at = origin(top);
        drag(top, Float.parseFloat(words[1]) - at[0], Float.parseFloat(words[2]) - at[1],
            Float.parseFloat(words[3]) - at[0], Float.parseFloat(words[4]) - at[1]);
        return;
      case "crash":
        Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(
            Thread.currentThread(), new RuntimeException((String) arguments(rest).get(0)));
        return;
      case "restart":
        screen.pause().stop().destroy();
        components.clear();
        screen = Robolectric.buildActivity(Form.class).setup();
        form = screen.get();
        return;
      case "shot":
        shot(rest);
        return;
      case "battery":
        battery(form, battery, words);
        return;
      case "tap":
        tap((String) arguments(rest).get(0));
        return;
      case "type":
        type((String) arguments(rest).get(0));
        return;
      case "sms":
        SmsRetriever.deliver((String) arguments(rest).get(0));
        return;
      case "result":
        result(form, words);
        return;
      case "finger":
        finger(form, rest.equals("ok"));
        return;
      default:
    }
    if (words.length > 2 && words[1].equals("=")) {
      create(words);
      return;
    }
    int dot = words[0].indexOf('.');
    if (dot < 0) {
      throw new IllegalArgumentException("unknown line");
    }
    call(words[0].substring(0, dot), words[0].substring(dot + 1), rest);
  }

  /**
   * Runs the main looper ahead, letting background threads run between the steps. Each step is a
   * frame: as drawing would, it lets every view compute its scroll (smooth scrolls and flings).
   */
  public static void waitFor(long millis) throws InterruptedException {
    long step = Math.max(STEP_MILLIS, millis / 200);
    for (long done = 0; done < millis; done += step) {
      Thread.sleep(STEP_MILLIS / 2);
      ShadowLooper.idleMainLooper(Math.min(step, millis - done),
          java.util.concurrent.TimeUnit.MILLISECONDS);
      for (View root : windows()) {
        computeScroll(root);
      }
    }
  }

  private static void computeScroll(View view) {
    view.computeScroll();
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        computeScroll(((ViewGroup) view).getChildAt(i));
      }
    }
  }

  private void create(String[] words) throws Exception {
    String type = words[2].contains(".") ? words[2]
        : "com.google.appinventor.components.runtime." + words[2];
    ComponentContainer parent = form;
    if (words.length > 4 && words[3].equals("in")) {
      parent = (ComponentContainer) component(words[4]);
    }
    Constructor<?> constructor = Class.forName(type).getConstructor(ComponentContainer.class);
    Object component;
    try {
      component = constructor.newInstance(parent);
    } catch (InvocationTargetException e) {
      throw (Exception) e.getCause();
    }
    components.put(words[0], component);
    form.setName((Component) component, words[0]);
  }

  private Object component(String name) {
    Object component = components.get(name);
    if (component == null) {
      throw new IllegalArgumentException("no component " + name);
    }
    return component;
  }

  private void call(String name, String block, String arguments) throws Exception {
    Object component = component(name);
    List<Object> args = arguments(arguments);
    for (Method method : component.getClass().getMethods()) {
      if (!method.getName().equals(block) || method.getParameterCount() != args.size()) {
        continue;
      }
      Object[] converted = convert(method.getParameterTypes(), args);
      if (converted == null) {
        continue;
      }
      Object result;
      try {
        result = method.invoke(component, converted);
      } catch (InvocationTargetException e) {
        System.out.println("ERROR " + name + "." + block + ": " + describe(e.getCause()));
        return;
      }
      if (method.getReturnType() != void.class) {
        System.out.println(name + "." + block + " -> " + result);
      }
      return;
    }
    throw new IllegalArgumentException("no block " + block + " with " + args.size() + " args");
  }

  private List<Object> arguments(String text) {
    source = text;
    pos = 0;
    List<Object> args = new ArrayList<>();
    for (skipSpaces(); pos < source.length(); skipSpaces()) {
      args.add(value());
    }
    return args;
  }

  private static String describe(Throwable e) {
    return e.getClass().getSimpleName() + ": " + e.getMessage();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object[] convert(Class<?>[] types, List<Object> args) {
    Object[] out = new Object[types.length];
    for (int i = 0; i < types.length; i++) {
      Class<?> type = types[i];
      Object arg = args.get(i);
      if (arg instanceof Number && type != Object.class && type != String.class) {
        Number number = (Number) arg;
        if (type == int.class || type == Integer.class) {
          arg = number.intValue();
        } else if (type == long.class || type == Long.class) {
          arg = number.longValue();
        } else if (type == float.class || type == Float.class) {
          arg = number.floatValue();
        } else if (type == double.class || type == Double.class) {
          arg = number.doubleValue();
        } else {
          return null;
        }
      } else if (type == String.class && !(arg instanceof String)) {
        arg = arg instanceof DFloNum ? String.valueOf(((DFloNum) arg).doubleValue())
            : String.valueOf(arg);
      } else if (type.isEnum() && arg instanceof String) {
        arg = Enum.valueOf((Class<Enum>) type, (String) arg);
      } else if (type == boolean.class) {
        if (!(arg instanceof Boolean)) {
          return null;
        }
      } else if (arg != null && !type.isInstance(arg)) {
        return null;
      }
      out[i] = arg;
    }
    return out;
  }

  private void skipSpaces() {
    while (pos < source.length() && Character.isWhitespace(source.charAt(pos))) {
      pos++;
    }
  }

  /** One argument: "text", a number, true/false, [list], {dictionary} or a component's name. */
  private Object value() {
    skipSpaces();
    char c = source.charAt(pos);
    if (c == '"') {
      StringBuilder text = new StringBuilder();
      for (pos++; source.charAt(pos) != '"'; pos++) {
        char ch = source.charAt(pos);
        if (ch == '\\') {
          ch = source.charAt(++pos);
          ch = ch == 'n' ? '\n' : ch;
        }
        text.append(ch);
      }
      pos++;
      return text.toString();
    }
    if (c == '[' || c == '{') {
      List<Object> list = new ArrayList<>();
      YailDictionary dictionary = new YailDictionary();
      char end = c == '[' ? ']' : '}';
      for (pos++, skipSpaces(); source.charAt(pos) != end; skipSpaces()) {
        Object item = value();
        skipSpaces();
        if (c == '{') {
          pos++; // the ':'
          dictionary.put(item, value());
          skipSpaces();
        } else {
          list.add(item);
        }
        if (source.charAt(pos) == ',') {
          pos++;
        }
      }
      pos++;
      return c == '[' ? YailList.makeList(list) : dictionary;
    }
    int start = pos;
    while (pos < source.length() && " \t,:]}".indexOf(source.charAt(pos)) < 0) {
      pos++;
    }
    String word = source.substring(start, pos);
    if (word.equals("true") || word.equals("false")) {
      return Boolean.parseBoolean(word);
    }
    if (word.startsWith("0x")) {
      return (int) Long.parseLong(word.substring(2), 16);
    }
    if (word.matches("-?\\d+")) {
      long number = Long.parseLong(word);
      return number == (int) number ? (Object) (int) number : (Object) number;
    }
    if (word.matches("-?\\d*\\.\\d+")) {
      return new DFloNum(Double.parseDouble(word));
    }
    return component(word);
  }

  /** The windows' root views, the screen first and the topmost last. */
  private static List<View> windows() {
    List<View> views = new ArrayList<>();
    for (View view : WindowInspector.getGlobalWindowViews()) {
      if (view.isShown()) {
        views.add(view);
      }
    }
    return views;
  }

  /** The shown view with that text or description, looked for from the topmost window down. */
  public static View find(String text) {
    List<View> roots = windows();
    for (int i = roots.size() - 1; i >= 0; i--) {
      View view = find(roots.get(i), text);
      if (view != null) {
        return view;
      }
    }
    throw new IllegalArgumentException("nothing shows " + text);
  }

  private static View find(View view, String text) {
    if (!view.isShown()) {
      return null;
    }
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
        || text.equals(String.valueOf(view.getContentDescription()))) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** A finger tap on the middle of the view showing the text, else on the notification. */
  public static void tap(String text) {
    View view;
    try {
      view = find(text);
    } catch (IllegalArgumentException notOnScreen) {
      NotificationManager manager =
          Form.getActiveForm().getSystemService(NotificationManager.class);
      for (StatusBarNotification posted : manager.getActiveNotifications()) {
        Bundle extras = posted.getNotification().extras;
        if (text.equals(String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE)))
            || text.equals(String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT)))) {
          try {
            posted.getNotification().contentIntent.send();
          } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
          }
          return;
        }
      }
      throw notOnScreen;
    }
    View root = view.getRootView();
    int[] at = new int[2];
    int[] rootAt = new int[2];
    view.getLocationInWindow(at);
    root.getLocationInWindow(rootAt);
    float x = at[0] - rootAt[0] + view.getWidth() / 2f;
    float y = at[1] - rootAt[1] + view.getHeight() / 2f;
    long down = SystemClock.uptimeMillis();
    touch(root, down, MotionEvent.ACTION_DOWN, x, y);
    ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
    touch(root, down, MotionEvent.ACTION_UP, x, y);
  }

  /** Replaces the text of the topmost window's text field (its focused one, or its first). */
  public static void type(String text) {
    List<View> roots = windows();
    View root = roots.get(roots.size() - 1);
    View field = root.findFocus();
    if (!(field instanceof EditText)) {
      field = firstField(root);
    }
    ((EditText) field).setText(text);
  }

  private static EditText firstField(View view) {
    if (view instanceof EditText && view.isShown()) {
      return (EditText) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        EditText found = firstField(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * result OK|CANCELED key=value ...: answers the permission request, or else the activity the
   * app waits on for a result, with the values as the result's extras.
   */
  public static void result(Form form, String[] words) {
    boolean ok = words[1].equals("OK");
    ShadowActivity screen = shadowOf(form);
    ShadowActivity.PermissionsRequest permission = screen.getLastRequestedPermission();
    if (permission != null && permission != answered) {
      answered = permission;
      if (ok) {
        shadowOf(form.getApplication()).grantPermissions(permission.requestedPermissions);
      }
      int[] results = new int[permission.requestedPermissions.length];
      java.util.Arrays.fill(results, ok ? PackageManager.PERMISSION_GRANTED
          : PackageManager.PERMISSION_DENIED);
      form.onRequestPermissionsResult(permission.requestCode, permission.requestedPermissions,
          results);
      return;
    }
    Intent data = new Intent();
    for (int i = 2; i < words.length; i++) {
      int eq = words[i].indexOf('=');
      data.putExtra(words[i].substring(0, eq), words[i].substring(eq + 1));
    }
    int code = ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    ShadowActivity.IntentSenderRequest sender = screen.getLastIntentSenderRequest();
    if (sender != null && sender != answered) {
      answered = sender;
      // The launch is recorded as a started activity too: it is answered now.
      screen.getNextStartedActivityForResult();
      form.onActivityResult(sender.requestCode, code, data);
      return;
    }
    ShadowActivity.IntentForResult started = screen.getNextStartedActivityForResult();
    if (started == null) {
      throw new IllegalStateException("nothing waits for a result");
    }
    form.onActivityResult(started.requestCode, code, data);
  }

  /** A finger on the fingerprint sensor: recognised or not. */
  public static void finger(Context context, boolean recognised) {
    ShadowFingerprintManager sensor =
        Shadow.extract(context.getSystemService(FingerprintManager.class));
    if (recognised) {
      sensor.authenticationSucceeds();
    } else {
      sensor.authenticationFails();
    }
  }

  /** A finger drag over the root view, in ten moves. */
  public static void drag(View root, float x1, float y1, float x2, float y2) {
    long down = SystemClock.uptimeMillis();
    touch(root, down, MotionEvent.ACTION_DOWN, x1, y1);
    int steps = 10;
    for (int i = 1; i <= steps; i++) {
      ShadowLooper.idleMainLooper(STEP_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
      touch(root, down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps,
          y1 + (y2 - y1) * i / steps);
    }
    touch(root, down, MotionEvent.ACTION_UP, x2, y2);
  }

  private static void touch(View root, long down, int action, float x, float y) {
    MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
    root.dispatchTouchEvent(event);
    event.recycle();
  }

  /**
   * Where a window lies on the screen: the screen at 0, 0; a window over it (a dialog) where its
   * gravity says, centred unless at the top or the bottom.
   */
  private float[] origin(View root) {
    View screen = form.getWindow().getDecorView();
    if (root == screen) {
      return new float[]{0, 0};
    }
    int vertical = ((WindowManager.LayoutParams) root.getLayoutParams()).gravity
        & Gravity.VERTICAL_GRAVITY_MASK;
    int room = screen.getHeight() - root.getHeight();
    return new float[]{(screen.getWidth() - root.getWidth()) / 2f,
        vertical == Gravity.TOP ? 0 : vertical == Gravity.BOTTOM ? room : room / 2f};
  }

  /** A picture of the screen with the windows over it. */
  private void shot(String file) throws Exception {
    View screen = form.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    for (View root : windows()) {
      canvas.save();
      if (root != screen) {
        // A window over the screen (a dialog) dims what is behind it.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
          canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
        }
        float[] at = origin(root);
        canvas.translate(at[0], at[1]);
      }
      // Settled, as a frame later: a just-tapped check box shows its new state.
      root.jumpDrawablesToCurrentState();
      root.draw(canvas);
      canvas.restore();
    }
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("shot " + file);
  }

  /** battery key=value ...: the sticky battery broadcast's extras and BatteryManager figures. */
  public static void battery(Context context, Intent battery, String[] words) {
    BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
    for (int i = 1; i < words.length; i++) {
      String key = words[i].substring(0, words[i].indexOf('='));
      String value = words[i].substring(key.length() + 1);
      switch (key) {
        case "charge_counter":
          shadowOf(manager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER,
              Integer.parseInt(value));
          break;
        case "current_average":
          shadowOf(manager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE,
              Integer.parseInt(value));
          break;
        case "capacity":
          shadowOf(manager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY,
              Integer.parseInt(value));
          break;
        case "energy_counter":
          shadowOf(manager).setLongProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER,
              Long.parseLong(value));
          break;
        case "charge_time":
          shadowOf(manager).setChargeTimeRemaining(Long.parseLong(value));
          break;
        default:
          if (value.equals("true") || value.equals("false")) {
            battery.putExtra(key, Boolean.parseBoolean(value));
          } else if (value.matches("-?\\d+")) {
            battery.putExtra(key, Integer.parseInt(value));
          } else {
            battery.putExtra(key, value);
          }
      }
    }
    context.sendStickyBroadcast(battery);
  }
}
