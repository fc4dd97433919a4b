// Stand-in for androidx's ViewCompat: the member the components call.
package androidx.core.view;

import android.view.View;

public final class ViewCompat {
  private ViewCompat() {
  }

  public static int generateViewId() {
    return View.generateViewId();
  }
}
