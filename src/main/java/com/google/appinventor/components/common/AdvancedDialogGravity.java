package com.google.appinventor.components.common;

import android.view.Gravity;

/**
 * Where AdvancedDialog's text lies: the values passed to the dialog's setTextGravity, which are
 * Android's gravity constants.
 */
public enum AdvancedDialogGravity implements OptionList<Integer> {
    Left(Gravity.START),
    Center(Gravity.CENTER),
    Right(Gravity.END);

    private final int value;

    AdvancedDialogGravity(int value) {
        this.value = value;
    }

    @Override
    public Integer toUnderlyingValue() {
        return value;
    }
}
