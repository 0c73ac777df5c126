/*
 * Tests what a tap on the main grid starts. With the internal player, the tap starts
 * VideoViewActivity with the whole list and the tapped position. Otherwise it sends an ACTION_VIEW
 * intent for the file and records the view in MyProvider's last-view table, or it shows a toast
 * when no app can take the file or the file is gone.
 */
package dravivia.xplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.widget.AbsListView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import dravivia.xplayer.db.MyProvider;
import dravivia.xplayer.model.VideoItem;
import dravivia.xplayer.player_video.VideoViewActivity;

public class OpenVideoTest extends AppTest {
    /**
     * Calls titles first so the grid has been found before the click, then clicks the given row
     * with its adapter item id and no child view.
     */
    private static void tap(United_MainActivity main, int row) throws InterruptedException {
        titles(main);
        AbsListView list = main.findViewById(R.id.grid);
        list.performItemClick(null, row, list.getItemIdAtPosition(row));
    }

    @Test
    public void internalPlayerGetsTheWholeListAndTheTappedPosition() throws Exception {
        United_MainActivity main = Robolectric.setupActivity(United_MainActivity.class);
        // Row 2 is Dinner in the default order, as the assertions below check.
        tap(main, 2);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(2, player.getIntExtra("EXTRA_POSITION", -1));
        ArrayList<VideoItem> videos = (ArrayList<VideoItem>) player.getSerializableExtra("EXTRA_VIDEOS");
        assertEquals(4, videos.size());
        assertEquals("Dinner", videos.get(2).title);
        assertEquals(new File(folder.getRoot(), "Work/Dinner.mp4").getPath(), videos.get(2).path);
        // The duration read back for Dinner is 10000.
        assertEquals(10000, videos.get(2).duration);
    }

    @Test
    public void otherPlayerGetsTheFileAndTheViewIsRecorded() throws Exception {
        // The static flag is read when the activity is built, so it is cleared first.
        BaseActivity.useInternalPlayer = false;
        United_MainActivity main = Robolectric.setupActivity(United_MainActivity.class);
        File beach = new File(folder.getRoot(), "Holiday/Beach.mp4");
        // No app is registered for the view intent yet, so the tap can only end in the "no app"
        // toast.
        tap(main, 0);
        assertEquals(main.getString(R.string.msg_no_app_to_launch_file), ShadowToast.getTextOfLatestToast());

        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(beach), "video/mp4");
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "some.player";
        player.activityInfo.name = "some.player.Play";
        // Registers a handler for exactly this action, file URI and MIME type, so the next tap
        // resolves.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(view, player);
        tap(main, 0);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(Uri.fromFile(beach), sent.getData());
        assertEquals("video/mp4", sent.getType());
        // Waits until the last-view table returns two rows; only the first row is checked after
        // that.
        waitFor(() -> lastViews(main).getCount() == 2);
        Cursor lastView = lastViews(main);
        lastView.moveToFirst();
        Cursor video = main.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "title = ?", new String[]{"Beach"}, null);
        video.moveToFirst();
        // The recorded track_id must be the MediaStore _id of the row titled Beach.
        assertEquals(video.getString(0), lastView.getString(0));

        // With the file deleted, a tap must show the not-found toast and start nothing.
        beach.delete();
        tap(main, 0);
        assertEquals(main.getString(R.string.msg_file_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Reads only the track_id column of every last-view row, with no filter or order.
     */
    private static Cursor lastViews(United_MainActivity main) {
        return main.getContentResolver().query(MyProvider.lastViewUri, new String[]{"track_id"}, null, null, null);
    }
}
