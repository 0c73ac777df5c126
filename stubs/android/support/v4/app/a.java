/*
 * Stand-in for the Android support library's ActivityCompat, under the short name that the app's
 * code calls: a() asks the framework for the permissions.
 */
package android.support.v4.app;

import android.app.Activity;

public class a {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
