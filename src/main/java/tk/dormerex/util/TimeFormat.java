/*
 * Holds two shared date formatters. formatElapsed subtracts a start time from the current time and
 * prints the difference as minutes and seconds. For example, 125000 ms gives "02:05". Past an hour
 * the minutes wrap, so 3725000 ms also gives "02:05".
 */
package tk.dormerex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormat {
    public static SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static SimpleDateFormat timerFormat =
            new SimpleDateFormat("mm:ss", Locale.getDefault());

    static {
        // In UTC, so the zone's offset does not shift the minutes.
        timerFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String formatElapsed(long startTime) {
        long timeInMillis = Calendar.getInstance().getTimeInMillis() - startTime;

        return timerFormat.format(timeInMillis);
    }
}
