/*
 * Tests two small screens. United_CategoryActivity, given a Track in EXTRA_TRACK, shows the
 * track's title and the videos of its folder and closes on a tap of the title image.
 * United_MakePlaylistActivity returns the typed name with RESULT_OK, refuses an empty name with a
 * toast, and ends with RESULT_CANCELED on cancel.
 */
package dravivia.xplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dravivia.xplayer.Model.Track;

public class ScreensTest extends AppTest {
    @Test
    public void folderScreenShowsTheTrackTitleAndItsFolderVideos() throws Exception {
        Track track = new Track();
        track.title = "Holiday";
        // The path is the folder name "Holiday", whose videos are Beach and Castle.
        track.path = "Holiday";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), United_CategoryActivity.class);
        United_CategoryActivity screen = Robolectric.buildActivity(United_CategoryActivity.class,
                intent.putExtra("EXTRA_TRACK", track)).setup().get();
        assertEquals("Holiday", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("Beach", "Castle"), titles(screen));
        // The title image serves as the back control and finishes the screen.
        screen.findViewById(R.id.titleImage).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void makePlaylistAnswersTheTitleOrCancel() {
        United_MakePlaylistActivity screen = Robolectric.setupActivity(United_MakePlaylistActivity.class);
        // The prompt text ends with a space.
        assertEquals("Create playlist ", ((TextView) screen.findViewById(R.id.prompt)).getText().toString());
        // With the field still empty, create shows a toast and leaves the screen open.
        screen.findViewById(R.id.create).performClick();
        assertEquals(screen.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.playlist)).setText("Road trip");
        screen.findViewById(R.id.create).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The typed name comes back in EXTRA_ALBUM_TITLE.
        assertEquals("Road trip", shadowOf(screen).getResultIntent().getStringExtra("EXTRA_ALBUM_TITLE"));

        United_MakePlaylistActivity cancelled = Robolectric.setupActivity(United_MakePlaylistActivity.class);
        cancelled.findViewById(R.id.cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }
}
