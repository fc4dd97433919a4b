// Stand-in for androidx's PagerAdapter: the pages of a ViewPager.
package androidx.viewpager.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
  /** The page has not moved. */
  public static final int POSITION_UNCHANGED = -1;
  /** The page is gone. */
  public static final int POSITION_NONE = -2;

  private final DataSetObservable observable = new DataSetObservable();

  public abstract int getCount();

  public abstract boolean isViewFromObject(View view, Object object);

  /**
   * Abstract here, unlike androidx, where it defaults to a deprecated overload that throws unless
   * overridden.
   */
  public abstract Object instantiateItem(ViewGroup container, int position);

  public abstract void destroyItem(ViewGroup container, int position, Object object);

  public int getItemPosition(Object object) {
    return POSITION_UNCHANGED;
  }

  public void notifyDataSetChanged() {
    observable.notifyChanged();
  }

  void registerDataSetObserver(DataSetObserver observer) {
    observable.registerObserver(observer);
  }

  void unregisterDataSetObserver(DataSetObserver observer) {
    observable.unregisterObserver(observer);
  }
}
