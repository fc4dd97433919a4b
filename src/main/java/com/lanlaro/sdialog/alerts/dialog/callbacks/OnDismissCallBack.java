/*
 * A single no-argument dismiss callback that can be implemented as a lambda.
 */
package com.lanlaro.sdialog.alerts.dialog.callbacks;

@FunctionalInterface
public interface OnDismissCallBack {
    void onDismiss();
}
