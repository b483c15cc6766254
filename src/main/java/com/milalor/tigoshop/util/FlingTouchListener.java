package com.milalor.tigoshop.util;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports sideways flings on a vertical list, the gesture of a user trying to swipe to the next
 * tab. It attaches itself to the list and never takes the touch from it, so scrolling and taps work
 * as before.
 */
public class FlingTouchListener extends GestureDetector.SimpleOnGestureListener
        implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final Runnable onFling;

    public FlingTouchListener(RecyclerView recyclerView, Runnable onFling) {
        this.onFling = onFling;
        // The callback and detector are set before the listener is added, so the first event
        // already finds them.
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), this);
        recyclerView.addOnItemTouchListener(this);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only a fling that is more sideways than up or down counts.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            onFling.run();
            // True only tells the detector the fling was handled. It does not take the touch from
            // the list.
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Every event goes to the detector, including the down that starts a fling, so it can
        // measure velocity.
        gestureDetector.onTouchEvent(event);
        // Never intercepting keeps scrolling and child taps working. For the same reason,
        // onTouchEvent below is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
