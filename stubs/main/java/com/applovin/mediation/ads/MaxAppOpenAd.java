// Stand-in for AppLovin's app-open ad, an ad service: loading succeeds (posted to the main
// looper) for a non-empty ad unit id and fails for an empty one; a loaded ad shows once as the
// plain full-screen ad of ads.standin.AdScreen; once it is displayed, the revenue listener is
// told that it paid.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.standin.AdScreen;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxAppOpenAd implements MaxAd {
  private final String adUnitId;
  private final Activity activity;
  private MaxAdListener listener;
  private MaxAdRevenueListener revenueListener;
  private boolean ready;

  public MaxAppOpenAd(String adUnitId, Activity activity) {
    this.adUnitId = adUnitId;
    this.activity = activity;
  }

  @Override
  public String getAdUnitId() {
    return adUnitId;
  }

  public void setListener(MaxAdListener listener) {
    this.listener = listener;
  }

  public void setRevenueListener(MaxAdRevenueListener revenueListener) {
    this.revenueListener = revenueListener;
  }

  public void loadAd() {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (adUnitId == null || adUnitId.isEmpty()) {
        listener.onAdLoadFailed(adUnitId, new MaxError("No ad unit id"));
      } else {
        ready = true;
        listener.onAdLoaded(this);
      }
    });
  }

  public boolean isReady() {
    return ready;
  }

  public void showAd() {
    if (!ready) {
      listener.onAdDisplayFailed(this, new MaxError("The ad is not ready"));
      return;
    }
    ready = false;
    AdScreen.show(activity, () -> listener.onAdClicked(this), () -> listener.onAdHidden(this));
    listener.onAdDisplayed(this);
    if (revenueListener != null) {
      revenueListener.onAdRevenuePaid(this);
    }
  }
}
