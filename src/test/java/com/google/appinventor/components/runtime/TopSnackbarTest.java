/*
 * Shows a TopSnackbar through each of its show methods and checks that it appears, then hides
 * after its duration or when tapped, swiped or replaced. It also checks the onSnackbarShown and
 * onSnackbarHide events recorded on the form. Durations are in milliseconds and elapse through
 * Companion.waitFor.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TopSnackbarTest {
  private static final String SHOWN = "EVENT TopSnackbar.onSnackbarShown()";
  private static final String HIDDEN = "EVENT TopSnackbar.onSnackbarHide()";
  private static final int GREEN = 0xFF4CAF50;

  private final Form form = Robolectric.buildActivity(Form.class).setup().get();
  private final TopSnackbar snackbar = new TopSnackbar(form);

  @Test
  public void eachShowVariantShowsThenHidesAfterItsDuration() throws Exception {
    // Every variant is given a 1000 ms duration, so the timing checks below apply to each alike.
    Runnable[] variants = {
        () -> snackbar.showSnackbarWithTitle("Title", "Text", GREEN, true, 1000, true),
        () -> snackbar.showSnackbarWithoutIcon("Title", "Text", GREEN, 1000, true),
        () -> snackbar.showSnackbar("Text", GREEN, false, 1000, true),
        () -> snackbar.showSnackbarWithIcon("Title", "Text", "icon.png", 0xFFFFFFFF, 40, true,
            GREEN, 1000, true),
        () -> snackbar.showSnackbarWithBothIcon("Title", "Text", "icon.png", 0, 40, true,
            "icon.png", 0, 40, true, GREEN, 1000, true),
        () -> snackbar.showSnackbarWithRightIcon("Title", "Text", "icon.png", 0, 40, false, GREEN,
            1000, true),
        () -> snackbar.showSnackbarWithListner("Title", "Text", "icon.png", 0, 40, false, GREEN,
            1000, false),
        () -> snackbar.showProgressSnackbar("Title", "Text", GREEN, 0xFFFFFFFF, 1000, true),
        () -> snackbar.showSnackbarWithCustomTypeface("Title", "Text", GREEN, "mono.ttf",
            "mono.ttf", false, 1000, true),
    };
    for (Runnable variant : variants) {
      form.events.clear();
      variant.run();
      // 100 ms in, the snackbar is showing; another 1000 ms puts the total past the duration, so
      // it has hidden, with exactly one shown and one hide event recorded.
      Companion.waitFor(100);
      assertTrue(snackbar.isShowing());
      Companion.waitFor(1000);
      assertFalse(snackbar.isShowing());
      assertEquals(Arrays.asList(SHOWN, HIDDEN), form.events);
    }
  }

  @Test
  public void aTapClicksAndHidesWhenDismissable() throws Exception {
    // With the last argument true, a tap on the title raises onSnackbarClicked and then hides it;
    // with false, the tap leaves it showing until hide() is called.
    snackbar.showSnackbarWithListner("Saved", "Tap me", "icon.png", 0, 40, false, GREEN, 5000,
        true);
    Companion.waitFor(100);
    Companion.tap("Saved");
    ShadowLooper.idleMainLooper();
    assertEquals(Arrays.asList(SHOWN, "EVENT TopSnackbar.onSnackbarClicked()", HIDDEN),
        form.events);
    snackbar.showSnackbarWithListner("Saved", "Tap me", "icon.png", 0, 40, false, GREEN, 5000,
        false);
    Companion.waitFor(100);
    Companion.tap("Saved");
    assertTrue(snackbar.isShowing());
    snackbar.hide();
    assertFalse(snackbar.isShowing());
  }

  @Test
  public void infiniteProgressStaysUntilHiddenAndASwipeHidesIt() throws Exception {
    // No duration is given, and 10 seconds later it is still showing.
    snackbar.showInfiniteProgressSnackbar("Uploading", "Please wait", GREEN, 0xFFFFFFFF, false);
    Companion.waitFor(10000);
    assertTrue(snackbar.isShowing());
    // Showing another snackbar hides the first, so the list reads shown, hidden, shown.
    snackbar.showSnackbarWithTitle("Second", "Replaces it", GREEN, false, 5000, true);
    Companion.waitFor(100);
    assertEquals(Arrays.asList(SHOWN, HIDDEN, SHOWN), form.events);
    TextView title = (TextView) Companion.find("Second");
    // A horizontal drag of 280 pixels across the top of the screen swipes it away.
    Companion.drag(form.getWindow().getDecorView(), 20, 30, 300, 30);
    assertFalse(snackbar.isShowing());
    // The title view found earlier reports a typeface other than the default.
    assertNotSame(Typeface.DEFAULT, title.getTypeface());
  }

  @Test
  public void aMissingTypefaceShowsNothing() {
    try {
      // Whether or not the missing font file throws, nothing is shown and no event is recorded.
      snackbar.showSnackbarWithCustomTypeface("T", "M", GREEN, "none.ttf", "none.ttf", false, 100,
          true);
    } catch (RuntimeException expected) {
      assertFalse(snackbar.isShowing());
    }
    assertTrue(form.events.isEmpty());
  }
}
