/*
 * Three no-argument callbacks, one each for error, failure and success outcomes.
 */
package com.lanlaro.sdialog.alerts.dialog.callbacks;

public interface OnBiometricAuthCallBack {
    void onError();

    void onFailure();

    void onSuccess();
}
