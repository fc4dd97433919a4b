// Stand-in for the host framework's ViewUtil: the member the components call.
package com.google.appinventor.components.runtime.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ViewUtil {
  private ViewUtil() {
  }

  public static void setImage(ImageView view, Drawable drawable) {
    view.setImageDrawable(drawable);
  }
}
