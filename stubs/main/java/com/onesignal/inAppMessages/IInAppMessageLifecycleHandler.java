// Stand-in for the OneSignal SDK's in-app message lifecycle handler.
package com.onesignal.inAppMessages;

public interface IInAppMessageLifecycleHandler {
  void onWillDisplayInAppMessage(IInAppMessage message);

  void onDidDisplayInAppMessage(IInAppMessage message);

  void onWillDismissInAppMessage(IInAppMessage message);

  void onDidDismissInAppMessage(IInAppMessage message);
}
