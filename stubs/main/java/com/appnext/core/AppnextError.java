// Stand-in for Appnext's error: its text is its message.
package com.appnext.core;

public class AppnextError {
  private final String message;

  public AppnextError(String message) {
    this.message = message;
  }

  @Override
  public String toString() {
    return message;
  }
}
