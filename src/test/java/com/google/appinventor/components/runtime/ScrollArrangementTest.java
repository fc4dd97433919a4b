/*
 * Checks the vertical and horizontal scroll arrangements. They must scroll nested content through
 * block calls and drags, report each scroll and over-scroll as event strings on the form, pass
 * scrollbar and over-scroll properties to their Android views, and raise YailRuntimeError for
 * names they do not know. Content is made larger than its arrangement so there is room to scroll,
 * and screen() idles the main looper so layout has run before positions are read. Smooth scrolls
 * and spring-backs are animated, so results are checked after Companion.waitFor.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.google.appinventor.components.runtime.errors.YailRuntimeError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScrollArrangementTest {
  private final Form form = Robolectric.buildActivity(Form.class).setup().get();

  private View screen() {
    ShadowLooper.idleMainLooper();
    return form.getWindow().getDecorView();
  }

  /** Drags over the arrangement, from and to points given relative to its top left corner. */
  private void drag(AndroidViewComponent over, int x1, int y1, int x2, int y2) {
    View screen = screen();
    int[] at = new int[2];
    over.getView().getLocationOnScreen(at);
    // getLocationOnScreen gives the arrangement's top left corner; adding it to both points lets
    // callers work in arrangement coordinates.
    Companion.drag(screen, at[0] + x1, at[1] + y1, at[0] + x2, at[1] + y2);
  }

  private String lastEvent(String prefix) {
    String last = null;
    for (String event : form.events) {
      // The loop keeps overwriting, so the last matching event wins, and the result is null when
      // none matches.
      last = event.startsWith(prefix) ? event : last;
    }
    return last;
  }

  /**
   * A 200-pixel-high arrangement around 600-pixel-high content leaves 400 pixels of vertical
   * scroll range.
   */
  private VerticalScrollArrangement tallVertical() {
    VerticalScrollArrangement scroll = new VerticalScrollArrangement(form);
    scroll.Height(200);
    HorizontalScrollArrangement child = new HorizontalScrollArrangement(scroll);
    child.Width(300);
    child.Height(600);
    // screen() runs layout first, so isShown sees the attached child.
    assertTrue(screen() != null && child.getView().isShown());
    return scroll;
  }

  @Test
  public void verticalScrollsItsChildrenAndReportsEachChange() throws Exception {
    VerticalScrollArrangement scroll = tallVertical();
    scroll.SmoothScrollTo(0, 100);
    Companion.waitFor(500);
    // 58 is the length of the expected prefix, so only the first two values, 0 and 100, are
    // compared and the fields after them are ignored.
    assertEquals("EVENT VerticalScrollArrangement.onScrollingChange(0, 100, ",
        lastEvent("EVENT VerticalScrollArrangement.onScrollingChange").substring(0, 58));
    scroll.SmoothScrollBy(0, 50);
    Companion.waitFor(500);
    // SmoothScrollBy is relative: 100 + 50 = 150.
    assertEquals(150, scroll.getView().getScrollY());
    // Dragging up by 80 pixels moves the content up, so scrollY grows past 150.
    drag(scroll, 100, 150, 100, 70);
    Companion.waitFor(1000);
    assertTrue(scroll.getView().getScrollY() > 150);
  }

  @Test
  public void horizontalScrollsItsChildrenAndReportsEachChange() throws Exception {
    HorizontalScrollArrangement scroll = new HorizontalScrollArrangement(form);
    scroll.Width(200);
    // 700-pixel-wide content inside a 200-pixel-wide arrangement can scroll up to 500 pixels, so
    // the target of 120 is reached in full.
    new VerticalScrollArrangement(scroll).Width(700);
    screen();
    scroll.SmoothScrollTo(120, 0);
    Companion.waitFor(500);
    assertTrue(lastEvent("EVENT HorizontalScrollArrangement.onScrollingChange")
        .startsWith("EVENT HorizontalScrollArrangement.onScrollingChange(120, 0, "));
  }

  @Test
  public void scrollbarPropertiesReachTheViewAndTheirGetters() {
    VerticalScrollArrangement vertical = tallVertical();
    ScrollView view = (ScrollView) vertical.getView();
    // By default the scrollbar is visible and overlays the content.
    assertTrue(vertical.ScrollbarVisible());
    assertEquals(View.SCROLLBARS_INSIDE_OVERLAY, view.getScrollBarStyle());
    vertical.ScrollbarVisible(false);
    assertFalse(vertical.ScrollbarVisible());
    assertFalse(view.isVerticalScrollBarEnabled());
    vertical.ScrollBarStyle("Inside Inset");
    assertEquals(View.SCROLLBARS_INSIDE_INSET, view.getScrollBarStyle());
    vertical.VerticalScrollbarPosition("Left");
    assertEquals(View.SCROLLBAR_POSITION_LEFT, view.getVerticalScrollbarPosition());
    vertical.ScrollBarFadeDuration(300);
    assertEquals(300, vertical.ScrollBarFadeDuration());
    assertEquals(300, view.getScrollBarFadeDuration());

    HorizontalScrollArrangement horizontal = new HorizontalScrollArrangement(form);
    horizontal.ScrollbarVisible(false);
    assertFalse(horizontal.ScrollbarVisible());
    assertFalse(horizontal.getView().isHorizontalScrollBarEnabled());
    horizontal.OverScroll(true);
    // The mode name SCROLL_NEVER, set while over-scroll is on, is mapped to OVER_SCROLL_NEVER.
    horizontal.OverScrollMode("SCROLL_NEVER");
    assertEquals(View.OVER_SCROLL_NEVER, horizontal.getView().getOverScrollMode());
  }

  /**
   * Passes only when the block throws a YailRuntimeError of the given type; a block that throws
   * nothing fails the test.
   */
  private static void assertRejected(Runnable block, String errorType) {
    try {
      block.run();
      fail("no error");
    } catch (YailRuntimeError e) {
      assertEquals(errorType, e.getErrorType());
    }
  }

  @Test
  public void unknownNamesRaiseTheRuntimeError() {
    VerticalScrollArrangement vertical = new VerticalScrollArrangement(form);
    HorizontalScrollArrangement horizontal = new HorizontalScrollArrangement(form);
    assertRejected(() -> vertical.ScrollBarStyle("Sideways"), "Style Mode Error");
    // A rejected style name is still what the getter returns.
    assertEquals("Sideways", vertical.ScrollBarStyle());
    assertRejected(() -> vertical.VerticalScrollbarPosition("Top"), "Position Error");
    assertRejected(() -> horizontal.ScrollBarStyle("inside overlay"), "Style Mode Error");
    // The over-scroll mode is only checked while over-scroll is on.
    vertical.OverScrollMode("BOUNCY");
    assertEquals("BOUNCY", vertical.OverScrollMode());
    vertical.OverScroll(true);
    assertRejected(() -> vertical.OverScrollMode("BOUNCY"), "Over Scroll Mode Error");
    horizontal.OverScroll(true);
    assertRejected(() -> horizontal.OverScrollMode("BOUNCY"), "Over Scroll Mode Error");
  }

  @Test
  public void aDragPastTheEdgeOverScrollsAndSpringsBack() throws Exception {
    VerticalScrollArrangement scroll = tallVertical();
    // At the top, dragging down 60 pixels cannot scroll, and with over-scroll off nothing is
    // reported.
    drag(scroll, 100, 20, 100, 80);
    assertTrue(form.events.isEmpty());
    scroll.OverScroll(true);
    drag(scroll, 100, 20, 100, 80);
    View content = ((ScrollView) scroll.getView()).getChildAt(0);
    // With over-scroll on, the same drag shifts the content itself through translationY, and the
    // event carries that exact float as string concatenation formats it.
    float offset = content.getTranslationY();
    assertTrue(offset > 10);
    assertTrue(form.events.contains(
        "EVENT VerticalScrollArrangement.onOverScrollingChange(" + offset + ")"));
    // After the spring-back the translation is back to 0 and the last event reports 0.0.
    Companion.waitFor(500);
    assertEquals(0f, content.getTranslationY(), 0.01f);
    assertEquals("EVENT VerticalScrollArrangement.onOverScrollingChange(0.0)",
        form.events.get(form.events.size() - 1));
  }

  @Test
  public void horizontalOverScrollsPastItsEndEdge() throws Exception {
    HorizontalScrollArrangement scroll = new HorizontalScrollArrangement(form);
    scroll.Width(200);
    scroll.OverScroll(true);
    VerticalScrollArrangement child = new VerticalScrollArrangement(scroll);
    child.Width(300);
    child.Height(100);
    // 300-pixel content in a 200-pixel arrangement gives a scroll range of 100; the 180-pixel
    // leftward drag reaches it and goes past the end, which is reported as a negative over-scroll.
    drag(scroll, 190, 50, 10, 50);
    Companion.waitFor(1000);
    assertEquals(100, scroll.getView().getScrollX());
    assertTrue(form.events.toString(), form.events.stream().anyMatch(e -> e.startsWith(
        "EVENT HorizontalScrollArrangement.onOverScrollingChange(-")));
    View content = ((HorizontalScrollView) scroll.getView()).getChildAt(0);
    // By this check the content translation has sprung back to zero.
    assertEquals(0f, content.getTranslationX(), 0.01f);
  }
}
