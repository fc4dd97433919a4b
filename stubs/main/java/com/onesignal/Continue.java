// Stand-in for the OneSignal SDK's Continue: what to do with a suspended call's result (here, none).
package com.onesignal;

public final class Continue {
  private Continue() {
  }

  public static Continue none() {
    return new Continue();
  }
}
