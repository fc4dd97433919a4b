/*
 * Reports a position together with its MenuSDialogItem through one method that can be implemented
 * as a lambda.
 */
package com.lanlaro.sdialog.alerts.dialog.callbacks;

import com.lanlaro.sdialog.alerts.dialog.utils.MenuSDialogItem;

@FunctionalInterface
public interface OnItemClickCallBack {
    void onItemClick(int position, MenuSDialogItem menuSDialogItem);
}
