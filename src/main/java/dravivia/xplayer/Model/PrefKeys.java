package dravivia.xplayer.Model;

/**
 * Keys of the default shared preferences.
 */
public final class PrefKeys {
    /**
     * The index of the last selected main tab.
     */
    public static final String DEFAULT_SORT_KEY = "DEFAULT_SORT";
}
