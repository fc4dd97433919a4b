// Stand-in for the StartApp SDK's initialisation, an ad service: keeps the app id that ads load
// for.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
  static String appId = "";

  private StartAppSDK() {
  }

  public static void init(Context context, String appId, boolean returnAdsEnabled) {
    StartAppSDK.appId = appId == null ? "" : appId;
  }
}
