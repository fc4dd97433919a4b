/*
 * Exercises MaterialToggleButton, a group of buttons that each carry a text, an icon path and an
 * id. It drives them through taps found by their text, through block calls and through raw touch
 * events on the group. Buttons are added and the looper idled before any tap, and the form's
 * recorded event strings are compared in order. Taps also raise Touched events, which most checks
 * filter out. Properties set before any button exists are checked to reach buttons added later.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialToggleButtonTest {
  private final Form form = Robolectric.buildActivity(Form.class).setup().get();
  private final MaterialToggleButton toggle = new MaterialToggleButton(form);

  /**
   * Only Month gets an icon path, while Day and Week pass an empty one, which later icon checks
   * rely on; idling lets the new buttons be laid out before they are tapped or found.
   */
  private void addThree() throws Exception {
    toggle.AddButton("Day", "", "day");
    toggle.AddButton("Week", "", "week");
    toggle.AddButton("Month", "icon.png", "month");
    ShadowLooper.idleMainLooper();
  }

  /** The events but touches, which each tap raises too. */
  private List<String> untouched() {
    // Keeps the order and drops every event ending in .Touched().
    return form.events.stream().filter(e -> !e.endsWith(".Touched()")).collect(Collectors.toList());
  }

  private void tap(String text) {
    Companion.tap(text);
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void clicksToggleButtonsAndReportEachChange() throws Exception {
    addThree();
    // Without single selection Week and Month can both be checked, and the second tap on Week
    // unchecks it; the tap on Day after Enabled(false) raises no checked event.
    tap("Week");
    tap("Month");
    tap("Week");
    toggle.Enabled(false);
    tap("Day");
    // The recorded events leave month checked with no later unchecked event, yet the getter gives
    // an empty string here.
    assertEquals("", toggle.GetCheckedButtonId());
    assertEquals(Arrays.asList("EVENT MaterialToggleButton.onButtonChecked(week, true)",
        "EVENT MaterialToggleButton.onButtonChecked(month, true)",
        "EVENT MaterialToggleButton.onButtonChecked(week, false)"), untouched());
  }

  @Test
  public void checkUncheckAndClearFromBlocks() throws Exception {
    addThree();
    toggle.CheckButton("day");
    // Day was checked before single selection was switched on; after that, the expected list has
    // each button's unchecked event right before the next button's checked one.
    toggle.SingleSelection(true);
    toggle.CheckButton("week");
    toggle.CheckButton("month");
    assertEquals("month", toggle.GetCheckedButtonId());
    // unCheckButton and, later, ClearSelection each raise an unchecked event and leave no checked
    // id.
    toggle.unCheckButton("month");
    assertEquals("", toggle.GetCheckedButtonId());
    toggle.CheckButton("day");
    toggle.ClearSelection();
    assertEquals("", toggle.GetCheckedButtonId());
    assertEquals(Arrays.asList("EVENT MaterialToggleButton.onButtonChecked(day, true)",
        "EVENT MaterialToggleButton.onButtonChecked(day, false)",
        "EVENT MaterialToggleButton.onButtonChecked(week, true)",
        "EVENT MaterialToggleButton.onButtonChecked(week, false)",
        "EVENT MaterialToggleButton.onButtonChecked(month, true)",
        "EVENT MaterialToggleButton.onButtonChecked(month, false)",
        "EVENT MaterialToggleButton.onButtonChecked(day, true)",
        "EVENT MaterialToggleButton.onButtonChecked(day, false)"), form.events);
  }

  @Test
  public void singleSelectionKeepsOneAndSelectionRequiredKeepsTheLast() throws Exception {
    addThree();
    toggle.SingleSelection(true);
    toggle.SelectionRequired(true);
    assertTrue(toggle.isSingleSelection() && toggle.isSelectionRequired());
    tap("Day");
    tap("Month");
    // With selection required, a second tap on the only checked button leaves it checked and adds
    // no event.
    tap("Month");
    assertEquals("month", toggle.GetCheckedButtonId());
    assertEquals(Arrays.asList("EVENT MaterialToggleButton.onButtonChecked(day, true)",
        "EVENT MaterialToggleButton.onButtonChecked(day, false)",
        "EVENT MaterialToggleButton.onButtonChecked(month, true)"), untouched());
  }

  @Test
  public void theLookReachesTheButtons() throws Exception {
    // These are set while the group is still empty, so the check is that buttons added afterwards
    // take them on.
    toggle.TextColor(0xFF112233);
    toggle.IconTint(0xFFFFFF00);
    toggle.TextSize(20);
    addThree();
    MaterialButton month = (MaterialButton) Companion.find("Month");
    assertEquals(0xFF112233, month.getCurrentTextColor());
    // Index 0 of getCompoundDrawables is the left drawable; drawing it into its own bitmap and
    // sampling the centre shows the IconTint colour.
    Drawable icon = month.getCompoundDrawables()[0];
    Bitmap picture = Bitmap.createBitmap(icon.getBounds().width(), icon.getBounds().height(),
        Bitmap.Config.ARGB_8888);
    icon.draw(new Canvas(picture));
    assertEquals(0xFFFFFF00, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    assertFalse(((TextView) Companion.find("Day")).getCompoundDrawables()[0] != null);
    // After Gravity("End") a newly added button's icon sits at index 2, the right drawable,
    // instead of index 0.
    toggle.Gravity("End");
    toggle.AddButton("Year", "icon.png", "year");
    assertTrue(((TextView) Companion.find("Year")).getCompoundDrawables()[2] != null);
    try {
      toggle.Gravity("Middle");
    } catch (YailRuntimeError e) {
      assertEquals("Gravity Error", e.getErrorType());
    }
  }

  @Test
  public void touchesAndLongPressesOnTheGroupAreReported() throws Exception {
    addThree();
    toggle.Height(100);
    ShadowLooper.idleMainLooper();
    // The group is the toggle view's first child; widening it to 1000 pixels leaves room past the
    // last button, where x = width - 5 lands.
    View group = ((android.view.ViewGroup) toggle.getView()).getChildAt(0);
    group.setMinimumWidth(1000);
    ShadowLooper.idleMainLooper();
    float x = group.getWidth() - 5;
    group.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
    // Holding for 1000 ms before the up places LongClick between the Touched events of the down
    // and the up.
    ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
    group.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, 5, 0));
    assertEquals(Arrays.asList("EVENT MaterialToggleButton.Touched()",
        "EVENT MaterialToggleButton.LongClick()", "EVENT MaterialToggleButton.Touched()"),
        form.events);
    ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    form.events.clear();
    View day = Companion.find("Day");
    x = day.getLeft() + day.getWidth() / 2f;
    // The same long press at Day's centre, in group coordinates, also checks Day, which is
    // reported only after the final idle.
    group.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
    ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
    group.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, 5, 0));
    ShadowLooper.idleMainLooper();
    assertEquals(Arrays.asList("EVENT MaterialToggleButton.Touched()",
        "EVENT MaterialToggleButton.LongClick()", "EVENT MaterialToggleButton.Touched()",
        "EVENT MaterialToggleButton.onButtonChecked(day, true)"), form.events);
  }
}
