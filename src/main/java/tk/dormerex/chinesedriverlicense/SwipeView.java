/*
 * Passes touch events to its gestureDetector and maps a left swipe to
 * mainActivity.showNextQuestion; right swipes do nothing, and the up and down callbacks are
 * inherited from GestureBaseView.
 */
package tk.dormerex.chinesedriverlicense;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

class SwipeView extends GestureBaseView {
    final MainActivity mainActivity;

    SwipeView(MainActivity mainActivity, Context context) {
        super(context);
        this.mainActivity = mainActivity;
    }

    @Override public void onSwipeRight() {}

    @Override
    public void onSwipeLeft() {
        mainActivity.showNextQuestion();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
