/*
 * Holds a GestureDetector built with a SwipeGestureListener that is handed this object, plus four
 * swipe callbacks that do nothing. The class is abstract, so a subclass must supply the onTouch
 * method that View.OnTouchListener requires.
 */
package tk.dormerex.chinesedriverlicense;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

/**
 * A touch listener that reports flings through SwipeGestureListener as swipes in four directions;
 * each swipe does nothing unless a subclass overrides it.
 */
abstract class GestureBaseView implements View.OnTouchListener {
    final GestureDetector gestureDetector;

    GestureBaseView(Context context) {
        gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
    }

    public void onSwipeRight() {}

    public void onSwipeLeft() {}

    public void onSwipeUp() {}

    public void onSwipeDown() {}
}
