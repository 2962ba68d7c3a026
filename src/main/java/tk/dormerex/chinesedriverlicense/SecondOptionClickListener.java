/*
 * Forwards any click to mainActivity.onAnswerSelected with optionB; the clicked view itself is
 * ignored.
 */
package tk.dormerex.chinesedriverlicense;

import android.view.View;

class SecondOptionClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    SecondOptionClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.onAnswerSelected(mainActivity.optionB);
    }
}
