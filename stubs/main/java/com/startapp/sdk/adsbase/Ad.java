// Stand-in for StartApp's Ad: what the listeners are told about.
package com.startapp.sdk.adsbase;

public abstract class Ad {
  protected String errorMessage;

  public String getErrorMessage() {
    return errorMessage;
  }
}
