/*
 * Stand-in for the Android support library's FragmentTransaction: a(id, fragment) is replace and
 * b() is commit, under the short names that the app's code calls. As with the support library, a
 * commit runs on the main thread after the work in hand, so a fragment may commit another into
 * its own view while making that view. The fragment that it replaces has its view destroyed and
 * is detached from the activity.
 */
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class FragmentTransaction {
    private final FragmentActivity activity;
    private int containerId;
    private Fragment fragment;

    FragmentTransaction(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction a(int containerViewId, Fragment fragment) {
        this.containerId = containerViewId;
        this.fragment = fragment;
        return this;
    }

    public void b() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isDestroyed()) {
                    replace();
                }
            }
        });
    }

    private void replace() {
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        container.removeAllViews();
        Fragment old = activity.getSupportFragmentManager().added.get(containerId);
        if (old != null) {
            old.onDestroyView();
            old.activity = null;
        }
        activity.getSupportFragmentManager().added.put(containerId, fragment);
        fragment.activity = activity;
        fragment.onCreate(null);
        View view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        if (view != null) {
            container.addView(view);
        }
        fragment.onActivityCreated(null);
    }
}
