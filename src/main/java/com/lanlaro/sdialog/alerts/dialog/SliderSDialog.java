/*
 * Shows a seek bar and a label with the current value. The bar counts whole steps from 0, while
 * the dialog keeps the real value. update, run on show, turns min, max, step and value into the
 * bar's maximum and position. The listener turns a user's drag back into a value, and the positive
 * button hands that value to its callback before the dialog closes.
 */
package com.lanlaro.sdialog.alerts.dialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanlaro.sdialog.R;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnSlideCallBack;

/**
 * A slider from min to max in steps, with its value shown; the positive button hands on the
 * value.
 */
public class SliderSDialog extends SDialog {
    private final SeekBar seek;
    private final TextView valueText;
    private int min;
    private int max = 100;
    private int step = 1;
    private float value;

    public SliderSDialog(Context context) {
        this.context = context;
        init();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        seek = new SeekBar(context);
        seek.setId(R.id.sdialog_seek);
        column.addView(seek);
        valueText = new TextView(context);
        valueText.setId(R.id.sdialog_percent);
        column.addView(valueText);
        holder.addView(column);
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes not made by the user, such as update's own setProgress, are ignored, so
                // the stored value is not overwritten by a rounded one.
                if (fromUser) {
                    // Maps a step count back to a value: min 0, step 5 and progress 10 give 50.
                    value = min + progress * step;
                    valueText.setText(String.valueOf(value));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setStepBy(int step) {
        // A step below 1 becomes 1, so the divisions in update never divide by zero.
        this.step = Math.max(1, step);
    }

    public void setPositiveButtonAction(String text, OnSlideCallBack callBack) {
        setButton(R.id.sdialog_positive, text, () -> callBack.onValueSelected(value));
    }

    public void setNegativeButtonText(String text) {
        setButton(R.id.sdialog_negative, text, null);
    }

    @Override
    protected void update() {
        super.update();
        // Number of steps: min 0, max 50 and step 5 give 10. Integer division drops a partial last
        // step.
        seek.setMax((max - min) / step);
        // Nearest step to the stored value: value 20 with step 5 gives round(20/5) = 4.
        seek.setProgress(Math.round((value - min) / step));
        seek.setProgressTintList(accent());
        seek.setThumbTintList(accent());
        valueText.setText(String.valueOf(value));
        valueText.setTextColor(textColor());
    }
}
