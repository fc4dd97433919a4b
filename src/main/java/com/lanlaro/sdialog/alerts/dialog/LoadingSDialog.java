package com.lanlaro.sdialog.alerts.dialog;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanlaro.sdialog.R;

/**
 * A spinning indicator with a title and a text, shown until dismissed or for a duration.
 */
public class LoadingSDialog extends SDialog {
    private final ProgressBar loading;

    public LoadingSDialog(Context context) {
        this.context = context;
        init();
        loading = new ProgressBar(context);
        loading.setId(R.id.sdialog_loading);
        loading.setIndeterminate(true);
        holder.addView(loading, new FrameLayout.LayoutParams(dp(48), dp(48)));
    }

    /** Shows the dialog and dismisses it after the duration, in milliseconds. */
    public void show(int duration) {
        show();
        dialogView.postDelayed(this::dismiss, duration);
    }

    @Override
    protected void update() {
        super.update();
        loading.setIndeterminateTintList(accent());
    }
}
