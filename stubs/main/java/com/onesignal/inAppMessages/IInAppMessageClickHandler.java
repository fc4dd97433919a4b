// Stand-in for the OneSignal SDK's in-app message click handler.
package com.onesignal.inAppMessages;

public interface IInAppMessageClickHandler {
  void inAppMessageClicked(IInAppMessageClickResult result);
}
