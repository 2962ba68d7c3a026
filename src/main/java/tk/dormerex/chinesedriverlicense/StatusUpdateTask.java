/*
 * On each tick, applies any pending scale to questionImage's layout. When mode is set, it then
 * writes elapsed time and progress to titleText and the correct, wrong and skipped tallies to
 * statsText, reading and writing MainActivity fields directly.
 */
package tk.dormerex.chinesedriverlicense;

import android.app.Activity;
import android.widget.RelativeLayout;
import tk.dormerex.util.PeriodicTask;
import tk.dormerex.util.TimeFormat;

class StatusUpdateTask extends PeriodicTask {
    final MainActivity mainActivity;

    StatusUpdateTask(MainActivity mainActivity, Activity activity, long updateInterval) {
        super(activity, updateInterval);
        this.mainActivity = mainActivity;
    }

    @Override
    public void onTick() {
        // A scale above 1.0 marks a pending resize, reset to 1.0 afterwards so it runs once; e.g.
        // 200x150 at 1.5 becomes 300x225.
        if (mainActivity.imageScale > 1.0) {
            int visiblePictureWidth  = (int) (mainActivity.questionImage.getWidth()  * mainActivity.imageScale);
            int visiblePictureHeight = (int) (mainActivity.questionImage.getHeight() * mainActivity.imageScale);
            // Returning here keeps the scale pending and skips the text update, so a later tick
            // retries.
            if (visiblePictureWidth < 10) return;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(visiblePictureWidth, visiblePictureHeight);
            mainActivity.questionImage.setLayoutParams(params);
            mainActivity.imageScale = 1.0;
        }

        String modeName = "";
        switch (mainActivity.mode) {
            case 0: modeName = "Training "; break;
            case 1: modeName = "Test "; break;
            default: break;
        }
        if (mainActivity.mode >= 0) {
            mainActivity.titleText.setText(modeName + TimeFormat.formatElapsed(mainActivity.startTime) +
                    " (" + Integer.toString(mainActivity.answeredCount) + "/" + Integer.toString(mainActivity.questionCount) + ")");

            // Skipped is answered minus correct minus wrong, less one while the current question
            // is unanswered; e.g. 10, 6, 2, unanswered gives 1.
            mainActivity.skippedCount = mainActivity.answeredCount - mainActivity.correctCount - mainActivity.wrongCount;
            if (!mainActivity.answered) mainActivity.skippedCount--;
            mainActivity.statsText.setText("Correct:" + Integer.toString(mainActivity.correctCount) + "; " +
                    "Wrong:" + Integer.toString(mainActivity.wrongCount) + "; " +
                    "Skipped:" + Integer.toString(mainActivity.skippedCount) + ";");
        }
    }
}
