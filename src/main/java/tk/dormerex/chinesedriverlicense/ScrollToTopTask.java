/*
 * Runnable that scrolls mainActivity.scrollView fully upward when run; it holds no state besides
 * the activity.
 */
package tk.dormerex.chinesedriverlicense;

import android.widget.ScrollView;

class ScrollToTopTask implements Runnable {
    final MainActivity mainActivity;

    ScrollToTopTask(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        mainActivity.scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
