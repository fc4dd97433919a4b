// Stand-in for the host framework's base of the components that show a view: its size blocks.
package com.google.appinventor.components.runtime;

import android.view.View;

public abstract class AndroidViewComponent implements Component {
  protected final ComponentContainer container;

  protected AndroidViewComponent(ComponentContainer container) {
    this.container = container;
  }

  public abstract View getView();

  /**
   * Returns pixels here, while the framework's Width and Height divide by screen density.
   */
  public int Width() {
    return getView().getWidth();
  }

  public void Width(int width) {
    container.setChildWidth(this, width);
  }

  public void WidthPercent(int percent) {
    container.setChildWidth(this, LENGTH_PERCENT_TAG - percent);
  }

  public int Height() {
    return getView().getHeight();
  }

  public void Height(int height) {
    container.setChildHeight(this, height);
  }

  public void HeightPercent(int percent) {
    container.setChildHeight(this, LENGTH_PERCENT_TAG - percent);
  }
}
