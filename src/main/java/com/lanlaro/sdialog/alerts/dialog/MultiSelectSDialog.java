/*
 * Keeps items that each start checked or not and shows each as a check box in the shared select
 * list. A click stores the box's new state in that item's map. The positive button then collects
 * the items still checked, in the order they were added, and hands them to the callback before the
 * dialog closes.
 */
package com.lanlaro.sdialog.alerts.dialog;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanlaro.sdialog.R;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnMultiSelectCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Any number of choices; the positive button calls back with the checked items.
 */
public class MultiSelectSDialog extends SelectSDialog {

    public MultiSelectSDialog(Context context) {
        super(context);
    }

    public void addItem(int id, String name, boolean checked) {
        add(id, name, checked);
    }

    public void setPositiveButton(String text, OnMultiSelectCallBack callBack) {
        setButton(R.id.sdialog_positive, text, () -> {
            List<Map<String, Object>> checked = new ArrayList<>();
            for (Map<String, Object> item : items) {
                if ((Boolean) item.get("checked")) {
                    checked.add(item);
                }
            }
            callBack.onMultiSelect(checked);
        });
    }

    /**
     * Check boxes let several items stay checked at once, unlike the radio buttons of the
     * single-select dialog.
     */
    @Override
    protected CompoundButton choice() {
        return new CheckBox(context);
    }
}
