// Stand-in for the OneSignal SDK's in-app message click.
package com.onesignal.inAppMessages;

public interface IInAppMessageClickResult {
  interface Action {
    String getClickName();

    String getClickUrl();

    boolean getClosesMessage();
  }

  Action getAction();

  IInAppMessage getMessage();
}
