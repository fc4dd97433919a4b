/*
 * Tests HorizontalViewPager holding VerticalScrollArrangement pages: adding, inserting and
 * removing pages, moving by index and by swipe, and page transformers. shown drains the looper and
 * returns the page in view, found as the child whose left edge equals the pager's scrollX, or
 * null.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HorizontalViewPagerTest {
  private final Form form = Robolectric.buildActivity(Form.class).setup().get();
  private final HorizontalViewPager pager = new HorizontalViewPager(form);
  private final VerticalScrollArrangement one = new VerticalScrollArrangement(form);
  private final VerticalScrollArrangement two = new VerticalScrollArrangement(form);
  private final VerticalScrollArrangement three = new VerticalScrollArrangement(form);

  /** The page shown now: the one whose left edge is at the pager's scroll position. */
  private View shown() {
    ShadowLooper.idleMainLooper();
    View view = pager.getView();
    for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
      View page = ((android.view.ViewGroup) view).getChildAt(i);
      // Pages sit side by side, so with a margin of 20, page 1's left edge is width+20, and that
      // matches scrollX once page 1 is in view.
      if (page.getLeft() == view.getScrollX()) {
        return page;
      }
    }
    return null;
  }

  @Test
  public void pagesAreAddedInsertedAndRemoved() throws Exception {
    pager.AddComponent(one);
    pager.AddComponent(two);
    // Inserting at 0 shifts one and two to indexes 1 and 2; the current index stays 0, so three is
    // shown.
    pager.AddComponentAt(three, 0);
    assertEquals(3, pager.GetComponentsCount());
    assertSame(three.getView(), shown());
    pager.ScrollTo(1, false);
    assertSame(one.getView(), shown());
    pager.ScrollTo(2, false);
    assertSame(two.getView(), shown());
    // Removing three and then the page at index 1 (two) leaves only one at index 0, and the
    // removed view has no parent.
    pager.RemoveView(three);
    pager.RemoveViewAt(1);
    assertEquals(1, pager.GetComponentsCount());
    assertEquals(0, pager.GetCurrentItemIndex());
    assertSame(one.getView(), shown());
    assertEquals(null, two.getView().getParent());
    pager.AddComponent(two);
    // After one is removed, two is the only page and is shown.
    pager.RemoveComponent(one);
    assertEquals(1, pager.GetComponentsCount());
    assertSame(two.getView(), shown());
    assertEquals(null, one.getView().getParent());
  }

  @Test
  public void scrollToAndASwipeChangePages() throws Exception {
    pager.AddComponent(one);
    pager.AddComponent(two);
    pager.AddComponent(three);
    // Index 9 is past the last page and ends at 2; the wait lets the smooth scroll finish.
    pager.ScrollTo(9, true);
    Companion.waitFor(400);
    assertEquals(2, pager.GetCurrentItemIndex());
    assertSame(three.getView(), shown());
    // Moving to the page already current raises no second PageChanged(2).
    pager.ScrollTo(2, false);
    int[] at = new int[2];
    pager.getView().getLocationOnScreen(at);
    int width = pager.getView().getWidth();
    // Dragging from the left edge to 80% of the width moves back one page, to two at index 1.
    Companion.drag(form.getWindow().getDecorView(), at[0] + 10, at[1] + 50,
        at[0] + width * 0.8f, at[1] + 50);
    Companion.waitFor(400);
    assertSame(two.getView(), shown());
    // A leftward drag of about 30% of the width leaves two shown and raises no PageChanged.
    Companion.drag(form.getWindow().getDecorView(), at[0] + width - 10, at[1] + 50,
        at[0] + width * 0.7f, at[1] + 50);
    Companion.waitFor(400);
    assertSame(two.getView(), shown());
    assertEquals(Arrays.asList("EVENT HorizontalViewPager.PageChanged(2)",
        "EVENT HorizontalViewPager.PageChanged(1)"), form.events);
  }

  @Test
  public void transformersSeeEachPagesPosition() throws Exception {
    pager.AddComponent(one);
    pager.AddComponent(two);
    pager.UseDepthPageTransformer(true);
    pager.setPageMargin(20);
    shown();
    // With the depth transformer, page 1, which sits entirely off to the right, has alpha 0.
    assertEquals(0f, two.getView().getAlpha(), 0.01f);
    pager.beginFakeDragging();
    // Dragging half of width+margin puts page 1 halfway in, where the transformer gives alpha 0.5
    // and scale 0.975.
    pager.fakeDragBy(-(pager.getView().getWidth() + 20) / 2f);
    assertTrue(pager.isFakeDragging());
    assertEquals(0.5f, two.getView().getAlpha(), 0.01f);
    assertEquals(0.975f, two.getView().getScaleX(), 0.01f);
    pager.UseDepthPageTransformer(false);
    // Turning the transformer off restores page 1's alpha to 1 right away.
    assertEquals(1f, two.getView().getAlpha(), 0.01f);
    pager.endFakeDragging();
    assertFalse(pager.isFakeDragging());
    Companion.waitFor(400);
    // Ending the fake drag settles on page 1, with scrollX at width+20.
    assertEquals(1, pager.GetCurrentItemIndex());
    assertEquals(pager.getView().getWidth() + 20, pager.getView().getScrollX());
  }
}
