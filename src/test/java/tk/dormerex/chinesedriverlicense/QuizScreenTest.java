/*
 * Drives MainActivity through ScreenTestBase: the start screen, training and test modes, scoring,
 * the pass mark, right-or-wrong questions, question images, swipe direction and bookmarks. Tests
 * that set a preference do it before start() so onCreate reads it. Waits on the status timer use
 * tick(), which sleeps in real time. Expected ids and texts come from the twelve bundled
 * questions.
 */
package tk.dormerex.chinesedriverlicense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Start, the quiz modes, and what a tap, a fling or the star does. */
public class QuizScreenTest extends ScreenTestBase {

    @Test
    public void startShowsViewsMenuAndNoQuestionYet() throws Exception {
        start();
        // Starting the activity creates the cdl.db database file, and its cursor holds all twelve
        // questions.
        assertTrue(activity.getDatabasePath("cdl.db").exists());
        assertEquals(12, ((Cursor)field(activity, "cursor")).getCount());
        // No ad service answers here: the ads SDK reports the failed load after some seconds.
        View banner = activity.findViewById(R.id.adView);
        // Ticks up to 15 times, about thirty seconds in all, and stops as soon as the banner is
        // hidden.
        for (int i = 0; i < 15 && banner.getVisibility() == View.VISIBLE; i++) tick();
        assertEquals(View.GONE, banner.getVisibility());
        // A PopupMenu supplies an empty Menu object for onCreateOptionsMenu to fill, so the item
        // count can be checked.
        Menu menu = new PopupMenu(activity, activity.scrollView).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertEquals(9, menu.size());
        // Mode -1 means no quiz has been picked yet. The question text is then empty and the
        // answer buttons are disabled.
        assertEquals(-1, activity.mode);
        assertEquals("", text(R.id.txtQuestion));
        assertFalse(activity.optionA.isEnabled());
    }

    @Test
    public void trainingShowsRightAnswerUntilComplete() throws Exception {
        setPreference("pref_question_number", "3");
        start();
        menu(R.id.action_training);
        assertEquals("1) What does this red eight-sided sign tell you?", text(R.id.txtQuestion));
        // Training marks the right answer by alpha: 255 on A, the answer to question 1, and 50 on
        // the other buttons. All buttons stay disabled.
        assertEquals(255, activity.optionA.getImageAlpha());
        assertEquals(50, activity.optionB.getImageAlpha());
        assertFalse(activity.optionA.isEnabled() || activity.optionB.isEnabled());
        tick();
        assertTrue(text(R.id.txtTitleTask).startsWith("Training "));
        swipeLeft();
        swipeLeft();
        assertEquals(3, shownId());
        swipeLeft();
        assertTrue(text(R.id.txtTitleTask).startsWith("Complete! Training "));
        // Training saves no answers, so every passed question counts as skipped: three questions
        // give Skipped:3.
        assertEquals("Correct:0; Wrong:0; Skipped:3;", text(R.id.txtStatistics));
    }

    @Test
    public void testScoresTapsAndSavesAnswers() throws Exception {
        start();
        menu(R.id.action_test);
        // Test mode enables the answer buttons, D included.
        assertTrue(activity.optionD.isEnabled());
        ImageButton right = rightButton();
        right.performClick();
        // A tap colors the chosen right button green and B red, then disables the chosen button.
        // The answer is stored as 1 for correct and -1 for wrong.
        assertEquals(Color.GREEN, ((ColorDrawable)right.getBackground()).getColor());
        assertEquals(Color.RED, ((ColorDrawable)activity.optionB.getBackground()).getColor());
        assertFalse(right.isEnabled());
        assertEquals("1", query("SELECT correct FROM answers WHERE cdl_id = 1"));
        swipeLeft();
        wrongButton().performClick();
        assertEquals("-1", query("SELECT correct FROM answers WHERE cdl_id = 2"));
        tick();
        // The title shows a minutes:seconds clock and "position/total". The total is 20 here
        // because no question count was set and only question 2 has been reached.
        assertTrue(text(R.id.txtTitleTask).matches("Test \\d\\d:\\d\\d \\(2/20\\)"));
        assertEquals("Correct:1; Wrong:1; Skipped:0;", text(R.id.txtStatistics));
    }

    @Test
    public void passMarkIsStrictlyAboveNinetyPercent() {
        setPreference("pref_question_number", "10");
        start();
        // Nine right out of ten is exactly 90 percent, so no pass is reported.
        assertEquals("Correct:9; Wrong:1; Skipped:0;", runTest(9));
        // Ten out of ten is above 90 percent, so "(Test Passed!)" is appended.
        assertEquals("Correct:10; Wrong:0; Skipped:0; (Test Passed!)", runTest(10));
    }

    private String runTest(int rightAnswers) {
        menu(R.id.action_test);
        for (int i = 0; i < 10; i++) {
            (i < rightAnswers ? rightButton() : wrongButton()).performClick();
            swipeLeft();
        }
        assertTrue(text(R.id.txtTitleTask).startsWith("Complete!"));
        return text(R.id.txtStatistics);
    }

    @Test
    public void skippedCountsOpenQuestionOnlyAtTheEnd() throws Exception {
        setPreference("pref_question_number", "3");
        start();
        menu(R.id.action_test);
        rightButton().performClick();
        swipeLeft();
        swipeLeft();
        tick();
        // On question 3, question 2 was passed without an answer and counts as skipped; the open
        // question 3 does not count yet.
        assertEquals("Correct:1; Wrong:0; Skipped:1;", text(R.id.txtStatistics));
        swipeLeft();
        // The last swipe ends the test and counts the open question 3 as well, giving Skipped:2.
        assertEquals("Correct:1; Wrong:0; Skipped:2;", text(R.id.txtStatistics));
    }

    @Test
    public void rightOrWrongUsesAAndC() {
        setPreference("pref_category", "signs");
        start();
        menu(R.id.action_test);
        swipeLeft();
        // With category "signs", the second question is id 2, which is a right-or-wrong question.
        assertEquals(2, shownId());
        assertEquals("Right or Wrong?", text(R.id.txtAnswers));
        assertEquals(R.drawable.btn_correct, shadowOf(activity.optionA.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.btn_wrong, shadowOf(activity.optionC.getDrawable()).getCreatedFromResId());
        // B and D are hidden with alpha 0 and disabled, leaving A for Right and C for Wrong.
        assertEquals(0, activity.optionB.getImageAlpha());
        assertFalse(activity.optionB.isEnabled() || activity.optionD.isEnabled());
        activity.optionA.performClick();
        swipeLeft();
        swipeLeft();
        assertEquals(4, shownId());
        activity.optionC.performClick();
        // A on question 2 and C on question 4 both score, so those answers are Right and Wrong
        // respectively, giving two correct.
        assertEquals(2, activity.correctCount);
    }

    @Test
    public void questionImageComesFromAssetsOrBgTest() {
        start();
        menu(R.id.action_training);
        // Question 1 shows a bitmap 200 pixels wide.
        assertEquals(200, ((BitmapDrawable)activity.questionImage.getDrawable()).getBitmap().getWidth());
        swipeLeft();
        swipeLeft();
        assertEquals(3, shownId());
        // Question 3 shows the bg_test drawable resource instead.
        assertEquals(R.drawable.bg_test, shadowOf(activity.questionImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void onlyLeftSwipeShowsNextQuestion() {
        start();
        menu(R.id.action_training);
        fling(300, 0);
        fling(0, 300);
        fling(0, -300);
        // Right, down and up flings all leave question 1 in place; only the left fling afterwards
        // moves on.
        assertEquals(1, shownId());
        swipeLeft();
        assertEquals(2, shownId());
    }

    @Test
    public void bookmarkTogglesOnAndOff() {
        start();
        menu(R.id.action_training);
        View star = activity.findViewById(R.id.btnStarBookmark);
        star.performClick();
        assertEquals("1", query("SELECT favorite FROM cdl WHERE id = 1"));
        assertTrue(star.isSelected());
        assertEquals("Question number 1 has been bookmarked!", ShadowToast.getTextOfLatestToast());
        star.performClick();
        // The second tap clears the favorite column back to 0 and deselects the star. The toast
        // wording follows the new state.
        assertEquals("0", query("SELECT favorite FROM cdl WHERE id = 1"));
        assertFalse(star.isSelected());
        assertEquals("Question number 1 has been unbookmarked!", ShadowToast.getTextOfLatestToast());
    }

    private void bookmarkFirstQuestion() {
        menu(R.id.action_training);
        activity.findViewById(R.id.btnStarBookmark).performClick();
    }

    @Test
    public void trainBookmarks() {
        start();
        menu(R.id.action_training_bookmarks);
        assertEquals("No questions have been bookmarked yet.", ShadowToast.getTextOfLatestToast());
        // With no bookmarks, the mode menu shows a toast and does not start a quiz.
        assertEquals(-1, activity.mode);
        bookmarkFirstQuestion();
        swipeLeft();
        menu(R.id.action_training_bookmarks);
        // After question 1 is bookmarked, the bookmark run holds only that question, with its star
        // already selected, so one swipe completes it.
        assertEquals(1, shownId());
        assertTrue(activity.findViewById(R.id.btnStarBookmark).isSelected());
        swipeLeft();
        assertTrue(text(R.id.txtTitleTask).startsWith("Complete!"));
    }

    @Test
    public void testBookmarks() {
        start();
        menu(R.id.action_test_bookmarks);
        assertEquals("No questions have been bookmarked yet.", ShadowToast.getTextOfLatestToast());
        bookmarkFirstQuestion();
        menu(R.id.action_test_bookmarks);
        assertEquals(1, shownId());
        activity.optionA.performClick();
        swipeLeft();
        // One correct answer out of one is 100 percent, above the pass mark.
        assertEquals("Correct:1; Wrong:0; Skipped:0; (Test Passed!)", text(R.id.txtStatistics));
    }

    @Test
    public void emptyCategoryTellsOfPro() {
        setPreference("pref_category", "accidents");
        start();
        menu(R.id.action_training);
        assertEquals("PRO Version has questions in this category.", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toast so the next assertion proves that test mode shows its own
        // toast.
        ShadowToast.reset();
        menu(R.id.action_test);
        assertEquals("PRO Version has questions in this category.", ShadowToast.getTextOfLatestToast());
        // No question is loaded when the category is empty.
        assertEquals("", text(R.id.txtQuestion));
    }
}
