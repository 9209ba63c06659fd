/*
 * Turns raw touches on a view into swipe callbacks: onTouch passes every MotionEvent to a
 * GestureDetector, and the inner GestureListener sorts flings by their dominant axis. Only
 * onSwipeRight and onSwipeLeft are public and can be overridden. The up, down, tap, double-tap and
 * long-press hooks are private empty methods, so those gestures are detected but nothing happens.
 */
package de.dranotro.moviefinder.events;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements  View.OnTouchListener {

    private GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector's result decides whether the view consumes this event.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener{
        /**
         * Both limits must be exceeded along the dominant axis: the distance in pixels and the
         * velocity in pixels per second.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        /**
         * Returning true for the first down keeps the event stream coming; a false here would mean
         * the later move and up events, and so onFling, are never delivered.
         */
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onClick();
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleClick();
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            onLongClick();
            super.onLongPress(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {

                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger displacement picks the axis; e.g. dx=150, dy=-40 is horizontal, and
                // with velocityX above 100 and dx positive, onSwipeRight runs.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeDown();
                        } else {
                            onSwipeUp();
                        }
                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Returns false even when a swipe callback ran, so the fling is never reported as
            // consumed.
            return false;
        }
    }

    //To be overridden
    public void onSwipeRight() {
    }

    public void onSwipeLeft(){
    }

    private void onSwipeUp() {}
    private void onSwipeDown() {}
    private void onDoubleClick() {}
    private void onLongClick() {}
    private void onClick() {}
}
