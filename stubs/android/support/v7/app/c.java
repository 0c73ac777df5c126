/*
 * Stand-in for the Android support library's AppCompatActivity, under the short name that the
 * app's code calls: c() is its fragment manager and d() its delegate.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class c extends FragmentActivity {
    private final AppCompatDelegate delegate = new AppCompatDelegate();

    public FragmentManager c() {
        return getSupportFragmentManager();
    }

    public AppCompatDelegate d() {
        return delegate;
    }
}
