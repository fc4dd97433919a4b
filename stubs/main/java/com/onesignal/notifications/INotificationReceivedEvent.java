// Stand-in for the OneSignal SDK's notification arrival.
package com.onesignal.notifications;

public interface INotificationReceivedEvent {
  INotification getNotification();
}
