// Stand-in for Alerter: an alert at the top of the activity with a title, a text, a background,
// left and right icons (colour filter, size, pulse; a plain circle unless set), a progress bar,
// typefaces and an elevation. It calls the show listener once shown and hides after its duration
// (3 s unless set, never with infinite duration) or on hide(), calling the hide listener. A tap
// runs the click listener and hides it when dismissable; a sideways swipe hides it when enabled.
// disableOutsideTouch blocks touches on the screen below while it shows. One alert at a time.
package com.tapadoo.alerter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The constructor builds the alert view; show() adds it straight onto the activity's decor view,
 * and dismiss() removes it at once and calls the hide listener right away. Alerter differs here:
 * it slides the alert in and out, and calls the hide listener only after the exit animation. The
 * static showing field holds only the last alert shown, so hide() and a later show() dismiss that
 * one alone.
 */
public final class Alerter {
  private static Alerter showing;

  private final Activity activity;
  private final LinearLayout alert;
  private final TextView title;
  private final TextView text;
  private final ImageView icon;
  private final ImageView rightIcon;
  private final ProgressBar progress;
  private View blocker;
  private long duration = 3000;
  private boolean infinite;
  private boolean dismissable = true;
  private boolean swipeToDismiss;
  private boolean outsideTouchDisabled;
  private boolean pulse;
  private boolean rightPulse;
  private View.OnClickListener onClickListener;
  private OnShowAlertListener onShowListener;
  private OnHideAlertListener onHideListener;
  private final Runnable hideLater = this::dismiss;

  private Alerter(Activity activity) {
    this.activity = activity;
    alert = new LinearLayout(activity);
    alert.setGravity(Gravity.CENTER_VERTICAL);
    int padding = dp(16);
    alert.setPadding(padding, padding, padding, padding);
    alert.setBackgroundColor(0xFF2196F3);
    icon = new ImageView(activity);
    icon.setImageDrawable(circle());
    alert.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
    LinearLayout column = new LinearLayout(activity);
    column.setOrientation(LinearLayout.VERTICAL);
    column.setPadding(padding, 0, padding, 0);
    title = new TextView(activity);
    title.setTextColor(Color.WHITE);
    title.setTextSize(16);
    title.setTypeface(Typeface.DEFAULT_BOLD);
    title.setVisibility(View.GONE);
    column.addView(title);
    text = new TextView(activity);
    text.setTextColor(Color.WHITE);
    text.setTextSize(14);
    text.setVisibility(View.GONE);
    column.addView(text);
    progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
    progress.setIndeterminate(true);
    progress.setVisibility(View.GONE);
    column.addView(progress);
    alert.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    rightIcon = new ImageView(activity);
    rightIcon.setImageDrawable(circle());
    rightIcon.setVisibility(View.GONE);
    alert.addView(rightIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));
    alert.setOnTouchListener(new Swipe());
  }

  private int dp(float value) {
    return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
  }

  private static Drawable circle() {
    GradientDrawable circle = new GradientDrawable();
    circle.setShape(GradientDrawable.OVAL);
    circle.setColor(Color.WHITE);
    return circle;
  }

  public static Alerter create(Activity activity) {
    return new Alerter(activity);
  }

  public static boolean isShowing() {
    return showing != null && showing.alert.isAttachedToWindow();
  }

  public static void hide() {
    if (isShowing()) {
      showing.dismiss();
    }
  }

  public Alerter setTitle(String value) {
    title.setText(value);
    title.setVisibility(value == null || value.isEmpty() ? View.GONE : View.VISIBLE);
    return this;
  }

  public Alerter setText(String value) {
    text.setText(value);
    text.setVisibility(value == null || value.isEmpty() ? View.GONE : View.VISIBLE);
    return this;
  }

  public Alerter setTitleTypeface(Typeface typeface) {
    title.setTypeface(typeface);
    return this;
  }

  public Alerter setTextTypeface(Typeface typeface) {
    text.setTypeface(typeface);
    return this;
  }

  public Alerter setBackgroundColorInt(int color) {
    alert.setBackgroundColor(color);
    return this;
  }

  public Alerter setElevation(float elevation) {
    alert.setElevation(elevation);
    return this;
  }

  public Alerter setDuration(long milliseconds) {
    duration = milliseconds;
    return this;
  }

  public Alerter enableInfiniteDuration(boolean infinite) {
    this.infinite = infinite;
    return this;
  }

  public Alerter setDismissable(boolean dismissable) {
    this.dismissable = dismissable;
    return this;
  }

  public Alerter enableSwipeToDismiss() {
    swipeToDismiss = true;
    return this;
  }

  public Alerter disableOutsideTouch() {
    outsideTouchDisabled = true;
    return this;
  }

  public Alerter enableClickAnimation(boolean enabled) {
    alert.setForeground(enabled ? new RippleDrawable(ColorStateList.valueOf(0x40FFFFFF), null,
        new ColorDrawable(Color.WHITE)) : null);
    return this;
  }

  public Alerter setOnClickListener(View.OnClickListener listener) {
    onClickListener = listener;
    return this;
  }

  public Alerter setOnShowListener(OnShowAlertListener listener) {
    onShowListener = listener;
    return this;
  }

  public Alerter setOnHideListener(OnHideAlertListener listener) {
    onHideListener = listener;
    return this;
  }

  public Alerter showIcon(boolean show) {
    icon.setVisibility(show ? View.VISIBLE : View.GONE);
    return this;
  }

  public Alerter hideIcon() {
    return showIcon(false);
  }

  public Alerter setIcon(Drawable drawable) {
    icon.setImageDrawable(drawable);
    return this;
  }

  public Alerter setIconColorFilter(int color) {
    icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    return this;
  }

  public Alerter setIconPixelSize(int size) {
    icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
    return this;
  }

  public Alerter enableIconPulse(boolean pulse) {
    this.pulse = pulse;
    return this;
  }

  public Alerter showRightIcon(boolean show) {
    rightIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    return this;
  }

  public Alerter setRightIcon(Drawable drawable) {
    rightIcon.setImageDrawable(drawable);
    return this;
  }

  public Alerter setRightIconColorFilter(int color) {
    rightIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    return this;
  }

  public Alerter setRightIconPixelSize(int size) {
    rightIcon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
    return this;
  }

  public Alerter enableRightIconPulse(boolean pulse) {
    rightPulse = pulse;
    return this;
  }

  public Alerter enableProgress(boolean enabled) {
    progress.setVisibility(enabled ? View.VISIBLE : View.GONE);
    return this;
  }

  public Alerter setProgressColorInt(int color) {
    progress.setIndeterminateTintList(ColorStateList.valueOf(color));
    return this;
  }

  /** Beats the icon: a grow and shrink each second while the alert shows. */
  private void pulse(View view) {
    alert.post(new Runnable() {
      @Override
      public void run() {
        if (!alert.isAttachedToWindow()) {
          return;
        }
        ObjectAnimator beat = ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f));
        beat.setDuration(250);
        beat.setRepeatCount(1);
        beat.setRepeatMode(ValueAnimator.REVERSE);
        beat.start();
        alert.postDelayed(this, 1000);
      }
    });
  }

  /** Shows the alert over the screen's top, in place of any alert showing. */
  public Alerter show() {
    hide();
    showing = this;
    ViewGroup screen = (ViewGroup) activity.getWindow().getDecorView();
    if (outsideTouchDisabled) {
      blocker = new View(activity);
      blocker.setClickable(true);
      screen.addView(blocker, new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    screen.addView(alert, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    if (pulse) {
      pulse(icon);
    }
    if (rightPulse) {
      pulse(rightIcon);
    }
    alert.post(() -> {
      if (onShowListener != null) {
        onShowListener.onShow();
      }
    });
    if (!infinite) {
      alert.postDelayed(hideLater, duration);
    }
    return this;
  }

  private void dismiss() {
    if (!alert.isAttachedToWindow()) {
      return;
    }
    alert.removeCallbacks(hideLater);
    ViewGroup screen = (ViewGroup) alert.getParent();
    screen.removeView(alert);
    if (blocker != null) {
      screen.removeView(blocker);
    }
    if (onHideListener != null) {
      onHideListener.onHide();
    }
  }

  /** A tap clicks, and hides a dismissable alert; a sideways swipe past a third hides it. */
  private final class Swipe implements View.OnTouchListener {
    private float downX;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
      float dx = event.getRawX() - downX;
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          downX = event.getRawX();
          view.setPressed(true);
          return true;
        case MotionEvent.ACTION_MOVE:
          if (swipeToDismiss) {
            view.setTranslationX(dx);
          }
          return true;
        case MotionEvent.ACTION_UP:
          view.setPressed(false);
          view.setTranslationX(0);
          if (swipeToDismiss && Math.abs(dx) > view.getWidth() / 3f) {
            dismiss();
          } else if (Math.abs(dx) < dp(8)) {
            if (onClickListener != null) {
              onClickListener.onClick(view);
            }
            if (dismissable) {
              dismiss();
            }
          }
          return true;
        default:
          view.setPressed(false);
          view.setTranslationX(0);
          return true;
      }
    }
  }
}
