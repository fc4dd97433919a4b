// Stand-in for the host framework's Component: what every component is, with the colour and
// length constants the components use.
package com.google.appinventor.components.runtime;

public interface Component {
  int COLOR_BLACK = 0xFF000000;
  int COLOR_GRAY = 0xFF888888;
  int COLOR_RED = 0xFFFF0000;
  int COLOR_TRANSPARENT = 0x00FFFFFF;
  int COLOR_WHITE = 0xFFFFFFFF;

  /** A width or height that wraps the content. */
  int LENGTH_PREFERRED = -1;
  /** A width or height that fills the parent. */
  int LENGTH_FILL_PARENT = -2;
  /** A width or height of -1000 - p is p percent of the screen. */
  int LENGTH_PERCENT_TAG = -1000;
}
