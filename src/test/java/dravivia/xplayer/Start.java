/*
 * Walks the app from its launcher start to the main screen. Robolectric only records the
 * activities that a screen starts, so each next screen is built from the intent that the one
 * before it started. Permission grants and looper idling are done by hand along the way. The
 * counter server is stopped in the finally block even when a step throws.
 */
package dravivia.xplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import host.CounterServer;
import host.MediaStoreProvider;

/**
 * The start: does the phone's part. Run as `mvn -B test -Dtest=Start -Dvideos=DIR`: the media
 * store over DIR and the download counter on this machine, then the launcher's start of the
 * splash, "allow" on the storage prompt and a tap on the home page's button. Each screen's texts
 * are printed and the screen saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        CounterServer counter = new CounterServer(80);
        try {
            // Registers the provider under MediaStore's authority "media", so the app's MediaStore
            // queries reach it.
            Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
            Activity splash = Robolectric.buildActivity(Patel_Splash.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            show(splash, 1);
            // Runs main-looper time in 100 ms steps until the splash asks for a permission; if it
            // never asks, this loop does not end.
            while (shadowOf(splash).getLastRequestedPermission() == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            // Grants both permissions in the shadow application, then reports them to the splash
            // with request code 1 and 0 for each, which is PackageManager.PERMISSION_GRANTED.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
            splash.onRequestPermissionsResult(1, storage, new int[]{0, 0});
            // The first start recorded is the permission prompt, whose action is printed.
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("-> the storage permission prompt (" + next.getAction() + "): allow");
            // Polls for the splash's next start, advancing looper time and also sleeping in real
            // time, for work that does not run on the main looper.
            while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            show(splash, 2);
            // HomePage is built from the intent the splash started, so it sees the same extras.
            Activity home = Robolectric.buildActivity(HomePage.class, next).setup().get();
            show(home, 3);
            home.findViewById(R.id.btn_spotify).performClick();
            next = shadowOf(home).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(United_MainActivity.class, next).setup().get();
            // 100 rounds give 5 s of looper time and at least 2 s of real time for the main screen
            // to fill before it is captured.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            show(main, 4);
        } finally {
            counter.stop();
        }
    }

    /**
     * Prints the class name and every visible text, then draws the decor view into a bitmap of its
     * size and saves it; for example, screen 3 is saved as target/screens/3-HomePage.png.
     */
    private static void show(Activity activity, int number) throws Exception {
        System.out.println("== " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // createBitmap throws if the decor view has not been laid out to a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + number + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the saved file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    /**
     * Depth-first walk that skips a view and its whole subtree unless it is VISIBLE, and prints
     * non-empty TextView text, which includes buttons and edit fields.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
