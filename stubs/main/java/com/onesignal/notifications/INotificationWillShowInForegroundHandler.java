// Stand-in for the OneSignal SDK's foreground notification handler.
package com.onesignal.notifications;

public interface INotificationWillShowInForegroundHandler {
  void notificationWillShowInForeground(INotificationReceivedEvent event);
}
