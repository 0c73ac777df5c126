/*
 * Stand-in for the OneSignal push service, under the short names that the app's code calls:
 * b(Context) gives the builder a, a(builder) starts it and keeps its handler b, which
 * notificationOpened hands each opened notification to. No push service is reached.
 */
package com.onesignal;

import android.content.Context;

public class aj {
    private static final Settings settings = new Settings();
    private static j openedHandler;

    public static a b(Context context) {
        return new a();
    }

    public static Settings c() {
        return settings;
    }

    public static void a(a builder) {
        openedHandler = builder.b;
    }

    /** What the device does when the user opens a notification. */
    public static void notificationOpened(ac result) {
        if (openedHandler != null) {
            openedHandler.a(result);
        }
    }

    /** The start builder: b the opened-notification handler, d and i display settings. */
    public static class a {
        public j b;
        public boolean d;
        public int i;
    }

    /** Handles an opened notification. */
    public interface j {
        void a(ac result);
    }

    /** Display options of a notification that arrives while the app is open. */
    public static class l {
        public static final int c = 2;
    }

    /** The service's settings; h is whether it asks for location. */
    public static class Settings {
        public boolean h = true;
    }
}
