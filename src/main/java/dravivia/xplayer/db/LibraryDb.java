/*
 * Helpers that turn playlist names and Track fields into ContentValues and route them through the
 * ContentResolver to the playlist, favorite and last-view tables served by MyProvider. Each
 * reports success as a boolean, and exceptions from the resolver are caught and reported as false.
 * The favorite add and remove paths keep MyApp's in-memory favorites map in step with the table.
 * They broadcast ACTION_UPDATE_MAIN_FAVORITE with update_adapter=true, but only after the database
 * write succeeded, so listeners refresh against data that is already stored.
 */
package dravivia.xplayer.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import dravivia.xplayer.Model.Track;
import dravivia.xplayer.app.MyApp;

public final class LibraryDb {

    /**
     * Returns true only when the provider hands back a row URI; playlist_name is UNIQUE in
     * table_playlist, so a second insert of the same name makes SQLiteDatabase.insert return -1,
     * MyProvider return null and this method return false.
     */
    public static boolean addPlaylist(Context context, String playlist_name) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("playlist_name", playlist_name);
        try {
            Uri uri = contentResolver.insert(MyProvider.playlistUri, contentValues);
            if (uri != null) {
                return true;
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Stores only the track id; the provider fills _id and date_added, and since track_id is not
     * unique here, every call adds a new row even for a track already recorded.
     */
    public static boolean addLastView(Context context, Track track) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("track_id", track.trackId);
        try {
            Uri uri = contentResolver.insert(MyProvider.lastViewUri, contentValues);
            return uri != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Moves every favorite row carrying this track id to the given playlist; true when at least
     * one row changed. It neither touches the favorites cache nor broadcasts, unlike add and
     * remove.
     */
    public static boolean setFavoritePlaylist(Context context, Track track, String playlist_name) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("playlist_name", playlist_name);
        try {
            int i = contentResolver.update(MyProvider.favoriteUri, contentValues, "track_id = ?", new String[]{track.trackId});
            if (i > 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean removeFavorite(Context context, String trackId) {
        boolean isSuccess = false;
        try {
            Log.i("removeFavorite", trackId);
            // Deletes all favorite rows with this track id; the cache entry and the refresh
            // broadcast follow only when the count is above zero, so a missing id leaves both
            // untouched.
            int i = context.getContentResolver().delete(MyProvider.favoriteUri, "track_id = ?", new String[]{trackId});
            if (i > 0) {
                isSuccess = true;
            }
            if (isSuccess) {
                MyApp.getInstance().favorites.remove(trackId);
                context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true));
            }
            return isSuccess;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Copies every stored Track field into one row; the table has no uniqueness on track_id, so
     * adding the same track twice creates two rows.
     */
    public static boolean addFavorite(Context context, Track track, String playlist_name) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("playlist_name", playlist_name);
        contentValues.put("track_id", track.trackId);
        contentValues.put("track_name", track.trackName);
        contentValues.put("stream", track.stream);
        contentValues.put("artwork", track.artwork);
        contentValues.put("channel_id", track.channelId);
        contentValues.put("channel_title", track.channelTitle);
        contentValues.put("type", track.type);
        contentValues.put("publishedAt", track.publishedAt);
        contentValues.put("track_duration", track.trackDuration);
        boolean isSuccess = false;
        try {
            Uri uri = contentResolver.insert(MyProvider.favoriteUri, contentValues);
            isSuccess = uri != null;
            if (isSuccess) {
                // putIfAbsent keeps the type recorded first if the id is already cached, and runs
                // only after the insert returned a URI.
                MyApp.getInstance().favorites.putIfAbsent(track.trackId, track.type);
                context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true));
            }
            return isSuccess;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean editFavorite(Context context, Track track, String newName) {
        Log.i("editFavorite", track.trackId);
        try {
            // An empty or null name skips both updates and falls through to return false.
            if (!TextUtils.isEmpty(newName)) {
                String[] selectionArgs = {track.trackId};
                ContentValues contentValues = new ContentValues();
                contentValues.put("track_name", newName);
                ContentResolver contentResolver = context.getContentResolver();
                int i = contentResolver.update(MyProvider.favoriteUri, contentValues, "track_id = ?", selectionArgs);

                if (i > 0) {
                    context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true));
                }

                // Second, independent update of the system video title, matched by the same id as
                // _ID; its row count is ignored. If it throws, the method returns false although
                // the favorite rename and broadcast already happened.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.TITLE, newName);
                contentResolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Video.Media._ID + " = ?", selectionArgs);
                return i > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
