package dravivia.xplayer.util;

public final class TimeFormatter {
    /**
     * The player's clock text for a time in milliseconds.
     */
    public static String formatDuration(int ms) {
        return Utils.formatDuration(ms / 1000);
    }
}
