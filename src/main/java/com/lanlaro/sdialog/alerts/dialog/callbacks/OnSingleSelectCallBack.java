/*
 * Delivers an int id and its text together through one method.
 */
package com.lanlaro.sdialog.alerts.dialog.callbacks;

@FunctionalInterface
public interface OnSingleSelectCallBack {
    void onSelect(int selectedItemId, String text);
}
