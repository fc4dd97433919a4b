package com.lanlaro.sdialog.alerts.dialog;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.lanlaro.sdialog.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The items of a select dialog, each a map of its "id", "text" and "checked" state, shown as one
 * choice each.
 */
abstract class SelectSDialog extends SDialog {
    protected final List<Map<String, Object>> items = new ArrayList<>();
    protected final LinearLayout list;

    SelectSDialog(Context context) {
        this.context = context;
        init();
        list = addList();
    }

    protected void add(int id, String name, boolean checked) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("text", name);
        item.put("checked", checked);
        items.add(item);
    }

    /** Removes the items whose id or text equals the key. */
    protected void remove(String field, Object key) {
        for (Iterator<Map<String, Object>> it = items.iterator(); it.hasNext(); ) {
            if (it.next().get(field).equals(key)) {
                it.remove();
            }
        }
    }

    public void removeItem(int id) {
        remove("id", id);
    }

    public void removeItem(String name) {
        remove("text", name);
    }

    public List<Map<String, Object>> getItemsList() {
        return items;
    }

    /** A new choice for each item, checked as its item is; a click's state is kept. */
    protected abstract CompoundButton choice();

    @Override
    protected void update() {
        super.update();
        list.removeAllViews();
        for (Map<String, Object> item : items) {
            CompoundButton choice = choice();
            choice.setId(R.id.sdialog_choice);
            choice.setText((String) item.get("text"));
            choice.setTextColor(textColor());
            choice.setButtonTintList(accent());
            choice.setChecked((Boolean) item.get("checked"));
            choice.setOnClickListener(button -> changed(item, choice.isChecked()));
            list.addView(choice);
        }
    }

    protected void changed(Map<String, Object> item, boolean checked) {
        item.put("checked", checked);
    }
}
