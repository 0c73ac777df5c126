/*
 * Checks the library database through its content provider and LibraryDb's helpers. It covers
 * unique playlists, repeatable last views, the favorites table with its broadcast and the
 * in-memory map in MyApp, renames that reach the media store, and SetupService rebuilding that map
 * after it is cleared. Rows are read back sorted by _id, so the lists compare directly.
 */
package dravivia.xplayer;

import static dravivia.xplayer.db.MyProvider.favoriteUri;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import dravivia.xplayer.Model.Track;
import dravivia.xplayer.app.MyApp;
import dravivia.xplayer.db.LibraryDb;
import dravivia.xplayer.db.MyProvider;
import dravivia.xplayer.service.SetupService;

public class LibraryTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The application's shared favorites map, which the tests compare with the table.
     */
    private final Map<String, String> favorites = MyApp.getInstance().favorites;

    /**
     * Each row becomes its columns joined by commas, so a row of playlist Road and track 7 reads
     * "Road,7". Try-with-resources closes the cursor.
     */
    private List<String> rows(Uri uri, String columns, String where, String... args) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(uri, columns.split(","), where, args, "_id")) {
            while (c.moveToNext()) {
                String[] row = new String[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) row[i] = c.getString(i);
                rows.add(String.join(",", row));
            }
        }
        return rows;
    }

    /**
     * A track with only id and type set; every other field stays null.
     */
    private static Track track(String id, String type) {
        Track t = new Track();
        t.trackId = id;
        t.type = type;
        return t;
    }

    @Test
    public void playlistNamesAreUniqueLastViewsAddUpAndUnknownUrisAreRefused() {
        // A second playlist of the same name is refused, leaving one row.
        assertTrue(LibraryDb.addPlaylist(app, "Road"));
        assertFalse(LibraryDb.addPlaylist(app, "Road"));
        assertEquals(List.of("Road"), rows(MyProvider.playlistUri, "playlist_name", null));
        // Last views are not merged: the same track added twice gives two rows.
        assertTrue(LibraryDb.addLastView(app, track("2", null)));
        assertTrue(LibraryDb.addLastView(app, track("2", null)));
        assertEquals(List.of("2", "2"), rows(MyProvider.lastViewUri, "track_id", null));
        ContentResolver resolver = app.getContentResolver();
        // A table name the provider does not know makes each of query, insert, update and delete
        // throw.
        Uri unknown = Uri.withAppendedPath(MyProvider.baseUri, "table_other");
        ContentValues values = new ContentValues();
        values.put("track_id", "2");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, values));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, values, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
    }

    @Test
    public void addFavoriteStoresTrackAndBroadcastsThenSetFavoritePlaylistMovesIt() {
        Track t = track("7", "video");
        t.trackName = "Beach";
        t.stream = "s";
        t.artwork = "a";
        t.channelId = "c";
        t.channelTitle = "ct";
        t.publishedAt = "p";
        t.trackDuration = "20";
        assertTrue(LibraryDb.addFavorite(app, t, "Road"));
        // Every track field given reaches its column, and the insert also updates the map and
        // sends one ACTION_UPDATE_MAIN_FAVORITE broadcast.
        assertEquals(List.of("Road,7,Beach,s,a,c,ct,video,p,20"), rows(favoriteUri,
                "playlist_name,track_id,track_name,stream,artwork,channel_id,channel_title,type,publishedAt,track_duration",
                null));
        assertEquals(Map.of("7", "video"), favorites);
        assertEquals(List.of("ACTION_UPDATE_MAIN_FAVORITE"),
                shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).toList());

        LibraryDb.addFavorite(app, track("8", "video"), "Road");
        // Only track 7's row moves to Night. Track 9 has no favorite row, so the call returns
        // false and nothing changes.
        assertTrue(LibraryDb.setFavoritePlaylist(app, t, "Night"));
        assertFalse(LibraryDb.setFavoritePlaylist(app, track("9", null), "Night"));
        assertEquals(List.of("7,Night", "8,Road"), rows(favoriteUri, "track_id,playlist_name", null));
    }

    @Test
    public void editFavoriteRenamesFavoriteAndVideoButRefusesEmptyName() {
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The track id is Castle's media store _id, so the rename can reach the video itself.
        Track t = track(rows(videos, "_id", "title = ?", "Castle").get(0), "video");
        t.trackName = "Castle";
        LibraryDb.addFavorite(app, t, "Road");
        // An empty name returns false, which leaves the later rename as the only one seen.
        assertFalse(LibraryDb.editFavorite(app, t, ""));
        assertTrue(LibraryDb.editFavorite(app, t, "Tower"));
        assertEquals(List.of("Tower"), rows(favoriteUri, "track_name", null));
        // Castle's title in the media store is now Tower, and its place in _id order is unchanged.
        assertEquals(List.of("Beach", "Tower", "Dinner", "Meeting"), rows(videos, "title", null));
    }

    @Test
    public void removeFavoriteDeletesEveryRowOfTheTrack() {
        LibraryDb.addFavorite(app, track("7", "video"), "Road");
        LibraryDb.addFavorite(app, track("7", "video"), "Night");
        LibraryDb.addFavorite(app, track("8", "video"), "Road");
        // Both rows of track 7, in Road and in Night, are removed, and the map keeps only track 8.
        assertTrue(LibraryDb.removeFavorite(app, "7"));
        assertEquals(List.of("8"), rows(favoriteUri, "track_id", null));
        assertEquals(Map.of("8", "video"), favorites);
    }

    @Test
    public void singleRowUrisNameTheTrackAsDeleteDoes() {
        LibraryDb.addFavorite(app, track("7", "video"), "Road");
        LibraryDb.addFavorite(app, track("1", "video"), "Night");
        LibraryDb.addLastView(app, track("7", null));
        LibraryDb.addLastView(app, track("1", null));
        // Track 1 was added second, after track 7, so if the last segment were matched against _id
        // it would find track 7's row. The rows returned and removed here are track 1's, which
        // shows the segment is matched against track_id.
        Uri one = Uri.withAppendedPath(favoriteUri, "1");
        assertEquals(List.of("1,Night"), rows(one, "track_id,playlist_name", null));
        assertEquals(List.of("1"), rows(Uri.withAppendedPath(MyProvider.lastViewUri, "1"), "track_id", null));
        app.getContentResolver().delete(one, null, null);
        assertEquals(List.of("7"), rows(favoriteUri, "track_id", null));
    }

    @Test
    public void setupServiceRestoresFavoritesAfterRestart() throws Exception {
        LibraryDb.addFavorite(app, track("7", "video"), "Road");
        // The second favorite of track 7, typed audio, leaves the map at video: the first type
        // stays.
        LibraryDb.addFavorite(app, track("7", "audio"), "Night");
        LibraryDb.addFavorite(app, track("8", "audio"), "Road");
        assertEquals(Map.of("7", "video", "8", "audio"), favorites);
        // Clearing the map leaves the table as the only record of the favorites, as after a
        // restart.
        favorites.clear();
        ServiceController<SetupService> service =
                Robolectric.buildService(SetupService.class, new Intent()).create().startCommand(0, 1);
        // The service stops itself once the worker has read every row. The map then matches what
        // it held before clearing, with video kept for track 7.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertEquals(Map.of("7", "video", "8", "audio"), favorites);
    }
}
