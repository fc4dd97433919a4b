package com.lanlaro.sdialog.alerts.dialog;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.lanlaro.sdialog.alerts.dialog.callbacks.OnSingleSelectCallBack;

import java.util.Map;

/**
 * One choice of several: choosing an item checks it alone, calls back with its id and text and
 * closes the dialog.
 */
public class SingleSelectSDialog extends SelectSDialog {
    private OnSingleSelectCallBack onSingleSelectCallBack;

    public SingleSelectSDialog(Context context) {
        super(context);
    }

    public void addItem(int id, String name) {
        add(id, name, false);
    }

    /** Checks the item of that id, and no other. */
    public void setCheckedItem(int id) {
        for (Map<String, Object> item : items) {
            item.put("checked", item.get("id").equals(id));
        }
    }

    public void setOnSingleSelectCallBack(OnSingleSelectCallBack callBack) {
        onSingleSelectCallBack = callBack;
    }

    @Override
    protected CompoundButton choice() {
        return new RadioButton(context);
    }

    @Override
    protected void changed(Map<String, Object> item, boolean checked) {
        int id = (Integer) item.get("id");
        setCheckedItem(id);
        if (onSingleSelectCallBack != null) {
            onSingleSelectCallBack.onSelect(id, (String) item.get("text"));
        }
        dismiss();
    }
}
