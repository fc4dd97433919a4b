/*
 * Shows other components' views as swipeable pages of an Android ViewPager. The public components
 * list is the one source of pages: the inner adapter reads its size and entries, adds a page's
 * view to the pager when asked for it and removes that view when the page is destroyed. The add
 * functions first detach a page view from its old parent, then change the list and notify the
 * adapter; inserting and removing also clear and restore the adapter around the change. The
 * selected page is reported as the PageChanged event, and a property chooses one of two
 * transformers that set alpha, translation and scale from each page's scroll offset.
 */
package com.google.appinventor.components.runtime;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.common.ComponentCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for PageViews.
 */
@DesignerComponent(version = 1, description = "Network And Vpn Checker Component.", versionName = "<p>A non-visible component that, can helps you to get vpn connection status. " + "<a href='https://docs.builder.example/docs/'>Learn More.</a><br></p>" + "<b>Component version: 1.0.0</b>", category = ComponentCategory.LAYOUT, nonVisible = false, iconName = "images/HorizontalViewPager.png")
@SimpleObject
public class HorizontalViewPager extends AndroidViewComponent {

    /**
     * Index in this list equals page index in the pager; Components() hands out this same list
     * object.
     */
    public final ArrayList<AndroidViewComponent> components = new ArrayList<>();


    private final ViewPager view;
    private final ViewPagerAdapter adapter;

    public HorizontalViewPager(ComponentContainer container) {
        super(container.$form());

        view = new ViewPager(container.$context());

        // The listener is attached before the adapter so that selections made once pages exist are
        // reported as PageChanged with the new index.
        view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PageChanged(position);
            }
        });

        adapter = new ViewPagerAdapter();

        view.setAdapter(adapter);

        container.$add(this);
    }


    /**
     * Event invoked when current page is changed
     */
    @SimpleEvent(description = "Event invoked when current page is changed")
    public void PageChanged(int index) {
        EventDispatcher.dispatchEvent(this, "PageChanged", index);
    }

    @SimpleProperty
    public void UseDepthPageTransformer(boolean depthTransform) {
        if (depthTransform) {
            // The true argument asks ViewPager to draw pages in reverse order; each call replaces
            // the earlier transformer.
            view.setPageTransformer(true, new DepthPageTransformer());
        } else {
            view.setPageTransformer(true, new SimplePageTransformer());
        }
    }

    @SimpleFunction(description = "Scroll to the given index view and sets as current item")
    public void ScrollTo(int index, boolean smoothScroll) {
        view.setCurrentItem(index, smoothScroll);
    }

    /**
     * Returns number of views added
     */
    @SimpleFunction(description = "Returns number of views added to the view pager")
    public int GetComponentsCount() {
        // The count is the size of the components list, read through the adapter.
        return adapter.getCount();
    }

    /**
     * Returns current view index
     */
    @SimpleFunction(description = "Returns current view index")
    public int GetCurrentItemIndex() {
        return view.getCurrentItem();
    }


    @SimpleFunction
    public void AddComponent(AndroidViewComponent page) {

        // Android refuses to add a view that already has a parent, so the page view is detached
        // here before instantiateItem adds it to the pager.
        ViewGroup parent = (ViewGroup) page.getView().getParent();
        if (parent != null) {
            parent.removeView(page.getView());
        }

        components.add(page);

        // Appending does not move existing positions, so a notify is enough for the pager to read
        // the new count.
        adapter.notifyDataSetChanged();
    }

    @SimpleFunction
    public void AddComponentAt(AndroidViewComponent page, int position) {

        ViewGroup parent = (ViewGroup) page.getView().getParent();

        if (parent != null) {
            parent.removeView(page.getView());
        }
        // The pages are rebuilt as in RemoveView, since the inserted page moves the ones after it.
        view.setAdapter(null);
        // List.add inserts before the current occupant, so inserting C at 1 into [A, B] gives [A,
        // C, B]; a position below 0 or above the size throws.
        components.add(position, page);
        view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @SimpleFunction
    public void RemoveView(AndroidViewComponent page) {
        // Clearing the adapter makes the pager destroy its current items while the list still
        // matches their positions, which destroyItem depends on; removing first would detach the
        // wrong views.
        view.setAdapter(null);

        // Removes the first equal entry; a page not in the list leaves it unchanged.
        components.remove(page);

        view.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    @SimpleFunction
    public void RemoveViewAt(int position) {
        view.setAdapter(null);

        // The int overload of remove takes an index and throws when it is out of range.
        components.remove(position);

        view.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }


    @SimpleFunction
    public void RemoveComponent(AndroidViewComponent page) {
        // Same effect as RemoveView.
        RemoveView(page);
    }

    @SimpleFunction
    public List<AndroidViewComponent> Components() {
        return components;
    }


    @SimpleFunction
    public void setPageMargin(int marginPixels) {
        // The gap between adjacent pages, in pixels.
        view.setPageMargin(marginPixels);
    }

    /**
     * A fake drag starts with beginFakeDragging, moves with fakeDragBy and finishes here;
     * ViewPager throws if fakeDragBy or endFakeDrag is called with no fake drag in progress.
     */
    @SimpleFunction
    public void endFakeDragging() {
        view.endFakeDrag();
    }

    @SimpleFunction
    public void fakeDragBy(float xOffset) {
        view.fakeDragBy(xOffset);
    }

    @SimpleFunction
    public void beginFakeDragging() {
        view.beginFakeDrag();
    }

    @SimpleFunction
    public boolean isFakeDragging() {
        return view.isFakeDragging();
    }

    @Override
    public View getView() {
        return view;
    }

    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return components.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so a view matches only its
            // own key.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = components.get(position).getView();

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is looked up by position in the list rather than taken from object, so the
            // list must not have changed since the page was created.
            container.removeView(components.get(position).getView());
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            android.widget.LinearLayout layout;
            public ViewHolder(android.widget.LinearLayout itemView) {
                super(itemView);
                layout = itemView;
            }
        }
    }

    private class SimplePageTransformer implements ViewPager.PageTransformer {
        public void transformPage(View page, float position) {
            // Position is the page's offset in page widths: 0 is centred, -1 one page left, 1 one
            // page right.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.setAlpha(0);
            } else if (position <= 1) { // [-1,1]
                page.setAlpha(1);

                // Cancels the horizontal slide and moves the page vertically instead: at position
                // 0.5 with height 800, it shifts back half a width and 400 pixels down.
                page.setTranslationX(page.getWidth() * -position);

                page.setTranslationY(page.getHeight() * position);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                page.setAlpha(0);
            }

        }
    }

    private class DepthPageTransformer implements ViewPager.PageTransformer {
        /**
         * Smallest scale, reached by a page one full page to the right.
         */
        private static final float MIN_SCALE = 0.95f;

        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.setAlpha(0);
            } else if (position <= 0) { // [-1,0]
                // Pages at or left of centre move like SimplePageTransformer and are reset to full
                // scale, clearing any scale left from the (0,1] branch.
                page.setAlpha(1);
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
                page.setScaleX(1);
                page.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                page.setAlpha(1 - position);

                // Counteract the default slide transition
                page.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                // At position 0.5 the page has alpha 0.5 and scale 0.95 + 0.05 × 0.5 = 0.975.
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                page.setAlpha(0);
            }
        }
    }
}
