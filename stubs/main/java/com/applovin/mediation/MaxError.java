// Stand-in for AppLovin's MaxError.
package com.applovin.mediation;

/**
 * A class here; AppLovin's MaxError is an interface that also has getCode.
 */
public class MaxError {
  private final String message;

  public MaxError(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
