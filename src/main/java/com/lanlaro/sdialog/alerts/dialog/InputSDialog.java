/*
 * Puts one text field in the SDialog holder; the positive button passes its text to an
 * OnInputClickCallBack, and the negative button is given no action.
 */
package com.lanlaro.sdialog.alerts.dialog;

import android.content.Context;
import android.widget.EditText;

import com.lanlaro.sdialog.R;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnInputClickCallBack;

/**
 * A text field; the positive button hands on its text.
 */
public class InputSDialog extends SDialog {
    private final EditText input;

    public InputSDialog(Context context) {
        this.context = context;
        init();
        input = new EditText(context);
        input.setId(R.id.sdialog_input);
        holder.addView(input);
    }

    public void setInputFieldHint(String hint) {
        input.setHint(hint);
    }

    public void setInputFieldText(String text) {
        input.setText(text);
    }

    public void setPositiveButtonAction(String text, OnInputClickCallBack callBack) {
        // The text is read when the button is pressed, so edits made after setup are included.
        setButton(R.id.sdialog_positive, text, () -> callBack.onClick(input.getText().toString()));
    }

    public void setNegativeButtonText(String text) {
        setButton(R.id.sdialog_negative, text, null);
    }

    @Override
    protected void update() {
        super.update();
        input.setTextColor(textColor());
        // ANDs the alpha byte with 0x88 and keeps the colour: opaque black 0xFF000000 becomes
        // 0x88000000, about half transparent.
        input.setHintTextColor(textColor() & 0x88FFFFFF);
        input.setBackgroundTintList(accent());
    }
}
