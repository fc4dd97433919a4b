package com.google.appinventor.components.runtime.adapters;

/**
 * Told each over-scroll offset: positive past the start edge, negative past the end edge, 0 when
 * the content is back in place.
 */
public interface IOverScrollUpdateListener {
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
