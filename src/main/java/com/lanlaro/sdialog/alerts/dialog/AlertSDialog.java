/*
 * Adds positive, neutral and negative buttons to the SDialog base, each turning an
 * OnClickCallBack's onClick into the action setButton takes.
 */
package com.lanlaro.sdialog.alerts.dialog;

import android.content.Context;

import com.lanlaro.sdialog.R;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnClickCallBack;

/**
 * A message with up to three buttons.
 */
public class AlertSDialog extends SDialog {

    public AlertSDialog(Context context) {
        this.context = context;
        init();
    }

    public void setPositiveButton(String text, OnClickCallBack callBack) {
        // The method reference is evaluated here, so a null callback throws now rather than on
        // click.
        setButton(R.id.sdialog_positive, text, callBack::onClick);
    }

    public void setNeutralButton(String text, OnClickCallBack callBack) {
        setButton(R.id.sdialog_neutral, text, callBack::onClick);
    }

    public void setNegativeButton(String text, OnClickCallBack callBack) {
        setButton(R.id.sdialog_negative, text, callBack::onClick);
    }
}
