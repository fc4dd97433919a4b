// Stand-in for the OneSignal SDK's notification click handler.
package com.onesignal.notifications;

public interface INotificationClickHandler {
  void notificationClicked(INotificationClickResult result);
}
