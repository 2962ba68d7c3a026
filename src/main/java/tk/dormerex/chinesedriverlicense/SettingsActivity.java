/*
 * Shows the preference screen defined in R.xml.preferences. The framework's Preference classes
 * store each change themselves, so this class has no saving code.
 */
package tk.dormerex.chinesedriverlicense;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the preferences that MainActivity and PreferenceListener read.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
