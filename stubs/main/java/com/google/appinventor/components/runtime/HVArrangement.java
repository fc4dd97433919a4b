// Stand-in for the host framework's HVArrangement: a LinearLayout of its children, inside a
// ScrollView (orientation 0, vertical) or a HorizontalScrollView (orientation 1) when scrollable.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Unlike the host framework's HVArrangement, it has no alignment, background colour or image
 * properties; it only holds its children's views and passes their sizing to Form.resize.
 */
public class HVArrangement extends AndroidViewComponent implements ComponentContainer {
  private final LinearLayout layout;
  private final ViewGroup view;

  public HVArrangement(ComponentContainer container, int orientation, boolean scrollable) {
    super(container);
    Activity context = container.$context();
    layout = new LinearLayout(context);
    layout.setOrientation(orientation == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    if (!scrollable) {
      view = layout;
    } else {
      view = orientation == 1 ? new HorizontalScrollView(context) : new ScrollView(context);
      view.addView(layout, new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    container.$add(this);
  }

  @Override
  public View getView() {
    return view;
  }

  @Override
  public Activity $context() {
    return container.$context();
  }

  @Override
  public Form $form() {
    return container.$form();
  }

  @Override
  public void $add(AndroidViewComponent component) {
    layout.addView(component.getView(), new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  @Override
  public void setChildWidth(AndroidViewComponent component, int width) {
    $form().resize(component.getView(), width, true);
  }

  @Override
  public void setChildHeight(AndroidViewComponent component, int height) {
    $form().resize(component.getView(), height, false);
  }
}
