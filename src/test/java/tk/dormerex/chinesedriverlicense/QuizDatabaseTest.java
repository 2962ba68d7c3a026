/*
 * Tests QuizDatabase directly on a fresh Robolectric application: how getQuestions orders, limits
 * and filters the twelve bundled questions after answers are saved. The ids helper turns a
 * returned cursor into its list of id values and closes it.
 */
package tk.dormerex.chinesedriverlicense;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The order and filter of the questions. */
@RunWith(RobolectricTestRunner.class)
public class QuizDatabaseTest {
    private final QuizDatabase quizDb = new QuizDatabase(RuntimeEnvironment.getApplication());

    private List<Integer> ids(Cursor cursor) {
        List<Integer> ids = new ArrayList<>();
        // Starts at the cursor's current row without moving it first. This relies on getQuestions
        // returning the cursor already on its first row; an empty cursor is after last at once and
        // gives an empty list.
        for (; !cursor.isAfterLast(); cursor.moveToNext()) ids.add(cursor.getInt(cursor.getColumnIndex("id")));
        cursor.close();
        return ids;
    }

    @Test
    public void unansweredFirstThenLowestScore() {
        quizDb.saveAnswer(1, 1);
        quizDb.saveAnswer(2, -1);
        quizDb.saveAnswer(3, -1);
        quizDb.saveAnswer(3, -1);
        // Unanswered questions 4 to 12 come first, in id order. The answered ones follow in the
        // order their answer values sum to: 3 is -1 plus -1, giving -2, then 2 at -1, then 1 at
        // +1.
        assertEquals(Arrays.asList(4, 5, 6, 7, 8, 9, 10, 11, 12, 3, 2, 1), ids(quizDb.getQuestions(20, false, "")));
        // A limit of 2 keeps only the first two rows of that same order.
        assertEquals(Arrays.asList(4, 5), ids(quizDb.getQuestions(2, false, "")));
    }

    @Test
    public void categoryFiltersQuestions() {
        // The "rules" category is ids 7 to 12, and "care" matches no question at all.
        assertEquals(Arrays.asList(7, 8, 9, 10, 11, 12), ids(quizDb.getQuestions(20, false, "rules")));
        assertEquals(0, quizDb.getQuestions(20, false, "care").getCount());
    }
}
