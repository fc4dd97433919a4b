// Stand-in for Appnext's NativeAd, an ad service: loading (posted to the main looper) gives the
// stand-in's one test ad for a non-empty placement id and an error for an empty one. Its
// impression comes when its media view shows; a registered clickable view is a click.
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

public class NativeAd {
  private final String placementId;
  private NativeAdListener listener;
  private int privacyPolicyColor;
  private NativeAdView nativeAdView;

  public NativeAd(Context context, String placementId) {
    this.placementId = placementId;
  }

  public void setPrivacyPolicyColor(int color) {
    privacyPolicyColor = color;
  }

  public void setAdListener(NativeAdListener listener) {
    this.listener = listener;
  }

  public void loadAd(NativeAdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (placementId == null || placementId.isEmpty()) {
        listener.onError(this, new AppnextError("No placement id"));
      } else {
        listener.onAdLoaded(this, AppnextAdCreativeType.STATIC);
      }
    });
  }

  public void setMediaView(MediaView mediaView) {
    mediaView.post(() -> {
      if (mediaView.isShown()) {
        listener.adImpression(this);
      }
    });
  }

  public void registerClickableViews(View view) {
    view.setOnClickListener(v -> listener.onAdClicked(this));
  }

  public void setNativeAdView(NativeAdView view) {
    nativeAdView = view;
  }

  public String getIconURL() {
    return NativeAd.class.getResource("test-ad-icon.png").toString();
  }

  public String getWideImageURL() {
    return "";
  }

  public String getVideoUrl() {
    return "";
  }

  public String getAdTitle() {
    return "Test Ad";
  }

  public String getStoreRating() {
    return "4.5";
  }

  public String getAdDescription() {
    return "The one test ad of the Appnext stand-in";
  }

  public String getCategories() {
    return "Tools";
  }

  public String getStoreDownloads() {
    return "1000+";
  }

  public String getAppSize() {
    return "5 MB";
  }

  public String getAppPackageName() {
    return "com.example.testad";
  }

  public float getECPM() {
    return 0.5f;
  }

  public float getPPR() {
    return 0.1f;
  }

  public String getPPU() {
    return "0.01";
  }

  public String getCountry() {
    return "US";
  }
}
