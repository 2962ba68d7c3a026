/*
 * Sorts flings into four swipe directions for a GestureBaseView: the larger of the horizontal and
 * vertical displacement picks the axis, and only flings strictly past both the distance and
 * velocity thresholds trigger a callback.
 */
package tk.dormerex.chinesedriverlicense;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final float SWIPE_THRESHOLD = 100.0F;
    private static final float SWIPE_VELOCITY_THRESHOLD = 100.0F;

    final GestureBaseView gestureView;

    SwipeGestureListener(GestureBaseView gestureView) {
        super();
        this.gestureView = gestureView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // Ties go to the vertical branch; e.g. dx 150, dy 40, velocityX 300 swipes right.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        gestureView.onSwipeRight();
                    } else {
                        gestureView.onSwipeLeft();
                    }
                }
            } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY > 0) {
                    gestureView.onSwipeDown();
                } else {
                    gestureView.onSwipeUp();
                }
            }
            // Any fling handled without exception returns true, even below thresholds; a caught
            // exception is printed and yields false.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
