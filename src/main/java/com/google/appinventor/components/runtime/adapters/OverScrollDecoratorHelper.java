/*
 * Wraps a vertical or horizontal scroll view in a Decorator that takes its touch events and keeps
 * one offset, the translation of the view's first child along the scroll axis. A move that the
 * view can no longer scroll itself grows the offset by half the finger's travel, and lifting or
 * cancelling animates it back to 0. Each change goes through move, which sets the translation and
 * reports the state and offset to the listener, if one is set.
 */
package com.google.appinventor.components.runtime.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * Sets up a bouncing over-scroll on a scroll view: a drag past the content's edge moves the
 * content by half the drag, and on release the content springs back.
 */
public final class OverScrollDecoratorHelper {
    /**
     * States reported to the update listener: at rest, dragged with a positive offset (start
     * side), dragged otherwise (end side), and springing back.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAG_START_SIDE = 1;
    public static final int STATE_DRAG_END_SIDE = 2;
    public static final int STATE_BOUNCE_BACK = 3;

    /**
     * Offset gained per pixel of drag: a 40 px move past the edge shifts the content 20 px.
     */
    private static final float DRAG_RATIO = 0.5f;
    private static final int BOUNCE_BACK_MILLIS = 200;

    private OverScrollDecoratorHelper() {
    }

    public static IOverScrollDecor setUpOverScroll(ScrollView view) {
        return new Decorator(view, false);
    }

    public static IOverScrollDecor setUpOverScroll(HorizontalScrollView view) {
        return new Decorator(view, true);
    }

    private static final class Decorator implements IOverScrollDecor, View.OnTouchListener {
        private final ViewGroup view;
        private final boolean horizontal;
        private IOverScrollUpdateListener listener;
        /**
         * NaN while no gesture is tracked; set by a down and reset on up or cancel.
         */
        private float last = Float.NaN;
        private float offset;

        Decorator(ViewGroup view, boolean horizontal) {
            this.view = view;
            this.horizontal = horizontal;
            view.setOnTouchListener(this);
        }

        @Override
        public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
            this.listener = listener;
        }

        /**
         * A direction of -1 asks whether the view can still scroll back toward its start, 1 toward
         * its end.
         */
        private boolean canScroll(int direction) {
            return horizontal ? view.canScrollHorizontally(direction)
                    : view.canScrollVertically(direction);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float position = horizontal ? event.getX() : event.getY();
            // Returning true keeps the event from the scroll view's own handling; false lets it
            // scroll as usual.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    last = position;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // A child may have taken the down event: the drag is then measured from here.
                    if (Float.isNaN(last)) {
                        last = position;
                        return false;
                    }
                    float delta = position - last;
                    last = position;
                    // With no over-scroll under way, a finger moving down or right (delta > 0)
                    // over-scrolls only when the view is at its start edge, one moving up or left
                    // only at its end edge. Example: at the top of a list a 30 px downward move
                    // finds canScroll(-1) false and starts an offset of 15.
                    if (offset == 0 && (delta == 0 || canScroll(delta > 0 ? -1 : 1))) {
                        return false;
                    }
                    // Once an offset exists, every move adjusts it, including moves back toward
                    // the edge: offset 15 and a 10 px move back gives 10.
                    float next = offset + delta * DRAG_RATIO;
                    // A drag back across the edge ends the over-scroll there.
                    if (offset * next < 0) {
                        next = 0;
                    }
                    // A clamped 0 falls in the end-side branch, so that state can carry an offset
                    // of 0.
                    move(next, next > 0 ? STATE_DRAG_START_SIDE : STATE_DRAG_END_SIDE);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    last = Float.NaN;
                    if (offset == 0) {
                        return false;
                    }
                    // Only a held offset starts the bounce; the up is then consumed so the scroll
                    // view does not also handle it.
                    bounceBack();
                    return true;
                default:
                    // Other actions, such as an extra pointer, are consumed only while an offset
                    // is held.
                    return offset != 0;
            }
        }

        /**
         * Animates from the current offset to 0 over 200 ms, reporting each frame as bounce-back;
         * the end listener then settles at 0 and reports idle.
         */
        private void bounceBack() {
            ValueAnimator animator = ValueAnimator.ofFloat(offset, 0);
            animator.setDuration(BOUNCE_BACK_MILLIS);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    move((Float) animation.getAnimatedValue(), STATE_BOUNCE_BACK);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    move(0, STATE_IDLE);
                }
            });
            animator.start();
        }

        /**
         * The one place that changes offset; a scroll view with no child still tracks and reports
         * the offset.
         */
        private void move(float to, int state) {
            offset = to;
            View content = view.getChildAt(0);
            if (content != null) {
                if (horizontal) {
                    content.setTranslationX(to);
                } else {
                    content.setTranslationY(to);
                }
            }
            if (listener != null) {
                listener.onOverScrollUpdate(this, state, to);
            }
        }
    }
}
