// Stand-in for Appnext's native ad request: what to load.
package com.appnext.nativeads;

public class NativeAdRequest {
  public enum CachingPolicy { NOTHING, STATIC_ONLY, ALL }

  public enum CreativeType { STATIC_ONLY, VIDEO_ONLY, ALL }

  public enum VideoLength { SHORT, LONG }

  public enum VideoQuality { DEFAULT, HIGH, LOW }

  /**
   * Never read: this stub's NativeAd.loadAd ignores the request, unlike Appnext, which loads by
   * it.
   */
  private CachingPolicy cachingPolicy;
  private CreativeType creativeType;
  private VideoLength videoLength;
  private VideoQuality videoQuality;

  public NativeAdRequest setCachingPolicy(CachingPolicy policy) {
    cachingPolicy = policy;
    return this;
  }

  public NativeAdRequest setCreativeType(CreativeType type) {
    creativeType = type;
    return this;
  }

  public NativeAdRequest setVideoLength(VideoLength length) {
    videoLength = length;
    return this;
  }

  public NativeAdRequest setVideoQuality(VideoQuality quality) {
    videoQuality = quality;
    return this;
  }
}
