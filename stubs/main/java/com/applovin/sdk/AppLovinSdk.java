// Stand-in for the AppLovin SDK, an ad service: a plain replacement.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
  private String mediationProvider;

  private AppLovinSdk() {
  }

  public static AppLovinSdk getInstance(Context context) {
    return new AppLovinSdk();
  }

  public void setMediationProvider(String provider) {
    mediationProvider = provider;
  }
}
