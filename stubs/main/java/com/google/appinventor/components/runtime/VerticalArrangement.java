// Stand-in for the host framework's VerticalArrangement: components one below another, not
// scrolled (a view group AppnextNative can put its media in).
package com.google.appinventor.components.runtime;

public class VerticalArrangement extends HVArrangement {
  public VerticalArrangement(ComponentContainer container) {
    super(container, 0, false);
  }
}
