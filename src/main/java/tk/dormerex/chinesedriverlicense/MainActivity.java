/*
 * Runs the quiz screen: onCreate reads the preferences, opens QuizDatabase, fetches a first
 * question cursor, wires the four answer buttons and the bookmark star, and starts the ad banner
 * and a one-second timer. Nothing is shown until a menu item picks training (mode 0) or test (mode
 * 1); that handler resets the counters, swaps the cursor and calls showNextQuestion.
 * showNextQuestion fills the views from the current row and then advances the cursor; once the
 * cursor runs past the end it switches to mode -2 and shows the statistics. onAnswerSelected
 * scores the current question against correctAnswer and saves it. The package-private fields are
 * shared with the listener and task classes built here.
 */
package tk.dormerex.chinesedriverlicense;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;

import tk.dormerex.util.AdBanner;
import tk.dormerex.util.PeriodicTask;

public class MainActivity extends AppCompatActivity {

    ScrollView scrollView; // scrolls the screen
    TextView titleText;  // the header of the question
    SharedPreferences prefs;

    // interaction with the different questions
    private Cursor cursor;
    /**
     * Opened in onCreate and closed in onDestroy; every question, answer, bookmark and statistics
     * query goes through it.
     */
    QuizDatabase quizDb;
    /**
     * Starts at -1, so showNextQuestion does nothing until a menu item picks a mode; -2 also stops
     * it after the last question.
     */
    int mode = -1; // Train 0; Test 1; Complete -2;
    /**
     * Only the view id is stored here; load looks the view up, so it must run after
     * setContentView, as it does in onCreate.
     */
    private AdBanner adBanner = new AdBanner(R.id.adView, this);

    // Statistics Info
    int answeredCount = 0; // amount of shown questions
    int correctCount = 0; // amount of correct (+) answered questions
    int wrongCount = 0; // amount of wrong (-) answered questions
    /**
     * Not counted directly: it is derived at the end as shown minus correct minus wrong.
     */
    int skippedCount = 0; // amount of skipped (/) questions
    TextView statsText;

    // current question
    private TextView questionText; // the text of the question, in words
    ImageView questionImage; // the image of the question
    ImageButton optionA;
    ImageButton optionB;
    ImageButton optionC;
    ImageButton optionD;
    /**
     * Cleared each time a question is shown and set once an answer is chosen.
     */
    boolean answered = false;

    // timing
    long startTime = Calendar.getInstance().getTimeInMillis();

    // question settings
    int questionCount = 20;
    boolean randomOrder = false;
    /**
     * Database id of the question on screen; onAnswerSelected saves its answer against this id.
     */
    int currentId = 0;
    private TextView answersText;

    // right answer
    private String correctAnswer = "";
    /**
     * Maps the stored correct-answer text to its button; "Right" shares button A and "Wrong"
     * shares button C, so true/false questions reuse two of the four buttons.
     */
    private HashMap<String, ImageButton> buttonsByAnswer = new HashMap<>();

    // graphical settings
    private ImageButton bookmarkButton;
    /**
     * Parsed in onCreate from the string preference pref_image_size, which defaults to "1".
     */
    double imageScale = 1;

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; an
     * instance with no other reference could be collected and stop receiving changes.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener =
            new PreferenceListener(this);
    /**
     * Ticks on the UI thread about once a second (999 ms); started in onCreate and stopped in
     * onDestroy.
     */
    private PeriodicTask timer = new StatusUpdateTask(this, this, 999);

    /**
     * Scores the question on screen: the chosen button is compared by identity with the button
     * that buttonsByAnswer maps correctAnswer to. The result is 1 for a match and -1 otherwise,
     * and that value is what saveAnswer stores.
     */
    void onAnswerSelected(ImageButton selectedOption) {
        // determine whether the answer was correct or not
        int correctness = -1; // wrong answer
        ImageButton answer = buttonsByAnswer.get(correctAnswer);
        if (selectedOption == answer) {
            // correct answer
            correctness = 1;
        }

        // graphical update of the interface
        optionA.setBackgroundColor(Color.RED);
        optionB.setBackgroundColor(Color.RED);
        optionC.setBackgroundColor(Color.RED);
        optionD.setBackgroundColor(Color.RED);
        optionA.setEnabled(false);
        optionB.setEnabled(false);
        optionC.setEnabled(false);
        optionD.setEnabled(false);
        // Runs after the red pass, so the correct button always ends green while a wrong pick
        // stays red; disabling all four above blocks a second answer to the same question.
        answer.setBackgroundColor(Color.GREEN);

        // Only test mode enables the buttons, so these counters move only in test mode.
        if (correctness > 0) {
            correctCount++;
        } else {
            wrongCount++;
        }
        answered = true;

        // saving the answer
        quizDb.saveAnswer(currentId, correctness);
    }

    /**
     * Opens the named asset, decodes it into a bitmap and closes the stream; IO errors on open or
     * close are printed, not thrown.
     */
    private Bitmap loadImage(String imageFile) {
        AssetManager assetManager = getAssets();

        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(imageFile);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            if (inputStream != null) inputStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Shows the row the cursor is on and then moves the cursor forward, so each call consumes one
     * row. When no row is left, it ends the session and shows the score instead.
     */
    final void showNextQuestion() {
        // Covers the start state -1 and the completed state -2, so calls before a mode is chosen
        // or after the end do nothing.
        if (mode < 0)
            return;

        // The cursor is past the last row only after the previous call's moveToNext, so the quiz
        // ends on the call after the last question was shown.
        if (cursor.isAfterLast()) {
            mode = -2; // Quiz Completed, view chart or statistics
            titleText.setText("Complete! " + titleText.getText().toString());
            // answeredCount counts shown questions, so unanswered ones fall out as the rest: 20
            // shown, 15 correct and 3 wrong give 2 skipped.
            skippedCount = answeredCount - correctCount - wrongCount;
            String statString = "Correct:" + correctCount + "; Wrong:" + wrongCount + "; Skipped:" + skippedCount + ";";
            // Correct answers over shown questions, so skipped ones lower it too. The test is
            // strictly above 0.9: 19 of 20 (0.95) passes, 18 of 20 (0.9) does not.
            double percent = (double)correctCount / answeredCount;
            if (percent > 0.9) {
                // Successful
                statString += " (Test Passed!)";
            }
            this.statsText.setText(statString);

            // Locks the buttons so the finished session cannot take more answers.
            optionA.setEnabled(false);
            optionB.setEnabled(false);
            optionC.setEnabled(false);
            optionD.setEnabled(false);

            // Hidden at the end because no question is on screen to bookmark; each mode menu item
            // makes it visible again.
            bookmarkButton.setVisibility(View.GONE);
        } else {
            answered = false;

            // set the interface (title)
            answeredCount++;

            // The column names must match those selected by getQuestions and getBookmarks, because
            // getColumnIndex returns -1 for an absent column.
            int questionId = cursor.getInt(cursor.getColumnIndex("id"));
            String questionStr = cursor.getString(cursor.getColumnIndex("question"));
            String imageStr = cursor.getString(cursor.getColumnIndex("image"));
            String answersStr = cursor.getString(cursor.getColumnIndex("answer_possibilities"));
            // The stored text keeps apostrophes as the &apos; entity.
            answersStr = answersStr.replaceAll("&apos;", "'");
            String correctAnswerStr = cursor.getString(cursor.getColumnIndex("answer_correct"));
            // Stored for onAnswerSelected, which runs later on a button click, after the cursor
            // has already moved on.
            currentId = questionId;
            correctAnswer = correctAnswerStr;
            // get whether this question is bookmarked or not
            int isBookmarked = cursor.getInt(cursor.getColumnIndex("favorite"));
            // The star is selected only when the favorite column is exactly 1.
            bookmarkButton.setSelected(isBookmarked == 1);

            // set the interface (possible answers)
            if (answersStr.isEmpty()) {
                // An empty answer list marks a true/false question; this text also fails the "A)"
                // check below, which selects the true/false buttons.
                answersStr = "Right or Wrong?";
            }

            String titleString = "" + questionId + ") " + questionStr;

            // set the question to the title
            questionText.setText(titleString);

            // load the image of the question
            if (imageStr.isEmpty()) {
                questionImage.setImageResource(R.drawable.bg_test);
            } else {
                // The stored image path is appended directly to the folder name, with no separator
                // added here.
                Bitmap bitmap = loadImage("cdl_images" + imageStr);
                questionImage.setImageBitmap(bitmap);
                questionImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            // set the possible answers
            answersText.setText(answersStr);

            // reset the scrollview to the top
            scrollView.post(new ScrollToTopTask(this));

            // reset the buttons
            optionA.setBackgroundResource(android.R.drawable.btn_default);
            // Clears the red and green colours left by the previous answer.
            optionB.setBackgroundResource(android.R.drawable.btn_default);
            optionC.setBackgroundResource(android.R.drawable.btn_default);
            optionD.setBackgroundResource(android.R.drawable.btn_default);

            // Image Graphic Buttons
            if (mode == 0) {
                // Training shows the solution: all four buttons are dimmed to alpha 50 and the
                // correct one is set back to full 255. For example, "C" or "Wrong" lights button
                // C. The buttons stay disabled, as the menu left them.
                optionA.setImageAlpha(50);
                optionB.setImageAlpha(50);
                optionC.setImageAlpha(50);
                optionD.setImageAlpha(50);
                // A correct-answer value outside these six cases leaves all four buttons dimmed.
                switch (correctAnswerStr) {
                    case "A":
                    case "Right":
                        optionA.setImageAlpha(255);
                        break;
                    case "B":
                        optionB.setImageAlpha(255);
                        break;
                    case "C":
                    case "Wrong":
                        optionC.setImageAlpha(255);
                        break;
                    case "D":
                        optionD.setImageAlpha(255);
                        break;
                }
            }
            if (mode == 1) {
                // Test mode shows all buttons at full alpha and enables them, so they can be
                // answered.
                optionA.setImageAlpha(255);
                optionB.setImageAlpha(255);
                optionC.setImageAlpha(255);
                optionD.setImageAlpha(255);
                optionA.setEnabled(true);
                optionB.setEnabled(true);
                optionC.setEnabled(true);
                optionD.setEnabled(true);
            }

            // if the possible answers start with "A)", show multiple choice
            if (answersStr.startsWith("A)")) {
                // Only answer lists beginning with "A)" use the four lettered images.
                optionA.setImageResource(R.drawable.btn_a);
                optionB.setImageResource(R.drawable.btn_b);
                optionC.setImageResource(R.drawable.btn_c);
                optionD.setImageResource(R.drawable.btn_d);

            } else {
                // True/false uses only buttons A (correct) and C (wrong); B and D are made
                // invisible with alpha 0 and disabled, even in test mode.
                optionA.setImageResource(R.drawable.btn_correct);
                optionB.setImageAlpha(0);
                optionC.setImageResource(R.drawable.btn_wrong);
                optionD.setImageAlpha(0);
                optionB.setEnabled(false);
                optionD.setEnabled(false);

            }

            // Advances only after every column has been read, so the next call sees the following
            // row or finds the cursor past the end.
            cursor.moveToNext();

        }

    }

    /**
     * Order matters here: the layout is set before any findViewById, and the database cursor
     * exists before any menu handler closes or replaces it. The buttons start disabled because
     * mode is still -1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // load the preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);

        String questionAmountStr = prefs.getString("pref_question_number","20");
        // The question count is stored as a string; a non-numeric value makes parseInt throw and
        // stops the activity from starting.
        questionCount = Integer.parseInt(questionAmountStr);

        randomOrder = prefs.getBoolean("pref_question_random", randomOrder);

        String imageScaleStr = prefs.getString("pref_image_size", "1");
        String categoryStr = prefs.getString("pref_category", "");
        imageScale = Double.parseDouble(imageScaleStr);

        // database stuff
        quizDb = new QuizDatabase(this);
        // This first cursor is not shown; each mode menu item closes it and queries again.
        cursor = quizDb.getQuestions(questionCount, randomOrder, categoryStr);
        cursor.moveToFirst();

        // associate question elements
        titleText = findViewById(R.id.txtTitleTask);
        questionText = findViewById(R.id.txtQuestion);
        answersText = findViewById(R.id.txtAnswers);
        statsText = findViewById(R.id.txtStatistics);
        questionImage = findViewById(R.id.imgQuestion);
        scrollView = findViewById(R.id.scrLayout);

        // set button event handlers
        optionA = findViewById(R.id.btnA);
        optionA.setOnClickListener(new FirstOptionClickListener(this));
        optionB = findViewById(R.id.btnB);
        optionB.setOnClickListener(new SecondOptionClickListener(this));
        optionC = findViewById(R.id.btnC);
        optionC.setOnClickListener(new ThirdOptionClickListener(this));
        optionD = findViewById(R.id.btnD);
        optionD.setOnClickListener(new FourthOptionClickListener(this));

        bookmarkButton = findViewById(R.id.btnStarBookmark);
        bookmarkButton.setOnClickListener(new BookmarkClickListener(this));

        // Turn off the Buttons
        optionA.setEnabled(false);
        // Kept off until a menu item chooses a mode; showNextQuestion does nothing in mode -1
        // anyway.
        optionB.setEnabled(false);
        optionC.setEnabled(false);
        optionD.setEnabled(false);

        // add the buttons by answer in case we need to check which one is right
        buttonsByAnswer.put("A", optionA);
        buttonsByAnswer.put("B", optionB);
        buttonsByAnswer.put("C", optionC);
        buttonsByAnswer.put("D", optionD);
        // use the same buttons for the Right/Wrong questions
        buttonsByAnswer.put("Right", optionA);
        buttonsByAnswer.put("Wrong", optionC);

        // Ad Stuff
        adBanner.load();

        // Timer
        timer.start();

        // Swipes
        scrollView.setOnTouchListener(new SwipeView (this, this));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The timer is stopped before the cursor and database close, and the cursor closes before the
     * database that produced it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adBanner.destroy();
        timer.stop();
        cursor.close();
        quizDb.close();
    }

    /**
     * Dispatches the action bar menu. The mode items share one pattern: set the button states and
     * stats visibility, reset the counters and start time, replace the cursor, then show the first
     * question if the cursor has any rows.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean handled = true; // correctly handled
        int id = item.getItemId();
        // Read on each click, so a category change applies to the next session; count and order
        // come from fields that PreferenceListener keeps current.
        String categoryStr = prefs.getString("pref_category", "");

        if (id == R.id.action_settings) {
            Intent i = new Intent(this, SettingsActivity.class);
            startActivity(i);
            handled = true;
        } else if (id == R.id.action_help) {
            Intent i = new Intent(this, HelpActivity.class);
            
            String str = "No statistics right now. Start using the app.";
            // The cursor arrives already on its first row, so only the past-the-end check is
            // needed before the do-while walks the rows.
            Cursor statsCursor = quizDb.getStatistics();
            if (!statsCursor.isAfterLast()) {
                str = "Until now you have answered this way:\n";
                do {
                    String correctStr = statsCursor.getString(statsCursor.getColumnIndex("correct"));
                    String totalStr = statsCursor.getString(statsCursor.getColumnIndex("total"));
                    // Stored values 1, 0 and -1 become the labels; a row with rows (1, 12) and
                    // (-1, 3) gives "- Correct:12" and "- Wrong:3" lines. Any other value adds
                    // only its total.
                    switch (correctStr) {
                        case "1":
                            str += "- Correct:";
                            break;
                        case "0":
                            str += "- Skipped:";
                            break;
                        case "-1":
                            str += "- Wrong:";
                            break;
                    }

                    str += totalStr + "\n";
                } while (statsCursor.moveToNext());
            }
            // Closed before the help screen starts; only the built string travels, in the
            // "statistics" extra.
            statsCursor.close();

            i.putExtra("statistics", str);
            startActivity(i);
            handled = true;
        } else if (id == R.id.action_reset) {
            // Deletes every saved answer row. The statistics and the answer sums that order
            // getQuestions start again from nothing; bookmarks are kept.
            quizDb.clearAnswers();
            String str = "The Answers have been reset!";
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
            handled = true;
        } else if (id == R.id.action_training) {
            optionA.setEnabled(false);
            optionB.setEnabled(false);
            optionC.setEnabled(false);
            optionD.setEnabled(false);

            bookmarkButton.setVisibility(View.VISIBLE);

            // The mode and counters are reset before the cursor check below, so an empty category
            // still leaves training mode set.
            mode = 0;
            answeredCount = 0;
            correctCount = 0;
            wrongCount = 0;
            skippedCount = 0;
            statsText.setVisibility(View.GONE);
            startTime = Calendar.getInstance().getTimeInMillis();

            // The old cursor is closed before the field is replaced, so each session holds only
            // one open cursor.
            cursor.close();
            cursor = quizDb.getQuestions(questionCount, randomOrder, categoryStr);
            cursor.moveToFirst();
            // No rows means the category filter matched nothing; a toast is shown and no question
            // is displayed.
            if (cursor.isAfterLast()) {
                Toast.makeText(this,
                        "PRO Version has questions in this category.",
                        Toast.LENGTH_SHORT).show();
                handled = true;
            } else {
                showNextQuestion();
                handled = true;
            }
        } else if (id == R.id.action_training_bookmarks) {
            Cursor bookmarks = quizDb.getBookmarks();
            bookmarks.moveToFirst();
            // Unlike plain training, mode, counters and cursor change only if at least one
            // bookmark exists.
            if (bookmarks.isAfterLast()) { // if there are no bookmarked questions
                bookmarks.close();
                Toast.makeText(this, "No questions have been bookmarked yet.", Toast.LENGTH_SHORT).show();
                handled = true;
            } else {
                cursor.close();
                cursor = bookmarks;
                optionA.setEnabled(false);
                optionB.setEnabled(false);
                optionC.setEnabled(false);
                optionD.setEnabled(false);

                bookmarkButton.setVisibility(View.VISIBLE);
                mode = 0;
                answeredCount = 0;
                correctCount = 0;
                wrongCount = 0;
                skippedCount = 0;
                statsText.setVisibility(View.GONE);
                startTime = Calendar.getInstance().getTimeInMillis();
                showNextQuestion();
                handled = true;
            }
        } else if (id == R.id.action_test_bookmarks) {
            // Same as plain test mode, but over the bookmarked questions only, with no count limit
            // or random order.
            optionA.setEnabled(true);
            optionB.setEnabled(true);
            optionC.setEnabled(true);
            optionD.setEnabled(true);

            bookmarkButton.setVisibility(View.VISIBLE);
            mode = 1;
            answeredCount = 0;
            correctCount = 0;
            wrongCount = 0;
            skippedCount = 0;
            statsText.setVisibility(View.VISIBLE);
            startTime = Calendar.getInstance().getTimeInMillis();

            cursor.close();
            // Unlike bookmark training, the old cursor is closed and the counters are reset even
            // when no bookmark exists.
            cursor = quizDb.getBookmarks();
            cursor.moveToFirst();
            if (cursor.isAfterLast()) { // if there are no bookmarked questions
                Toast.makeText(this, "No questions have been bookmarked yet.", Toast.LENGTH_SHORT).show();
                handled = true;
            } else {
                showNextQuestion();
                handled = true;
            }
        } else if (id == R.id.action_test) {
            optionA.setEnabled(true);
            optionB.setEnabled(true);
            optionC.setEnabled(true);
            optionD.setEnabled(true);

            bookmarkButton.setVisibility(View.VISIBLE);
            mode = 1;
            answeredCount = 0;
            correctCount = 0;
            wrongCount = 0;
            skippedCount = 0;
            statsText.setVisibility(View.VISIBLE);
            startTime = Calendar.getInstance().getTimeInMillis();

            cursor.close();
            cursor = quizDb.getQuestions(questionCount, randomOrder, categoryStr);
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                Toast.makeText(this,
                        "PRO Version has questions in this category.",
                        Toast.LENGTH_SHORT).show();
                handled = true;
            } else {
                showNextQuestion();
                handled = true;
            }
        } else if (id == R.id.action_rate) {
            // Open the store page of this app
            final String appName = getPackageName();
            // The market: URI opens the store app directly; if no app handles it, startActivity
            // throws ActivityNotFoundException and the web store page is opened instead.
            Uri uri = Uri.parse("market://details?id=" + appName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
            }

            handled = true;
        } else if (id == R.id.action_pro) {
            // Open the store page of the PRO version
            final String appName = getPackageName() + "_pro";
            // The other edition's package name is this package name with "_pro" appended; the same
            // store-app-then-web fallback follows.
            Uri uri = Uri.parse("market://details?id=" + appName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appName )));
            }

            handled = true;
        } else {
            // Any other item, such as Home/Up, goes to the default handling, which decides the
            // return value.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
