/*
 * Shows MenuSDialogItem rows in a list the base provides. The rows are rebuilt from the items on
 * every update, so a list handed to setItemsList shows once update runs again. Tapping a row
 * passes its position and item to the callback, if one is set, and then dismisses the dialog.
 */
package com.lanlaro.sdialog.alerts.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlaro.sdialog.alerts.dialog.callbacks.OnItemClickCallBack;
import com.lanlaro.sdialog.alerts.dialog.utils.MenuSDialogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of entries, each an icon and a title; choosing one calls back with its position and
 * closes the dialog.
 */
public class MenuSDialog extends SDialog {
    private final LinearLayout list;
    /**
     * Starts empty, so update draws no rows before setItemsList; the list given is kept by
     * reference, not copied.
     */
    private List<MenuSDialogItem> items = new ArrayList<>();
    private OnItemClickCallBack onItemClickCallBack;

    public MenuSDialog(Context context) {
        this.context = context;
        init();
        list = addList();
    }

    public void setItemsList(List<MenuSDialogItem> items) {
        this.items = items;
    }

    public void setOnItemClickCallBack(OnItemClickCallBack callBack) {
        onItemClickCallBack = callBack;
    }

    @Override
    protected void update() {
        super.update();
        // Cleared first so repeated updates don't add the rows twice.
        list.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            MenuSDialogItem item = items.get(i);
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextSize(16);
            row.setTextColor(textColor());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, dp(10), 0, dp(10));
            row.setCompoundDrawablePadding(dp(16));
            if (item.getIcon() != null) {
                // A copy of its own: the title and the other rows may show the same picture.
                Drawable icon = item.getIcon().getConstantState().newDrawable().mutate();
                // A fixed 24 dp square, whatever the drawable's own size.
                icon.setBounds(0, 0, dp(24), dp(24));
                row.setCompoundDrawables(icon, null, null, null);
            }
            final int position = i;
            row.setOnClickListener(v -> {
                if (onItemClickCallBack != null) {
                    onItemClickCallBack.onItemClick(position, item);
                }
                // Dismisses even when no callback is set.
                dismiss();
            });
            list.addView(row);
        }
    }
}
