// Stand-in for AppLovin's MaxAd: the ad a listener is told about.
package com.applovin.mediation;

public interface MaxAd {
  String getAdUnitId();
}
