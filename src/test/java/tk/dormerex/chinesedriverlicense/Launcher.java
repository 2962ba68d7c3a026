/*
 * Runs the app from the command line in a Robolectric sandbox. main passes its arguments through a
 * system property and has JUnitCore run the single test method. That method starts the package's
 * launch activity and clicks each named menu item by resource id. It then lets the status timer
 * post once, drains the main looper and prints the visible texts, the latest toast and every
 * activity start the app requested. The exit code reports whether any step threw.
 */
package tk.dormerex.chinesedriverlicense;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command, not a test: Robolectric is the app's host here, and JUnit only boots its
 * sandbox. Starts the launcher activity as Android does, selects the menu items named on the
 * command line (by id name, such as action_training) in order, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // JUnitCore cannot hand arguments to a test method, so they travel in this property. For
        // example, "action_training action_help" is read back in start().
        System.setProperty("launcher.menu", String.join(" ", args));
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits with 0 only when start() finished without an exception; any failure's trace has
        // already gone to stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // Splits on runs of spaces or commas, so "a, b" and "a b" both give two names. With no
        // arguments, the property is "" and the split yields one empty token.
        for (String name : System.getProperty("launcher.menu").trim().split("[\\s,]+")) {
            // Skips the empty token produced by an empty property, so a run with no arguments just
            // shows the start screen.
            if (name.isEmpty()) continue;
            // getIdentifier returns 0 for an unknown name; that case becomes an explicit error
            // instead of a click on id 0.
            int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
            if (id == 0) throw new IllegalArgumentException("no menu item " + name);
            shadowOf(activity).clickMenuItem(id);
        }
        // Lets the status timer tick once.
        Thread.sleep(1100);
        // The timer's work is posted to the main looper, and Robolectric runs it only when the
        // looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        print(activity, "title", R.id.txtTitleTask);
        print(activity, "question", R.id.txtQuestion);
        print(activity, "answers", R.id.txtAnswers);
        print(activity, "statistics", R.id.txtStatistics);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        Intent started;
        // Each call removes one recorded start, so the loop prints every activity the clicks
        // opened, oldest first, and stops at null.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("started: " + (started.getComponent() != null
                    ? started.getComponent().getClassName() : started.getData()));
            if (started.hasExtra("statistics")) System.out.println(started.getStringExtra("statistics"));
        }
    }

    private static void print(Activity activity, String label, int id) {
        TextView view = activity.findViewById(id);
        // Hidden views are left out, so a screen where the quiz has not begun prints only what the
        // user would see.
        if (view.isShown()) System.out.println(label + ": " + view.getText());
    }
}
