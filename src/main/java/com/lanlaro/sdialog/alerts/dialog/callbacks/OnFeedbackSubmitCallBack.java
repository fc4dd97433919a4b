/*
 * Delivers a Boolean flag and text together; the boxed Boolean may be null.
 */
package com.lanlaro.sdialog.alerts.dialog.callbacks;

@FunctionalInterface
public interface OnFeedbackSubmitCallBack {
    void onSubmit(Boolean likeModeActive, String text);
}
