/*
 * Lays out navigation items in a centred horizontal row and keeps one of them active.
 * createChildNavItems collects the BubbleToggleView children into the items list, gives each a
 * click handler that activates its index and reports it, and then reactivates the remembered
 * position. setCurrentActiveItem and setBadgeValue act only on indexes within that list, so they
 * do nothing before it has been built.
 */
package com.lanlaro.bubblenavigation;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lanlaro.bubblenavigation.listener.BubbleNavigationChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of BubbleToggleView items: tapping one activates it, deactivates the others and tells the
 * change listener its position. The first item starts active.
 */
public class BubbleNavigationLinearView extends LinearLayout {
    private final List<BubbleToggleView> items = new ArrayList<>();
    private BubbleNavigationChangeListener navigationChangeListener;
    /**
     * -1 until an item is activated; createChildNavItems clamps it, so its first call activates
     * item 0.
     */
    private int currentActiveItemPosition = -1;

    public BubbleNavigationLinearView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setNavigationChangeListener(BubbleNavigationChangeListener listener) {
        navigationChangeListener = listener;
    }

    /** Wires the BubbleToggleView children added so far. */
    public void createChildNavItems() {
        items.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BubbleToggleView) {
                // The index counts only toggle children, so other views in the row don't shift the
                // positions: toggle, other view, toggle gives positions 0 and 1.
                final int position = items.size();
                items.add((BubbleToggleView) child);
                child.setOnClickListener(v -> {
                    setCurrentActiveItem(position);
                    if (navigationChangeListener != null) {
                        navigationChangeListener.onNavigationChanged(v, position);
                    }
                });
            }
        }
        if (!items.isEmpty()) {
            // A remembered position beyond the list, say 4 with 3 items, falls to 2; -1 becomes 0.
            setCurrentActiveItem(Math.max(0, Math.min(currentActiveItemPosition, items.size() - 1)));
        }
    }

    public int getCurrentActiveItemPosition() {
        return currentActiveItemPosition;
    }

    public void setCurrentActiveItem(int position) {
        // Out-of-range positions, including any on an empty list, change nothing and keep the old
        // position.
        if (position < 0 || position >= items.size()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (i == position) {
                items.get(i).activate();
            } else {
                items.get(i).deactivate();
            }
        }
        currentActiveItemPosition = position;
    }

    public void setBadgeValue(int position, String value) {
        if (position >= 0 && position < items.size()) {
            items.get(position).setBadgeText(value);
        }
    }
}
