/*
 * Receives CustomSDialog's view immediately when setOnBindViewCallBack is called, for data
 * binding.
 */
package com.lanlaro.sdialog.alerts.dialog.callbacks;

import android.view.View;

@FunctionalInterface
public interface OnBindCustomViewCallBack {
    void onBindCustomView(View view);
}
