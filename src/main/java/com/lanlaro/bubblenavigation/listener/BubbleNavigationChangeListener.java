package com.lanlaro.bubblenavigation.listener;

import android.view.View;

/**
 * Told which item the user chose in a BubbleNavigationLinearView.
 */
public interface BubbleNavigationChangeListener {
    void onNavigationChanged(View view, int position);
}
