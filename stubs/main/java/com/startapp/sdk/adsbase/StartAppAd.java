// Stand-in for StartApp's interstitial, an ad service: loading succeeds (posted to the main
// looper) when the SDK was initialised with an app id and fails without one; a loaded ad shows
// once as the plain full-screen ad of ads.standin.AdScreen; the back button shows one too.
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.standin.AdScreen;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {
  public enum AdMode {
    AUTOMATIC, FULLPAGE, VIDEO
  }

  private final Context context;
  private boolean loaded;
  private AdScreen shown;

  public StartAppAd(Context context) {
    this.context = context;
  }

  public void loadAd(AdMode mode, AdEventListener listener) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (StartAppSDK.appId.isEmpty()) {
        errorMessage = "No app id: initialise the SDK first";
        listener.onFailedToReceiveAd(this);
      } else {
        loaded = true;
        listener.onReceiveAd(this);
      }
    });
  }

  public boolean showAd(AdDisplayListener listener) {
    if (!loaded) {
      errorMessage = "The ad is not loaded";
      listener.adNotDisplayed(this);
      return false;
    }
    loaded = false;
    shown = AdScreen.show((Activity) context, () -> listener.adClicked(this),
        () -> listener.adHidden(this));
    listener.adDisplayed(this);
    return true;
  }

  public void close() {
    if (shown != null) {
      shown.close();
    }
  }

  /** The back button: an ad shows on the way out. */
  public static void onBackPressed(Context context) {
    AdScreen.show((Activity) context, () -> { }, () -> { });
  }
}
