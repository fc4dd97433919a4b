// Stand-in for AppLovin's MaxAdRevenueListener: told once a shown ad has earned its revenue.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
  void onAdRevenuePaid(MaxAd ad);
}
