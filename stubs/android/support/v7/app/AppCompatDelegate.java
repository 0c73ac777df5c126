/*
 * Stand-in for the Android support library's activity delegate: a(Toolbar) makes the toolbar the
 * screen's bar and a() returns that bar. The framework's action bar is left alone.
 */
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

public class AppCompatDelegate {
    private ActionBar actionBar;

    public void a(Toolbar toolbar) {
        actionBar = new ActionBar(toolbar);
    }

    public ActionBar a() {
        return actionBar;
    }
}
