/*
 * Stand-in for the Android support library's FragmentManager; a() is beginTransaction() under the
 * short name that the app's code calls.
 */
package android.support.v4.app;

import android.util.SparseArray;

public class FragmentManager {
    private final FragmentActivity activity;
    /** The fragment that each container holds. */
    final SparseArray<Fragment> added = new SparseArray<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(activity);
    }

    public FragmentTransaction a() {
        return beginTransaction();
    }
}
