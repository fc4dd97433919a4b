package com.lanlaro.sdialog.alerts.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanlaro.sdialog.R;

/**
 * A spinning indicator with a title and a text, shown until dismissed or for a duration.
 */
public class LoadingSDialog extends SDialog {
    private final ProgressBar loading;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeUp = this::dismiss;

    public LoadingSDialog(Context context) {
        this.context = context;
        init();
        loading = new ProgressBar(context);
        loading.setId(R.id.sdialog_loading);
        loading.setIndeterminate(true);
        holder.addView(loading, new FrameLayout.LayoutParams(dp(48), dp(48)));
    }

    /**
     * Shows the dialog and dismisses it after the duration, in milliseconds, unless it is dismissed
     * or shown again before.
     */
    public void show(int duration) {
        show();
        handler.postDelayed(timeUp, duration);
    }

    @Override
    public void show() {
        handler.removeCallbacks(timeUp);
        super.show();
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(timeUp);
        super.dismiss();
    }

    @Override
    protected void update() {
        super.update();
        loading.setIndeterminateTintList(accent());
    }
}
