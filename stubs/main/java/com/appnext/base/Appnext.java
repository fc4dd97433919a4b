// Stand-in for the Appnext SDK's initialisation, an ad service: a plain replacement.
package com.appnext.base;

import android.content.Context;

public final class Appnext {
  private static boolean initialized;

  private Appnext() {
  }

  public static void init(Context context) {
    initialized = true;
  }
}
