/*
 * Drives BubbleNavigationBar through blocks calls and taps, checking the active position, which
 * titles and badges are visible, and what lands in form.events. threeItems builds a three-item
 * bar, calls Create and drains the looper. titleShown walks the bar's view tree looking for a
 * visible TextView with the given text.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BubbleNavigationBarTest {
  private final Form form = Robolectric.buildActivity(Form.class).setup().get();
  private final BubbleNavigationBar bar = new BubbleNavigationBar(form);

  private void threeItems() {
    // Only the second item gets a badge ("3") and the true flag; the other two pass an empty
    // badge.
    bar.AddItem("home", "Home", "icon.png", 0xFF3F51B5, 0xFF9E9E9E, 0x333F51B5, false, "");
    bar.AddItem("chat", "Chat", "icon.png", 0xFF009688, 0xFF9E9E9E, 0x33009688, true, "3");
    bar.AddItem("me", "Me", "icon.png", 0xFFE91E63, 0xFF9E9E9E, 0x33E91E63, false, "");
    // Create comes after all three AddItem calls, and draining the looper lets posted UI work run
    // before anything is asserted.
    bar.Create();
    ShadowLooper.idleMainLooper();
  }

  /** Whether a text (a title or a badge) shows on the bar. */
  private boolean titleShown(String text) {
    return titleShown(bar.getView(), text);
  }

  /**
   * Depth-first search. A TextView matches only if isShown (it and its ancestors are visible) and
   * its text is equal. Any other non-group view gives false, and a group ORs over its children, so
   * one match anywhere gives true.
   */
  private static boolean titleShown(View view, String text) {
    if (view instanceof TextView) {
      return view.isShown() && text.equals(((TextView) view).getText().toString());
    }
    boolean shown = false;
    // The instanceof test sits in the loop condition, so a plain View never enters the loop and
    // returns false.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      shown |= titleShown(((ViewGroup) view).getChildAt(i), text);
    }
    return shown;
  }

  @Test
  public void tappingAnItemActivatesItAndReportsItsPosition() {
    threeItems();
    assertEquals(0, bar.CurrentActiveItemPosition());
    Companion.tap("Chat");
    ShadowLooper.idleMainLooper();
    assertEquals(1, bar.CurrentActiveItemPosition());
    // Only the active item's title is visible, so after the tap Chat shows and Home is hidden.
    assertTrue(titleShown("Chat"));
    assertFalse(titleShown("Home"));
    assertEquals(Arrays.asList("EVENT BubbleNavigationBar.OnPositionChanged(1)"), form.events);
  }

  @Test
  public void activePositionBadgeAndToggleFromBlocks() {
    threeItems();
    bar.CurrentActiveItemPosition(2);
    assertEquals(2, bar.CurrentActiveItemPosition());
    assertTrue(titleShown("Me"));
    // Item 1's badge "3" stays visible while item 2 is active.
    assertTrue(titleShown("3"));
    // An empty value hides item 1's badge, and item 0 gets "9+" instead.
    bar.updateBadgeValue(1, "");
    bar.updateBadgeValue(0, "9+");
    assertFalse(titleShown("3"));
    assertTrue(titleShown("9+"));
    TextView badge = (TextView) Companion.find("9+");
    // The badge must have a visible size, a fully opaque text colour and an opaque background
    // fill.
    assertTrue(badge.getTextSize() > 0 && Color.alpha(badge.getCurrentTextColor()) == 255);
    assertEquals(255, Color.alpha(
        ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor()));
    // Toggle shows Home's title while Me's stays shown. No event is raised because the position
    // changes came from blocks, not taps.
    bar.Toggle("home");
    assertTrue(titleShown("Home"));
    assertTrue(titleShown("Me"));
    assertTrue(form.events.isEmpty());
  }

  @Test
  public void aBadIconRaisesErrorOccurred() {
    // A missing icon is reported through ErrorOccurred with the exception text rather than thrown;
    // Toggle with this id then reports it as unknown.
    bar.AddItem("x", "X", "missing.png", 0, 0, 0, false, "");
    assertEquals("EVENT BubbleNavigationBar.ErrorOccurred(java.io.FileNotFoundException: "
        + "missing.png)", form.events.get(0));
    bar.Toggle("x");
    assertEquals("EVENT BubbleNavigationBar.ErrorOccurred(No item with the id x)",
        form.events.get(1));
  }
}
