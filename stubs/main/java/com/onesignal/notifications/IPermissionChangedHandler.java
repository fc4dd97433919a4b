// Stand-in for the OneSignal SDK's notification permission handler.
package com.onesignal.notifications;

public interface IPermissionChangedHandler {
  void onPermissionChanged(boolean permission);
}
