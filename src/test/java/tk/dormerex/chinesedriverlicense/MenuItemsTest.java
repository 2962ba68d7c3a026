/*
 * Checks the menu actions outside the quiz itself through ScreenTestBase. These are the statistics
 * on the help screen, reset, settings, the two store pages and the release of resources when the
 * activity is destroyed. Every test calls start() first. Help and Settings are not driven through
 * clicks: the intent that MainActivity started is taken from the shadow application and built into
 * a real activity to read or change.
 */
package tk.dormerex.chinesedriverlicense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The menu items around the quiz, and closing the app. */
public class MenuItemsTest extends ScreenTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens help from the menu, then builds HelpActivity from the exact intent MainActivity
     * started, so the returned text is the statistics extra as the user would see it.
     */
    private String statistics() {
        menu(R.id.action_help);
        Intent intent = shadowOf(app).getNextStartedActivity();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        return ((TextView)help.findViewById(R.id.txtHelpStatistics)).getText().toString();
    }

    @Test
    public void statisticsCountAnswersInHelp() {
        start();
        assertEquals("No statistics right now. Start using the app.", statistics());
        menu(R.id.action_test);
        rightButton().performClick();
        swipeLeft();
        wrongButton().performClick();
        swipeLeft();
        rightButton().performClick();
        // Right, wrong, right over three questions gives one wrong and two correct answers, listed
        // with Wrong first.
        assertEquals("Until now you have answered this way:\n- Wrong:1\n- Correct:2\n", statistics());
    }

    @Test
    public void resetEmptiesAnswers() {
        start();
        menu(R.id.action_test);
        rightButton().performClick();
        menu(R.id.action_reset);
        assertEquals("The Answers have been reset!", ShadowToast.getTextOfLatestToast());
        // Reset must empty the answers table itself, not just the counters on screen.
        assertEquals("0", query("SELECT count(*) FROM answers"));
        assertEquals("No statistics right now. Start using the app.", statistics());
    }

    @Test
    public void settingsApplyAtNextModeMenuPickAndStart() throws Exception {
        start();
        menu(R.id.action_settings);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setValue on these preference objects writes to the default shared preferences that
        // MainActivity reads.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ((ListPreference)settings.findPreference("pref_question_number")).setValue("5");
        ((ListPreference)settings.findPreference("pref_category")).setValue("rules");
        ((ListPreference)settings.findPreference("pref_image_size")).setValue("2");

        menu(R.id.action_training);
        // With category "rules", the first question shown is 7; QuizDatabaseTest shows that rules
        // covers ids 7 to 12.
        assertEquals(7, shownId());
        for (int i = 0; i < 5; i++) swipeLeft();
        // pref_question_number 5 limits the run to five questions, so the fifth left swipe passes
        // the last one and shows the completed title.
        assertTrue(text(R.id.txtTitleTask).startsWith("Complete!"));

        ((ListPreference)settings.findPreference("pref_category")).setValue("");
        ((ListPreference)settings.findPreference("pref_question_number")).setValue("20");
        ((CheckBoxPreference)settings.findPreference("pref_question_random")).setChecked(true);
        menu(R.id.action_training);
        List<Integer> shown = new ArrayList<>();
        // The loop records the shown id, then swipes, so it records twelve questions. Twelve is
        // the whole bank, because a count of 20 with no category yields all 12.
        for (int i = 0; i < 12; i++, swipeLeft()) shown.add(shownId());
        assertEquals(12, shown.stream().distinct().count());
        // Twelve distinct ids that differ from 1 to 12 show that pref_question_random changed the
        // order.
        assertFalse(shown.equals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)));

        tick();
        // The image size chosen in settings has not been applied during this activity's life, so
        // the width is still MATCH_PARENT after a tick.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.questionImage.getLayoutParams().width);
        start();
        int width = activity.questionImage.getWidth();
        tick();
        // After a fresh start, the image size "2" doubles the measured width; for example, 300
        // becomes 600.
        assertEquals(2 * width, activity.questionImage.getLayoutParams().width);
    }

    private void storePage(int item, String id) {
        start();
        menu(item);
        // With no activity checks, the first intent started is the market URI for the given
        // package id.
        assertEquals(Uri.parse("market://details?id=" + id), shadowOf(app).getNextStartedActivity().getData());

        Intent http = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + id));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(http, browser);
        // With checks on, the browser registered just above resolves only the web-page intent. The
        // second click is therefore expected to start that intent's page instead of the market
        // URI.
        shadowOf(app).checkActivities(true);
        menu(item);
        assertEquals(http.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void rateOpensStorePage() {
        storePage(R.id.action_rate, "tk.dormerex.chinesedriverlicense");
    }

    @Test
    public void proOpensStorePageOfPro() {
        storePage(R.id.action_pro, "tk.dormerex.chinesedriverlicense_pro");
    }

    @Test
    public void closeReleasesBannerCursorAndDatabase() throws Exception {
        // Threads alive before start() are excluded, so only the timer this activity creates can
        // match below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        start();
        // Gives the timer thread time to start, so its stack shows a PeriodicTask frame.
        Thread.sleep(200);
        Thread timer = null;
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement frame : thread.getValue())
                if (!before.contains(thread.getKey()) && frame.getClassName().equals("tk.dormerex.util.PeriodicTask"))
                    timer = thread.getKey();
        // The banner object is read before destroy, so its adView field can be checked after the
        // activity drops it.
        Object banner = field(activity, "adBanner");
        controller.pause().stop().destroy();
        // Waits up to two seconds for the timer thread to end after destroy; then the banner's
        // view, the cursor and the database must all be released.
        timer.join(2000);
        assertFalse(timer.isAlive());
        assertNull(field(banner, "adView"));
        assertTrue(((Cursor)field(activity, "cursor")).isClosed());
        assertFalse(((SQLiteDatabase)field(activity.quizDb, "db")).isOpen());
    }
}
