package com.google.appinventor.components.common;

/**
 * The themes of AdvancedDialog's dialogs: the values passed to the dialog's setTheme.
 */
public enum AdvancedDialogMode implements OptionList<Integer> {
    Light(0),
    Dark(1);

    private final int value;

    AdvancedDialogMode(int value) {
        this.value = value;
    }

    @Override
    public Integer toUnderlyingValue() {
        return value;
    }
}
