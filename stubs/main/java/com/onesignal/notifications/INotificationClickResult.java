// Stand-in for the OneSignal SDK's notification click.
package com.onesignal.notifications;

public interface INotificationClickResult {
  INotification getNotification();
}
