/*
 * Stand-in for the Android support library's ActionBar over a toolbar: a() shows it.
 */
package android.support.v7.app;

import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBar {
    private final Toolbar toolbar;

    ActionBar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void a() {
        toolbar.setVisibility(View.VISIBLE);
    }
}
