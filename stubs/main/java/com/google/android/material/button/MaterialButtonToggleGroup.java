// Stand-in for Material's MaterialButtonToggleGroup: a row of MaterialButtons. A click toggles a
// button; with single selection, checking one unchecks the others; with selection required, the
// last checked one stays checked. Each change calls the OnButtonCheckedListeners. Enabling the
// group enables its buttons; a change of selection mode unchecks them all.
package com.google.android.material.button;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialButtonToggleGroup extends LinearLayout {
  public interface OnButtonCheckedListener {
    void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked);
  }

  private final List<OnButtonCheckedListener> listeners = new ArrayList<>();
  private boolean singleSelection;
  private boolean selectionRequired;
  private boolean clearing;
  private boolean reverting;

  public MaterialButtonToggleGroup(Context context) {
    super(context);
  }

  /** Buttons sit side by side, each as wide as its content. */
  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    if (child instanceof MaterialButton) {
      params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, params.height);
      ((MaterialButton) child).setOnCheckedChangeListener(this::onChildChecked);
    }
    super.addView(child, index, params);
  }

  private List<MaterialButton> buttons() {
    List<MaterialButton> buttons = new ArrayList<>();
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i) instanceof MaterialButton) {
        buttons.add((MaterialButton) getChildAt(i));
      }
    }
    return buttons;
  }

  private void onChildChecked(MaterialButton button, boolean checked) {
    if (reverting) {
      return;
    }
    if (!checked && selectionRequired && !clearing && firstChecked() == View.NO_ID) {
      reverting = true;
      button.setChecked(true);
      reverting = false;
      return;
    }
    if (checked && singleSelection) {
      for (MaterialButton other : buttons()) {
        if (other != button) {
          clearing = true;
          other.setChecked(false);
          clearing = false;
        }
      }
    }
    for (OnButtonCheckedListener listener : listeners) {
      listener.onButtonChecked(this, button.getId(), checked);
    }
  }

  public void addOnButtonCheckedListener(OnButtonCheckedListener listener) {
    listeners.add(listener);
  }

  public void setSingleSelection(boolean singleSelection) {
    if (this.singleSelection != singleSelection) {
      this.singleSelection = singleSelection;
      clearChecked();
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    for (MaterialButton button : buttons()) {
      button.setEnabled(enabled);
    }
  }

  public boolean isSingleSelection() {
    return singleSelection;
  }

  public void setSelectionRequired(boolean selectionRequired) {
    this.selectionRequired = selectionRequired;
  }

  public boolean isSelectionRequired() {
    return selectionRequired;
  }

  public void check(int id) {
    ((MaterialButton) findViewById(id)).setChecked(true);
  }

  public void uncheck(int id) {
    ((MaterialButton) findViewById(id)).setChecked(false);
  }

  public void clearChecked() {
    clearing = true;
    for (MaterialButton button : buttons()) {
      button.setChecked(false);
    }
    clearing = false;
  }

  /** The checked button's id with single selection; else, or with none checked, View.NO_ID. */
  public int getCheckedButtonId() {
    return singleSelection ? firstChecked() : View.NO_ID;
  }

  private int firstChecked() {
    for (MaterialButton button : buttons()) {
      if (button.isChecked()) {
        return button.getId();
      }
    }
    return View.NO_ID;
  }
}
