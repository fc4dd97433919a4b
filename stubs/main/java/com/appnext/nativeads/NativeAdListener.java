// Stand-in for Appnext's native ad listener.
package com.appnext.nativeads;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

public interface NativeAdListener {
  void onAdLoaded(NativeAd ad, AppnextAdCreativeType creativeType);

  void onAdClicked(NativeAd ad);

  void onError(NativeAd ad, AppnextError error);

  void adImpression(NativeAd ad);
}
