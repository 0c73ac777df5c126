/*
 * Drives the app's launch path under Robolectric, advancing the main looper by hand so that delays
 * can be checked to the millisecond. It covers the splash screen's permission request and timed
 * hand-off, notification opens, the home screen, the main screen's tabs and progress dialog, the
 * first-run download count, the settings and the exit dialog.
 */
package dravivia.xplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import dravivia.xplayer.Model.PrefKeys;
import dravivia.xplayer.app.MyApp;
import dravivia.xplayer.app.SettingsActivity;
import dravivia.xplayer.service.SetupService;
import host.CounterServer;

public class LaunchTest extends AppTest {
    /**
     * Both storage permissions, in the order that the grant results below refer to.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void splashShowsVersionAsksForStorageAndExitsWhenRefused() {
        Patel_Splash splash = Robolectric.setupActivity(Patel_Splash.class);
        assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.version_name)).getText().toString());
        // By one second of main-looper time the splash has asked for storage.
        idleFor(1000);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        assertEquals(2, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        // Results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED; one refusal is enough to
        // bring up the Permission dialog.
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{0, -1});
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission", shadowOf(alert).getTitle().toString());
        // Confirming the dialog finishes the splash without opening any other screen.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void grantedStorageRunsTheProgressThenOpensHome() throws Exception {
        Patel_Splash splash = Robolectric.setupActivity(Patel_Splash.class);
        idleFor(1000);
        // Drains the permission-request intent so that the next started activity read below is the
        // one opened after the grant.
        shadowOf(splash).getNextStartedActivity();
        // Granting in the shadow application makes the app's own permission checks pass, not only
        // the callback's results.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        assertEquals(SetupService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        waitFor(() -> ((TextView) splash.findViewById(R.id.textView)).getText().toString().endsWith("%"));
        assertFalse(splash.isFinishing());
        // A single waitFor gives up after about five seconds (500 rounds of 10 ms), so up to four
        // rounds give the progress about twenty seconds to finish.
        for (int i = 0; i < 4 && !splash.isFinishing(); i++) {
            waitFor(splash::isFinishing);
        }
        assertEquals(HomePage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWithStorageOpensHomeAfterOneSecondOnEachApiLevel() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Runs once at the test's API level and once at 21. SDK_INT is set after creation, so it
        // is the delayed hand-off that sees the changed level.
        for (int sdk : new int[]{Build.VERSION.SDK_INT, 21}) {
            Patel_Splash splash = Robolectric.setupActivity(Patel_Splash.class);
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            // At 900 ms nothing has started, and by 1100 ms the home page has opened, which puts
            // the hand-off between those two times.
            idleFor(900);
            assertNull(shadowOf(splash).getNextStartedActivity());
            idleFor(200);
            assertEquals(HomePage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void openedNotificationOpensItsUrlOrTheMainScreen() throws Exception {
        Patel_Splash splash = Robolectric.setupActivity(Patel_Splash.class);
        // A notification whose data has a url opens that url with ACTION_VIEW; one without a url
        // opens the main screen.
        OneSignal.handleNotificationOpen(new OSNotificationOpenResult(new JSONObject().put("url", "http://example.com/new")));
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/new", view.getDataString());
        OneSignal.handleNotificationOpen(new OSNotificationOpenResult(new JSONObject().put("id", 7)));
        assertEquals(United_MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeShowsItsAdAndOpensTheMainScreen() {
        HomePage home = Robolectric.setupActivity(HomePage.class);
        assertEquals("Ad", ((TextView) home.findViewById(R.id.adView)).getText().toString());
        home.findViewById(R.id.btn_spotify).performClick();
        assertEquals(United_MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Back on the home page finishes it without asking.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void mainScreenTabsShowTheirScreensAndRememberTheTab() throws Exception {
        United_MainActivity main = Robolectric.setupActivity(United_MainActivity.class);
        // On creation the main screen shows a dialog reading Showing Ad, which is closed again
        // within 400 ms.
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        ArrayList<View> label = new ArrayList<>();
        hud.getWindow().getDecorView().findViewsWithText(label, "Showing Ad", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, label.size());
        idleFor(400);
        assertFalse(hud.isShowing());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ViewGroup tabs = main.findViewById(R.id.tl_3);
        assertEquals(4, tabs.getChildCount());
        assertTrue(toolbar.isShown());
        assertEquals("All Video", toolbar.getTitle());
        assertEquals(4, titles(main).size());
        String[] titles = {"All Video", "Folder", "Search"};
        // Going from the last tab to the first makes every click a change, since the screen opens
        // on tab 0. After each click the tab's index is saved under DEFAULT_SORT_KEY.
        for (int tab = 2; tab >= 0; tab--) {
            tabs.getChildAt(tab).performClick();
            idleFor(0);
            assertEquals(titles[tab], toolbar.getTitle());
            assertEquals(tab, PreferenceManager.getDefaultSharedPreferences(main).getInt(PrefKeys.DEFAULT_SORT_KEY, -1));
            assertEquals(tab == 2, main.findViewById(R.id.search) != null);
            // img1 is looked up only on tabs 0 and 1, where tab < 2 holds; it must be shown on tab
            // 1 and not on tab 0.
            assertEquals(tab == 1, tab < 2 && main.findViewById(R.id.img1).isShown());
        }
        // The fourth tab opens the settings rather than a screen of its own, and its index 3 is
        // saved all the same.
        tabs.getChildAt(3).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(main).getInt(PrefKeys.DEFAULT_SORT_KEY, -1));
    }

    @Test
    public void firstRunPostsTheDownloadCountOnce() throws Exception {
        // A local server on port 80 counts the posts made for each package name.
        CounterServer counter = new CounterServer(80);
        try {
            Robolectric.setupActivity(United_MainActivity.class);
            waitFor(() -> counter.count("dravivia.xplayer") > 0);
            Robolectric.setupActivity(United_MainActivity.class);
            // Gives a second post time to arrive, if the second launch made one.
            Thread.sleep(500);
            assertEquals(1, counter.count("dravivia.xplayer"));
        } finally {
            counter.stop();
        }
    }

    @Test
    public void settingsApplyAtOnceAndAfterARestart() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ((ListPreference) settings.findPreference("view_mode")).setValue("2");
        ((CheckBoxPreference) settings.findPreference("internal_player")).setChecked(false);
        ((CheckBoxPreference) settings.findPreference("keep_screen_on")).setChecked(true);
        // Each change reaches SettingsActivity's listener, which applies it to the static fields
        // at once.
        idleFor(0);
        assertEquals(2, BaseActivity.viewMode);
        United_MainActivity main = Robolectric.setupActivity(United_MainActivity.class);
        titles(main);
        // View mode 2 is the three-column grid, and keep_screen_on has added FLAG_KEEP_SCREEN_ON
        // to the window.
        assertEquals(3, ((GridView) main.findViewById(R.id.grid)).getNumColumns());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Resetting the fields and rerunning the application's onCreate shows the saved values
        // being read back, as on a restart.
        BaseActivity.viewMode = 0;
        BaseActivity.useInternalPlayer = true;
        ((MyApp) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(2, BaseActivity.viewMode);
        assertFalse(BaseActivity.useInternalPlayer);
        assertTrue(United_MainActivity.keepScreenOn);
    }

    @Test
    public void backOnTheMainScreenAsksBeforeExit() throws Exception {
        United_MainActivity main = Robolectric.setupActivity(United_MainActivity.class);
        assertNotNull(titles(main));
        assertTrue(main.findViewById(R.id.grid) instanceof ListView);
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // No only closes the dialog; the main screen stays open.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // Yes finishes the main screen.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(main.isFinishing());
    }
}
