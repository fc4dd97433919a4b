/*
 * Delivers a list of String-keyed maps through one method that can be implemented as a lambda.
 */
package com.lanlaro.sdialog.alerts.dialog.callbacks;

import java.util.List;
import java.util.Map;

@FunctionalInterface
public interface OnMultiSelectCallBack {
    void onMultiSelect(List<Map<String, Object>> selectedItemsIds);
}
