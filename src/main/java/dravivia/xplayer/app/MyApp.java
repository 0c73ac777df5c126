package dravivia.xplayer.app;

import android.app.Application;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The application: restores the saved settings at start and keeps the favorites in memory.
 */
public class MyApp extends Application {
    private static MyApp instance;
    /**
     * Favorite track id to its type, kept in step with table_favorite; written from background
     * threads.
     */
    public final Map<String, String> favorites = Collections.synchronizedMap(new HashMap<String, String>());

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SettingsActivity.apply(PreferenceManager.getDefaultSharedPreferences(this));
    }
}
