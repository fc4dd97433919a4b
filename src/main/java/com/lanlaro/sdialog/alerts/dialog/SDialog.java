package com.lanlaro.sdialog.alerts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanlaro.sdialog.R;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnDismissCallBack;

/**
 * The base of every dialog: an Android dialog showing an icon, a title, a text, the control of
 * its kind (in the holder) and up to three buttons, in a light or dark theme with an accent
 * colour. A subclass sets {@link #context}, calls {@link #init()} and puts its control in
 * {@link #holder}; a dialog built from a custom view has only that view.
 */
public class SDialog {
    /** The theme value of AdvancedDialogMode.Dark; any other is light. */
    public static final int THEME_DARK = 1;

    protected Context context;
    protected View dialogView;
    protected Dialog dialog;
    protected FrameLayout holder;
    protected int accentColor = 0xFF1E88E5;
    protected boolean dark;

    private MaxHeightLayout main;
    private ImageView icon;
    private TextView title;
    private TextView text;
    private OnDismissCallBack onDismissCallBack;

    /**
     * Builds the standard view unless a custom one is set, and the dialog around it. The dismiss
     * callback runs whenever the dialog closes.
     */
    protected void init() {
        if (dialogView == null) {
            dialogView = buildView();
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(d -> {
            if (onDismissCallBack != null) {
                onDismissCallBack.onDismiss();
            }
        });
    }

    protected int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private View buildView() {
        main = new MaxHeightLayout(context);
        main.setId(R.id.sdialog_main);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setMinimumWidth(dp(280));
        main.setPadding(dp(24), dp(20), dp(24), dp(8));
        icon = new ImageView(context);
        icon.setId(R.id.sdialog_icon);
        icon.setVisibility(View.GONE);
        main.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
        title = new TextView(context);
        title.setId(R.id.sdialog_title);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setVisibility(View.GONE);
        main.addView(title);
        ScrollView scroll = new ScrollView(context);
        scroll.setId(R.id.sdialog_scroll);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        text = new TextView(context);
        text.setId(R.id.sdialog_text);
        text.setTextSize(16);
        text.setPadding(0, dp(8), 0, dp(8));
        text.setVisibility(View.GONE);
        body.addView(text, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holder = new FrameLayout(context);
        holder.setId(R.id.sdialog_holder);
        body.addView(holder, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scroll.addView(body);
        main.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        for (int id : new int[]{R.id.sdialog_neutral, R.id.sdialog_negative, R.id.sdialog_positive}) {
            Button button = new Button(context);
            button.setId(id);
            button.setBackgroundColor(Color.TRANSPARENT);
            // As wide as its word, so that three short ones fit side by side.
            button.setMinWidth(0);
            button.setMinimumWidth(0);
            button.setVisibility(View.GONE);
            buttons.addView(button);
        }
        main.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return main;
    }

    /**
     * Sets a button's text and action; the dialog closes after the action. A button whose text is
     * empty is not shown.
     */
    protected void setButton(int id, String label, Runnable action) {
        Button button = dialogView.findViewById(id);
        button.setText(label);
        button.setVisibility(label == null || label.isEmpty() ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> {
            if (action != null) {
                action.run();
            }
            dismiss();
        });
    }

    /** A vertical list in the holder, for the items of a dialog. */
    protected LinearLayout addList() {
        LinearLayout list = new LinearLayout(context);
        list.setId(R.id.sdialog_recycler);
        list.setOrientation(LinearLayout.VERTICAL);
        holder.addView(list);
        return list;
    }

    protected int textColor() {
        return dark ? 0xFFECEFF1 : 0xFF37474F;
    }

    /** Applies the theme and the accent colour to the views; subclasses add their controls. */
    protected void update() {
        if (main == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(dark ? 0xFF263238 : Color.WHITE);
        background.setCornerRadius(dp(8));
        main.setBackground(background);
        title.setTextColor(dark ? Color.WHITE : 0xFF212121);
        text.setTextColor(textColor());
        for (int id : new int[]{R.id.sdialog_neutral, R.id.sdialog_negative, R.id.sdialog_positive}) {
            ((Button) dialogView.findViewById(id)).setTextColor(accentColor);
        }
    }

    /** Tints a control in the accent colour. */
    protected ColorStateList accent() {
        return ColorStateList.valueOf(accentColor);
    }

    public void setTitle(String value) {
        title.setText(value);
        title.setVisibility(value == null || value.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setText(String value) {
        text.setText(value);
        text.setVisibility(value == null || value.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setTextGravity(int gravity) {
        text.setGravity(gravity);
    }

    public void setIconDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    /** The most the dialog grows to, in dp; the body scrolls within it. 0 or less: no limit. */
    public void setMaxHeight(int height) {
        main.maxHeight = height > 0 ? dp(height) : 0;
    }

    public void setTheme(int theme) {
        dark = theme == THEME_DARK;
    }

    public void setAccentColor(String color) {
        setAccentColor(Color.parseColor(color));
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnDismissCallBack(OnDismissCallBack callBack) {
        onDismissCallBack = callBack;
    }

    public void show() {
        update();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** A vertical layout that measures no taller than its maximum height. */
    private static final class MaxHeightLayout extends LinearLayout {
        private int maxHeight;

        MaxHeightLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (maxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    || size > maxHeight)) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
