/*
 * Holds stateless helpers for time and date text, intent checks and integer settings, plus a task
 * that records a viewed video.
 */
package dravivia.xplayer.util;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import dravivia.xplayer.Model.Track;
import dravivia.xplayer.db.LibraryDb;

public final class Utils {
    /**
     * "mm:ss", or "hh:mm:ss" from an hour on.
     */
    public static String formatDuration(long seconds) {
        // 3725 s gives hours 1, minutes (3725 % 3600) / 60 = 2 and seconds 5, so "01:02:05"; 125 s
        // gives "02:05". Locale.US keeps the digits ASCII.
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }

    /**
     * The date of a time in seconds since the epoch, such as the media store's date_added.
     */
    public static String formatDate(long seconds) {
        // Date takes milliseconds, hence the factor of 1000. The text follows the device's default
        // locale.
        return DateFormat.getDateInstance().format(new Date(seconds * 1000));
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        // True when at least one activity can resolve the intent, so a caller can check before
        // starting it.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static void putIntPreference(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * 0 when the key was never put.
     */
    public static int getIntPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /**
     * Records the opened video as last viewed.
     */
    public static final class TrackTask implements Runnable {
        private final Context context;
        private final Track track;

        public TrackTask(Context context, Track track) {
            this.context = context;
            this.track = track;
        }

        @Override
        public void run() {
            // Each run adds another last-view row, so the same track opened twice gives two rows.
            LibraryDb.addLastView(context, track);
        }
    }
}
