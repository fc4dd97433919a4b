// Stand-in for Material's MaterialButton: a checkable button (a click toggles it) with an icon
// (tint, size, gravity, padding), a rounded shape with a stroke, and a ripple. Checked, it is
// filled with a shade of its text colour.
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.Button;
import android.widget.Checkable;

/**
 * Every instance is checkable here, so any click toggles it and setChecked always takes effect,
 * while the library's MaterialButton toggles and checks only when it is checkable, which is off by
 * default outside a toggle group.
 */
public class MaterialButton extends Button implements Checkable {
  public static final int ICON_GRAVITY_START = 1;
  public static final int ICON_GRAVITY_END = 3;

  interface OnCheckedChangeListener {
    void onCheckedChanged(MaterialButton button, boolean checked);
  }

  private OnCheckedChangeListener onCheckedChangeListener;
  private boolean checked;
  private Drawable icon;
  private ColorStateList iconTint;
  private int iconSize;
  private int iconGravity = ICON_GRAVITY_START;
  private ColorStateList rippleColor = ColorStateList.valueOf(0x40FFFFFF);
  private ColorStateList strokeColor = ColorStateList.valueOf(Color.TRANSPARENT);
  private int strokeWidth;
  private int cornerRadius;

  public MaterialButton(Context context) {
    super(context);
    setBackground(null);
    setAllCaps(false);
  }

  void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
    onCheckedChangeListener = listener;
  }

  @Override
  public boolean performClick() {
    toggle();
    return super.performClick();
  }

  @Override
  public void setChecked(boolean checked) {
    if (this.checked != checked) {
      this.checked = checked;
      refreshLook();
      if (onCheckedChangeListener != null) {
        onCheckedChangeListener.onCheckedChanged(this, checked);
      }
    }
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  public void toggle() {
    setChecked(!checked);
  }

  public void setIcon(Drawable icon) {
    this.icon = icon == null ? null : icon.mutate();
    refreshLook();
  }

  public void setIconTint(ColorStateList tint) {
    iconTint = tint;
    refreshLook();
  }

  public void setIconSize(int size) {
    iconSize = size;
    refreshLook();
  }

  /** The start gravities (START 1, TEXT_START 2) put the icon before the text; the end ones after. */
  public void setIconGravity(int gravity) {
    iconGravity = gravity;
    refreshLook();
  }

  public void setIconPadding(int padding) {
    setCompoundDrawablePadding(padding);
  }

  public void setRippleColor(ColorStateList color) {
    rippleColor = color;
    refreshLook();
  }

  public void setStrokeColor(ColorStateList color) {
    strokeColor = color;
    refreshLook();
  }

  public void setStrokeWidth(int width) {
    strokeWidth = width;
    refreshLook();
  }

  public void setCornerRadius(int radius) {
    cornerRadius = radius;
    refreshLook();
  }

  private void refreshLook() {
    GradientDrawable shape = new GradientDrawable();
    shape.setCornerRadius(cornerRadius);
    shape.setColor(checked ? (getCurrentTextColor() & 0x00FFFFFF) | 0x55000000 : Color.TRANSPARENT);
    shape.setStroke(strokeWidth, strokeColor);
    setBackground(new RippleDrawable(rippleColor, shape, null));
    if (icon != null) {
      int size = iconSize > 0 ? iconSize : icon.getIntrinsicWidth();
      icon.setBounds(0, 0, size, size);
      icon.setTintList(iconTint);
    }
    // Every gravity of 3 and up puts the icon after the text here, including the library's top
    // gravities (16 and 32), which place the icon above the text there.
    boolean start = iconGravity < ICON_GRAVITY_END;
    setCompoundDrawables(start ? icon : null, null, start ? null : icon, null);
  }
}
