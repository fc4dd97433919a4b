/*
 * A single no-argument click callback that can be implemented as a lambda.
 */
package com.lanlaro.sdialog.alerts.dialog.callbacks;

@FunctionalInterface
public interface OnClickCallBack {
    void onClick();
}
