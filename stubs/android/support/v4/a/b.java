/*
 * Stand-in for the Android support library's ContextCompat, under the short name that the app's
 * code calls: a() is the framework's permission check.
 */
package android.support.v4.a;

import android.content.Context;

public class b {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
