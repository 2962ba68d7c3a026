/*
 * Fills the help layout and puts the caller's "statistics" string extra into txtHelpStatistics.
 */
package tk.dormerex.chinesedriverlicense;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the help text and the "statistics" extra that MainActivity builds.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        TextView statsText = findViewById(R.id.txtHelpStatistics);
        // If the intent has no such extra, getStringExtra gives null, and TextView then shows
        // empty text.
        statsText.setText(getIntent().getStringExtra("statistics"));
    }
}
