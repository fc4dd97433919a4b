/*
 * Delivers one String argument and can be implemented as a lambda or method reference.
 */
package com.lanlaro.sdialog.alerts.dialog.callbacks;

@FunctionalInterface
public interface OnInputClickCallBack {
    void onClick(String text);
}
