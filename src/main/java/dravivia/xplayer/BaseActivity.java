package dravivia.xplayer;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's own screens; holds the settings that the video lists read.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * 0 a list; 1, 2 and 3 grids of 2, 3 and 4 columns.
     */
    public static int viewMode = 0;
    /**
     * Whether a tapped video plays in VideoViewActivity rather than in another app.
     */
    public static boolean useInternalPlayer = true;
}
