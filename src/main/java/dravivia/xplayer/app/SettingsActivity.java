package dravivia.xplayer.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import dravivia.xplayer.BaseActivity;
import dravivia.xplayer.R;
import dravivia.xplayer.United_MainActivity;

/**
 * The settings screen. A choice is saved and applied at once; MyApp applies the saved values at
 * start.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        apply(prefs);
    }

    /**
     * Puts the saved settings into the fields that the app reads.
     */
    public static void apply(SharedPreferences prefs) {
        BaseActivity.viewMode = Integer.parseInt(prefs.getString("view_mode", "0"));
        BaseActivity.useInternalPlayer = prefs.getBoolean("internal_player", true);
        United_MainActivity.keepScreenOn = prefs.getBoolean("keep_screen_on", false);
    }
}
