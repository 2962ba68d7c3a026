/*
 * Forwards any click to mainActivity.onAnswerSelected with optionD; the clicked view itself is
 * ignored.
 */
package tk.dormerex.chinesedriverlicense;

import android.view.View;

class FourthOptionClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    FourthOptionClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.onAnswerSelected(mainActivity.optionD);
    }
}
