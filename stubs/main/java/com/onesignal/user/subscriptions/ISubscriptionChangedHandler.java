// Stand-in for the OneSignal SDK's subscription handler.
package com.onesignal.user.subscriptions;

public interface ISubscriptionChangedHandler {
  void onSubscriptionChanged(ISubscription subscription);
}
