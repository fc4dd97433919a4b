/*
 * Shows a horizontal progress bar with a percent label in the standard dialog's holder. The
 * setters only store min, max and progress, and update, run by show, copies them to the bar and
 * the label. After each show the progress callback gets the progress and the maximum. It also gets
 * the finish when progress is at or past the maximum, so showing again with a new progress reports
 * each step.
 */
package com.lanlaro.sdialog.alerts.dialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlaro.sdialog.R;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnClickCallBack;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnProgressCallBack;

/**
 * A progress bar with its percent. Each show reports the progress; once the progress reaches the
 * maximum, it reports the finish.
 */
public class ProgressSDialog extends SDialog {
    private final ProgressBar progressBar;
    private final TextView percent;
    private int min;
    private int max = 100;
    private int progress;
    private OnProgressCallBack onProgressCallBack;

    public ProgressSDialog(Context context) {
        this.context = context;
        init();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // The horizontal style attribute gives a bar that fills to a value, not the default
        // spinning circle.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(R.id.sdialog_progress);
        column.addView(progressBar);
        percent = new TextView(context);
        percent.setId(R.id.sdialog_percent);
        column.addView(percent);
        holder.addView(column);
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setOnProgressCallBack(OnProgressCallBack callBack) {
        onProgressCallBack = callBack;
    }

    public void setNegativeButtonAction(String text, OnClickCallBack callBack) {
        setButton(R.id.sdialog_negative, text, callBack::onClick);
    }

    @Override
    protected void update() {
        super.update();
        progressBar.setMin(min);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        progressBar.setProgressTintList(accent());
        // The range is kept at 1 or more, so an equal or reversed min and max never divide by
        // zero.
        int range = Math.max(1, max - min);
        // Integer percent of the way from min to max, clamped to 0..100: min 0, max 200 and
        // progress 50 give 50*100/200 = 25%.
        percent.setText(Math.max(0, Math.min(100, (progress - min) * 100 / range)) + "%");
        percent.setTextColor(textColor());
    }

    @Override
    public void show() {
        super.show();
        if (onProgressCallBack != null) {
            onProgressCallBack.onProgress(progress, max);
            // The finish is reported on every show at or past the maximum, not just the first.
            if (progress >= max) {
                onProgressCallBack.onFinish();
            }
        }
    }
}
