/*
 * Forwards any click to mainActivity.onAnswerSelected with optionA; the clicked view itself is
 * ignored.
 */
package tk.dormerex.chinesedriverlicense;

import android.view.View;

class FirstOptionClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    FirstOptionClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.onAnswerSelected(mainActivity.optionA);
    }
}
