// Stand-in for the host framework's shared constants: the ones the components use.
package com.google.appinventor.components.common;

public interface ComponentConstants {
  /** Passed to an arrangement that scrolls its children. */
  boolean SCROLLABLE_ARRANGEMENT = true;
}
