/*
 * Copies changes to the question count and random-order preferences into MainActivity's fields, so
 * the next getQuestions call uses them. Any other key is ignored.
 */
package tk.dormerex.chinesedriverlicense;

import android.content.SharedPreferences;

class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final MainActivity activity;

    PreferenceListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("pref_question_number")) {
            String questionNumberStr = activity.prefs.getString("pref_question_number","20");
            // A non-numeric value makes parseInt throw inside the change callback.
            activity.questionCount = Integer.parseInt(questionNumberStr);
        }
        if (key.equals("pref_question_random")) {
            activity.randomOrder = activity.prefs.getBoolean("pref_question_random", activity.randomOrder);
        }
    }
}
