// Stand-in for Alerter's listener of this name.
package com.tapadoo.alerter;

public interface OnHideAlertListener {
  void onHide();
}
