// Stand-in for Appnext's creative types.
package com.appnext.core;

public enum AppnextAdCreativeType {
  STATIC, VIDEO
}
