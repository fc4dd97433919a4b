/*
 * Delivers a single float value through one method that can be implemented as a lambda.
 */
package com.lanlaro.sdialog.alerts.dialog.callbacks;

@FunctionalInterface
public interface OnSlideCallBack {
    void onValueSelected(float value);
}
