// Stand-in for androidx's ViewPager: the adapter's pages side by side, one page (the pager's
// width) shown at a time. setCurrentItem clamps and reports a changed page to the listeners; a
// swipe or a fake drag settles on the nearest page; the transformer is given each page's
// position on every scroll; setAdapter(null) destroys the pages; notifyDataSetChanged
// repopulates.
package androidx.viewpager.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
  public interface PageTransformer {
    void transformPage(View page, float position);
  }

  /**
   * Only onPageSelected here; the androidx interface also declares onPageScrolled and
   * onPageScrollStateChanged, which this pager never reports.
   */
  public interface OnPageChangeListener {
    void onPageSelected(int position);
  }

  public static class SimpleOnPageChangeListener implements OnPageChangeListener {
    @Override
    public void onPageSelected(int position) {
    }
  }

  private static final class Item {
    final Object object;
    int position;

    Item(Object object, int position) {
      this.object = object;
      this.position = position;
    }
  }

  private final List<Item> items = new ArrayList<>();
  private final List<OnPageChangeListener> listeners = new ArrayList<>();
  private final DataSetObserver observer = new DataSetObserver() {
    @Override
    public void onChanged() {
      dataSetChanged();
    }
  };
  private final int touchSlop;
  private PagerAdapter adapter;
  private PageTransformer transformer;
  private boolean reverseDrawingOrder;
  private int current;
  private int pageMargin;
  private ValueAnimator settling;
  private boolean dragging;
  private boolean fakeDragging;
  private float downX;
  private float lastX;

  public ViewPager(Context context) {
    super(context);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public void addOnPageChangeListener(OnPageChangeListener listener) {
    listeners.add(listener);
  }

  public void setAdapter(PagerAdapter newAdapter) {
    if (adapter != null) {
      adapter.unregisterDataSetObserver(observer);
      for (Item item : items) {
        adapter.destroyItem(this, item.position, item.object);
      }
      items.clear();
    }
    adapter = newAdapter;
    current = 0;
    scrollTo(0, 0);
    if (adapter != null) {
      adapter.registerDataSetObserver(observer);
      populate();
    }
  }

  private int count() {
    return adapter == null ? 0 : adapter.getCount();
  }

  private void dataSetChanged() {
    for (Item item : new ArrayList<>(items)) {
      int position = adapter.getItemPosition(item.object);
      if (position == PagerAdapter.POSITION_NONE) {
        items.remove(item);
        adapter.destroyItem(this, item.position, item.object);
      } else if (position >= 0) {
        item.position = position;
      }
    }
    populate();
    if (current >= count() && count() > 0) {
      setCurrentItem(count() - 1, false);
    }
  }

  /** Instantiates each page the pager does not hold yet. */
  private void populate() {
    // Every page is instantiated and kept, unlike androidx, which holds only the pages within the
    // offscreen limit (one each side by default) and also calls startUpdate, setPrimaryItem and
    // finishUpdate.
    for (int position = 0; position < count(); position++) {
      boolean held = false;
      for (Item item : items) {
        held |= item.position == position;
      }
      if (!held) {
        items.add(new Item(adapter.instantiateItem(this, position), position));
      }
    }
    requestLayout();
  }

  public int getCurrentItem() {
    return current;
  }

  public void setCurrentItem(int item, boolean smoothScroll) {
    if (count() == 0) {
      return;
    }
    item = Math.max(0, Math.min(count() - 1, item));
    boolean changed = item != current;
    current = item;
    scrollToPage(item, smoothScroll);
    if (changed) {
      for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
        listener.onPageSelected(item);
      }
    }
  }

  private int stride() {
    return getWidth() - getPaddingLeft() - getPaddingRight() + pageMargin;
  }

  private void scrollToPage(int page, boolean smooth) {
    if (settling != null) {
      settling.cancel();
    }
    if (!smooth) {
      scrollTo(page * stride(), 0);
      return;
    }
    int from = getScrollX();
    settling = ValueAnimator.ofFloat(0, 1);
    // A fixed 250 ms, where androidx derives the settle duration from distance and velocity, up to
    // 600 ms.
    settling.setDuration(250);
    settling.addUpdateListener(a -> scrollTo(
        from + (int) ((page * stride() - from) * (Float) a.getAnimatedValue()), 0));
    settling.start();
  }

  public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
    this.transformer = transformer;
    this.reverseDrawingOrder = reverseDrawingOrder;
    setChildrenDrawingOrderEnabled(true);
    transformPages();
  }

  @Override
  protected int getChildDrawingOrder(int childCount, int drawingPosition) {
    // Orders by child index, where androidx sorts the children by page position before reversing.
    return reverseDrawingOrder && transformer != null ? childCount - 1 - drawingPosition
        : drawingPosition;
  }

  public void setPageMargin(int marginPixels) {
    pageMargin = marginPixels;
    requestLayout();
  }

  public boolean beginFakeDrag() {
    if (dragging) {
      return false;
    }
    fakeDragging = true;
    if (settling != null) {
      settling.cancel();
    }
    return true;
  }

  public void fakeDragBy(float xOffset) {
    if (!fakeDragging) {
      throw new IllegalStateException("No fake drag in progress. Call beginFakeDrag first.");
    }
    dragBy(xOffset);
  }

  public void endFakeDrag() {
    if (!fakeDragging) {
      throw new IllegalStateException("No fake drag in progress. Call beginFakeDrag first.");
    }
    fakeDragging = false;
    settle();
  }

  public boolean isFakeDragging() {
    return fakeDragging;
  }

  private void dragBy(float dx) {
    int max = Math.max(0, (count() - 1) * stride());
    scrollTo((int) Math.max(0, Math.min(max, getScrollX() - dx)), 0);
  }

  private void settle() {
    // Settles on the nearest page only; androidx also weighs the release velocity and fling
    // distance.
    setCurrentItem(stride() > 0 ? Math.round(getScrollX() / (float) stride()) : 0, true);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = getDefaultSize(0, widthMeasureSpec);
    int height = getDefaultSize(0, heightMeasureSpec);
    setMeasuredDimension(width, height);
    int pageWidth = MeasureSpec.makeMeasureSpec(
        width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
    int pageHeight = MeasureSpec.makeMeasureSpec(
        height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).measure(pageWidth, pageHeight);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      for (Item item : items) {
        if (adapter.isViewFromObject(child, item.object)) {
          int left = getPaddingLeft() + item.position * stride();
          child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
              getPaddingTop() + child.getMeasuredHeight());
        }
      }
    }
    if (!dragging && !fakeDragging && (settling == null || !settling.isRunning())) {
      scrollTo(current * stride(), 0);
    }
    transformPages();
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    transformPages();
  }

  private void transformPages() {
    if (transformer == null || stride() <= 0) {
      return;
    }
    for (int i = 0; i < getChildCount(); i++) {
      View page = getChildAt(i);
      // Unlike androidx, subtracts the left padding and divides by the stride, margin included;
      // androidx uses child left minus scroll over the client width.
      transformer.transformPage(page,
          (page.getLeft() - getPaddingLeft() - getScrollX()) / (float) stride());
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return track(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    track(event);
    return true;
  }

  /** Follows a finger; a horizontal move past the touch slop drags the pages. */
  private boolean track(MotionEvent event) {
    float x = event.getX();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = x;
        lastX = x;
        dragging = false;
        break;
      case MotionEvent.ACTION_MOVE:
        if (!dragging && Math.abs(x - downX) > touchSlop) {
          dragging = true;
          getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (dragging) {
          dragBy(x - lastX);
        }
        lastX = x;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (dragging) {
          dragging = false;
          settle();
        }
        break;
      default:
    }
    return dragging;
  }
}
