/*
 * Gives the screen tests one MainActivity, built by start() and kept in controller and activity,
 * which every helper reads. Because of that, start() must run before any other helper. menu, fling
 * and swipeLeft act as the user. text, shownId and query read the screen and the database, and
 * rightButton and wrongButton pick an answer button from answer_correct. tick waits in real time
 * for the timer and then runs the main looper. field reads private fields by reflection.
 */
package tk.dormerex.chinesedriverlicense;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives MainActivity as a user does: menu items, taps, flings on the question, and the timer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    MainActivity start() {
        // setup() runs create, start and resume, so the menu and the views are ready once this
        // returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return activity = controller.get();
    }

    void setPreference(String key, String value) {
        // commit() writes at once, so a preference set before start() is visible to onCreate.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(key, value).commit();
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
    }

    /** Waits for the status timer's next tick and runs it. */
    void tick() throws InterruptedException {
        // The timer runs on its own thread in real time, so the test really sleeps. Two seconds
        // cover at least one period, and idle() then runs what the timer posted to the main
        // looper.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void fling(float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // The three events share down time t and span 100 ms, moving dx and dy in total with a
        // midpoint MOVE. For example, fling(-300, 0) goes from x 200 to 50.
        activity.scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        activity.scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200 + dy / 2, 0));
        activity.scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
    }

    void swipeLeft() {
        fling(-300, 0);
    }

    String text(int id) {
        return ((TextView)activity.findViewById(id)).getText().toString();
    }

    int shownId() {
        // Question text begins "N) ", so "1) What does..." splits to "1" and gives 1.
        return Integer.parseInt(text(R.id.txtQuestion).split("\\)")[0]);
    }

    String query(String sql, Object... args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) strings[i] = String.valueOf(args[i]);
        try (Cursor c = activity.quizDb.getReadableDatabase().rawQuery(sql, strings)) {
            // Returns the first column of the first row, or null when the query has no rows; the
            // cursor is closed either way.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The button of the shown question's answer_correct in table cdl. */
    ImageButton rightButton() {
        // answer_correct holds A to D, or Right and Wrong for right-or-wrong questions, which use
        // buttons A and C.
        switch (query("SELECT answer_correct FROM cdl WHERE id = ?", shownId())) {
            case "A": case "Right": return activity.optionA;
            case "B": return activity.optionB;
            case "C": case "Wrong": return activity.optionC;
            // D also covers any other value.
            default: return activity.optionD;
        }
    }

    ImageButton wrongButton() {
        // Returns C unless C is right, and then A. For a right-or-wrong question, this is always
        // the other choice of the two.
        return rightButton() == activity.optionC ? activity.optionA : activity.optionC;
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the runtime class itself, so a field declared in a
        // superclass is not found.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
