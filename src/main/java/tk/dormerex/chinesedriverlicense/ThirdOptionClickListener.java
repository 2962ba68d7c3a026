/*
 * Forwards any click to mainActivity.onAnswerSelected with optionC; the clicked view itself is
 * ignored.
 */
package tk.dormerex.chinesedriverlicense;

import android.view.View;

class ThirdOptionClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    ThirdOptionClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.onAnswerSelected(mainActivity.optionC);
    }
}
