package dravivia.xplayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Makes a plain fragment that holds its title under "title" in its arguments.
 */
public final class FragmentFactory {
    public static Fragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        Fragment fragment = new Fragment();
        fragment.setArguments(args);
        return fragment;
    }
}
