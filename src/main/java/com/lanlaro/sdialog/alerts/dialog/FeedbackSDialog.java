/*
 * Builds a row of Like and Dislike buttons over a text field in the SDialog holder. Choosing a
 * button sets liked and calls update, which gives the chosen button the accent tint and the other
 * a grey, so the choice shows only through colour. The submit button reads liked and the field's
 * text at the moment it is pressed.
 */
package com.lanlaro.sdialog.alerts.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanlaro.sdialog.R;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnFeedbackSubmitCallBack;

/**
 * A like and a dislike choice (like to begin with) and a text field; submitting hands on both.
 */
public class FeedbackSDialog extends SDialog {
    private final Button like;
    private final Button dislike;
    private final EditText input;
    /**
     * Starts true, so submitting without choosing reports a like.
     */
    private boolean liked = true;

    public FeedbackSDialog(Context context) {
        this.context = context;
        init();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout choices = new LinearLayout(context);
        like = new Button(context);
        like.setId(R.id.sdialog_like);
        like.setText("Like");
        dislike = new Button(context);
        dislike.setId(R.id.sdialog_dislike);
        dislike.setText("Dislike");
        like.setOnClickListener(v -> choose(true));
        dislike.setOnClickListener(v -> choose(false));
        choices.addView(like);
        choices.addView(dislike);
        column.addView(choices);
        input = new EditText(context);
        input.setId(R.id.sdialog_input);
        column.addView(input);
        holder.addView(column);
    }

    private void choose(boolean like) {
        liked = like;
        // update also redraws the base dialog, not just the two buttons.
        update();
    }

    public void setInputFieldHint(String hint) {
        input.setHint(hint);
    }

    public void setSubmitFeedBackButton(String text, OnFeedbackSubmitCallBack callBack) {
        // The text is read on press, so later edits count; an empty field gives an empty string.
        setButton(R.id.sdialog_positive, text,
                () -> callBack.onSubmit(liked, input.getText().toString()));
    }

    @Override
    protected void update() {
        super.update();
        // The chosen one takes the accent colour, the other a grey.
        ColorStateList grey = ColorStateList.valueOf(0xFFB0BEC5);
        like.setBackgroundTintList(liked ? accent() : grey);
        dislike.setBackgroundTintList(liked ? grey : accent());
        input.setTextColor(textColor());
        input.setBackgroundTintList(accent());
    }
}
