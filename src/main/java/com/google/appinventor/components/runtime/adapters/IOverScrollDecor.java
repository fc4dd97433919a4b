package com.google.appinventor.components.runtime.adapters;

/**
 * An over-scroll effect set up on a scroll view by OverScrollDecoratorHelper.
 */
public interface IOverScrollDecor {
    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);
}
