/*
 * Drives a MaterialSlider inside a Robolectric-built Form through its block properties, simulated
 * drags and direct draws. It checks the thumb position, the event strings the form records and the
 * pixels of the rendered track. Each test gets a fresh form and slider because JUnit makes a new
 * instance per test. Helpers idle the main looper first so the view is laid out before its size or
 * screen position is read.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.slider.Slider;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialSliderTest {
  private final Form form = Robolectric.buildActivity(Form.class).setup().get();
  private final MaterialSlider slider = new MaterialSlider(form);

  /** A drag along the slider from one fraction of its width to another. */
  private void drag(float from, float to) {
    // Idling the main looper lets pending layout run, so the size and screen location read next
    // are those of the laid-out slider.
    ShadowLooper.idleMainLooper();
    View view = slider.getView();
    int[] at = new int[2];
    view.getLocationOnScreen(at);
    // The drag spans the middle 80% of the view: it starts a tenth of the width in from the left,
    // so a fraction of 0 maps to a tenth of the width and 1 to nine tenths; y is a fixed 24 pixels
    // above the bottom edge.
    float left = at[0] + view.getWidth() * 0.1f;
    float width = view.getWidth() * 0.8f;
    float y = at[1] + view.getHeight() - 24;
    Companion.drag(form.getWindow().getDecorView(), left + width * from, y, left + width * to, y);
  }

  @Test
  public void rangePositionAndStepClampAndSnap() {
    form.events.clear();
    slider.MinValue(0);
    slider.MaxValue(40);
    slider.StepSize(10);
    // With min 0 and step 10 the valid positions are 0, 10, 20, 30 and 40, so 17 snaps to the
    // nearest, 20; the event flags it false, while a drag below reports true.
    slider.ThumbPosition(17);
    assertEquals(20f, slider.ThumbPosition(), 0);
    assertEquals("EVENT MaterialSlider.PositionChanged(20.0, false)",
        form.events.get(form.events.size() - 1));
    // 90 lies past the maximum and is clamped to 40, and the clamp leaves the step size at 10.
    slider.ThumbPosition(90);
    assertEquals(40f, slider.ThumbPosition(), 0);
    assertEquals(10f, slider.StepSize(), 0);
    // A maximum below the current minimum pulls the minimum down with it, to -5.
    slider.MaxValue(-5);
    assertEquals(-5f, slider.MinValue(), 0);
  }

  /** Draws the slider, which refuses a range, step or thumb position that it can't show. */
  private void draw() {
    View view = slider.getView();
    view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(),
        view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
  }

  @Test
  public void aNewRangeOrStepKeepsTheThumbOnASliderStep() {
    ShadowLooper.idleMainLooper();
    // Raising the minimum to 60, above the thumb, moves the thumb up to 60; lowering the maximum
    // to 20 then pulls it down to 20.
    slider.MinValue(60);
    draw();
    assertEquals(60f, slider.ThumbPosition(), 0);
    slider.MaxValue(20);
    draw();
    assertEquals(20f, slider.ThumbPosition(), 0);
    slider.MaxValue(100);
    slider.MinValue(10);
    // With min 10 and step 7 the steps are 10, 17, 24 and so on; the thumb at 20 is 3 from 17 and
    // 4 from 24, so it lands on 17.
    slider.StepSize(7);
    draw();
    assertEquals(17f, slider.ThumbPosition(), 0);
    // 99 is not a step: steps run 10 + 7k, and 94 (k = 12) is the last one not above the maximum
    // 100, because the next, 101, would pass it.
    slider.ThumbPosition(99);
    draw();
    assertEquals(94f, slider.ThumbPosition(), 0);
  }

  @Test
  public void aDragRaisesTouchTrackingAndPositionEvents() {
    slider.SetLabel("Volume");
    form.events.clear();
    // Dragging to the far end gives position 100 and a PositionChanged flagged true; the touch and
    // tracking events bracket the drag in this order.
    drag(0f, 1f);
    assertEquals("EVENT MaterialSlider.TouchDown()", form.events.get(0));
    assertEquals("EVENT MaterialSlider.StartTrackingTouch()", form.events.get(1));
    assertTrue(form.events.contains("EVENT MaterialSlider.PositionChanged(100.0, true)"));
    assertEquals(Arrays.asList("EVENT MaterialSlider.TouchUp()",
        "EVENT MaterialSlider.StopTrackingTouch()"),
        form.events.subList(form.events.size() - 2, form.events.size()));
    assertEquals(100f, slider.ThumbPosition(), 0);
    assertNull(((Slider) slider.getView()).getLabelText());
    // After the full drag the label is gone; a lone ACTION_DOWN with no ACTION_UP leaves the touch
    // open, so the SetLabel text is showing when read.
    View view = slider.getView();
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() / 2f,
        view.getHeight() - 24, 0));
    assertEquals("Volume", ((Slider) view).getLabelText());
  }

  @Test
  public void aDisabledThumbIgnoresDrags() {
    slider.ThumbEnabled(false);
    assertFalse(slider.ThumbEnabled());
    form.events.clear();
    drag(0f, 1f);
    assertTrue(form.events.isEmpty());
    // With the thumb disabled, the drag raises no event and the thumb stays at its starting
    // position, 30.
    assertEquals(30f, slider.ThumbPosition(), 0);
  }

  @Test
  public void theTrackTakesTheLeftAndRightColours() {
    slider.ColorLeft(0xFFE91E63);
    slider.ColorRight(0xFF00BCD4);
    slider.ThumbColor(0xFF000000);
    slider.TrackHeight(6);
    slider.Height(60);
    ShadowLooper.idleMainLooper();
    View view = slider.getView();
    android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(),
        view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    view.draw(new android.graphics.Canvas(bitmap));
    // The pixels are sampled on the same row the drags use, at an eighth and at seven eighths of
    // the width; the left sample must show ColorLeft and the right one ColorRight.
    int y = view.getHeight() - 24;
    assertEquals(0xFFE91E63, bitmap.getPixel(view.getWidth() / 8, y));
    assertEquals(0xFF00BCD4, bitmap.getPixel(view.getWidth() * 7 / 8, y));
    assertEquals(0xFFE91E63, slider.ColorLeft());
  }
}
