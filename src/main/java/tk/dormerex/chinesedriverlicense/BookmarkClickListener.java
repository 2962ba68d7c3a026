/*
 * Toggles the bookmark on the question shown in MainActivity: the clicked view's selected flag is
 * read as the current state, the opposite value is passed to quizDb.setFavorite for currentId, and
 * a short toast reports it.
 */
package tk.dormerex.chinesedriverlicense;

import android.view.View;
import android.widget.Toast;

class BookmarkClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    BookmarkClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        boolean isFavoriteQuestion = v.isSelected();
        String actionTaken;
        if (isFavoriteQuestion) {
            mainActivity.quizDb.setFavorite(mainActivity.currentId, 0);
            actionTaken = "unbookmarked";
        } else {
            mainActivity.quizDb.setFavorite(mainActivity.currentId, 1);
            actionTaken = "bookmarked";
        }
        // Flipped after the store call so the next click reads the state just written.
        v.setSelected(!isFavoriteQuestion);
        Toast.makeText(mainActivity, "Question number " + mainActivity.currentId + " has been " + actionTaken + "!", Toast.LENGTH_SHORT).show();
    }
}
