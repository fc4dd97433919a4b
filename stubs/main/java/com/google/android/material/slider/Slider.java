// Stand-in for Material's Slider: a track from valueFrom to valueTo with a thumb at the value,
// which snaps to the steps. It draws its track (active left of the thumb, inactive right of it),
// ticks, thumb, halo and, while dragged, the label in their tint lists; a drag moves the value
// (OnChangeListener with fromUser true, OnSliderTouchListener start and stop); disabled, it
// ignores touches. As the library, it takes a range, step and value as given and refuses to draw
// one it can't show (valueFrom not below valueTo, a step that does not divide the range, a value
// outside it or off the steps) with an IllegalStateException.
package com.google.android.material.slider;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The value label is painted straight onto the canvas in dark gray here rather than shown in the
 * library's floating tooltip, and the tint defaults are fixed colours where the library takes them
 * from the theme.
 */
public class Slider extends View {
  public interface OnChangeListener {
    void onValueChange(Slider slider, float value, boolean fromUser);
  }

  public interface OnSliderTouchListener {
    void onStartTrackingTouch(Slider slider);

    void onStopTrackingTouch(Slider slider);
  }

  private final List<OnChangeListener> changeListeners = new ArrayList<>();
  private final List<OnSliderTouchListener> touchListeners = new ArrayList<>();
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private float valueFrom;
  private float valueTo = 1;
  private float value;
  private float stepSize;
  private int trackHeight;
  private boolean dragging;
  private LabelFormatter labelFormatter;
  private ColorStateList thumbTint = ColorStateList.valueOf(0xFF6200EE);
  private ColorStateList haloTint = ColorStateList.valueOf(0x336200EE);
  private ColorStateList trackActiveTint = ColorStateList.valueOf(0xFF6200EE);
  private ColorStateList trackInactiveTint = ColorStateList.valueOf(0x556200EE);
  private ColorStateList tickActiveTint = ColorStateList.valueOf(Color.WHITE);
  private ColorStateList tickInactiveTint = ColorStateList.valueOf(0xFF6200EE);

  public Slider(Context context) {
    super(context);
    trackHeight = dp(4);
  }

  private int dp(float value) {
    return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
  }

  public void addOnChangeListener(OnChangeListener listener) {
    changeListeners.add(listener);
  }

  public void addOnSliderTouchListener(OnSliderTouchListener listener) {
    touchListeners.add(listener);
  }

  public void setValueFrom(float valueFrom) {
    this.valueFrom = valueFrom;
    invalidate();
  }

  public void setValueTo(float valueTo) {
    this.valueTo = valueTo;
    invalidate();
  }

  public float getValueTo() {
    return valueTo;
  }

  public void setValue(float value) {
    report(value, false);
  }

  public void setStepSize(float stepSize) {
    this.stepSize = stepSize;
    invalidate();
  }

  public float getStepSize() {
    return stepSize;
  }

  /** A touch's value: clamped to the range and snapped to the steps. */
  private void update(float to, boolean fromUser) {
    float clamped = Math.max(valueFrom, Math.min(valueTo, to));
    if (stepSize > 0) {
      clamped = Math.min(valueTo, valueFrom + Math.round((clamped - valueFrom) / stepSize) * stepSize);
    }
    report(clamped, fromUser);
  }

  private void report(float to, boolean fromUser) {
    if (to == value) {
      return;
    }
    value = to;
    invalidate();
    for (OnChangeListener listener : changeListeners) {
      listener.onValueChange(this, value, fromUser);
    }
  }

  public void setTrackHeight(int trackHeight) {
    this.trackHeight = trackHeight;
    invalidate();
  }

  public void setLabelFormatter(LabelFormatter formatter) {
    labelFormatter = formatter;
  }

  public void setThumbTintList(ColorStateList tint) {
    thumbTint = tint;
    invalidate();
  }

  public void setHaloTintList(ColorStateList tint) {
    haloTint = tint;
    invalidate();
  }

  public void setTrackActiveTintList(ColorStateList tint) {
    trackActiveTint = tint;
    invalidate();
  }

  public void setTrackInactiveTintList(ColorStateList tint) {
    trackInactiveTint = tint;
    invalidate();
  }

  public void setTickActiveTintList(ColorStateList tint) {
    tickActiveTint = tint;
    invalidate();
  }

  public void setTickInactiveTintList(ColorStateList tint) {
    tickInactiveTint = tint;
    invalidate();
  }

  private int thumbRadius() {
    return dp(10);
  }

  private float left() {
    return getPaddingLeft() + thumbRadius() * 2f;
  }

  private float right() {
    return getWidth() - getPaddingRight() - thumbRadius() * 2f;
  }

  private float xOf(float at) {
    return left() + (right() - left()) * (at - valueFrom) / Math.max(1e-6f, valueTo - valueFrom);
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    setMeasuredDimension(resolveSize(dp(200), widthSpec), resolveSize(dp(48), heightSpec));
  }

  private int color(ColorStateList tint) {
    return tint.getColorForState(getDrawableState(), tint.getDefaultColor());
  }

  private boolean onStep(float at) {
    float steps = (at - valueFrom) / stepSize;
    return Math.abs(steps - Math.round(steps)) < 1e-4f;
  }

  private void validate() {
    if (valueFrom >= valueTo) {
      throw new IllegalStateException("valueFrom " + valueFrom + " is not below valueTo " + valueTo);
    }
    if (stepSize > 0 && !onStep(valueTo)) {
      throw new IllegalStateException("stepSize " + stepSize + " does not divide the range "
          + valueFrom + " to " + valueTo);
    }
    if (value < valueFrom || value > valueTo || stepSize > 0 && !onStep(value)) {
      throw new IllegalStateException("value " + value + " is not a step of " + stepSize
          + " in the range " + valueFrom + " to " + valueTo);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    validate();
    float y = getHeight() - dp(24);
    float thumb = xOf(value);
    paint.setStrokeWidth(trackHeight);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setColor(color(trackActiveTint));
    canvas.drawLine(left(), y, thumb, y, paint);
    paint.setColor(color(trackInactiveTint));
    canvas.drawLine(thumb, y, right(), y, paint);
    if (stepSize > 0) {
      for (float at = valueFrom; at <= valueTo; at += stepSize) {
        paint.setColor(color(at <= value ? tickActiveTint : tickInactiveTint));
        canvas.drawCircle(xOf(at), y, trackHeight / 4f, paint);
      }
    }
    if (dragging) {
      paint.setColor(color(haloTint));
      canvas.drawCircle(thumb, y, thumbRadius() * 2f, paint);
    }
    // A disabled thumb is always plain gray here, ignoring any disabled-state colour in thumbTint,
    // whereas the library takes the disabled thumb colour from its tint list.
    paint.setColor(isEnabled() ? color(thumbTint) : Color.GRAY);
    canvas.drawCircle(thumb, y, thumbRadius(), paint);
    String label = getLabelText();
    if (label != null) {
      paint.setTextSize(dp(12));
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setColor(Color.DKGRAY);
      canvas.drawText(label, thumb, y - thumbRadius() - dp(6), paint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      return false;
    }
    float at = valueFrom + (event.getX() - left()) / Math.max(1, right() - left())
        * (valueTo - valueFrom);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        dragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        for (OnSliderTouchListener listener : touchListeners) {
          listener.onStartTrackingTouch(this);
        }
        update(at, true);
        return true;
      case MotionEvent.ACTION_MOVE:
        update(at, true);
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        update(at, true);
        dragging = false;
        invalidate();
        for (OnSliderTouchListener listener : touchListeners) {
          listener.onStopTrackingTouch(this);
        }
        return true;
      default:
        return true;
    }
  }

  /** The label shown above the thumb while dragging, null otherwise. */
  public String getLabelText() {
    if (!dragging) {
      return null;
    }
    // With no formatter this uses String.valueOf, so 5 shows as 5.0, while the library's default
    // label shows whole values with no decimals and others with two.
    return labelFormatter != null ? labelFormatter.getFormattedValue(value) : String.valueOf(value);
  }
}
