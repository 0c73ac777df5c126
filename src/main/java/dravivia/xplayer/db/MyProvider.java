/*
 * Exposes one SQLite database with three tables (playlists, favorites, last-viewed tracks) through
 * ContentResolver URIs. A static UriMatcher turns each table path, plain or followed by a number,
 * into a code, and every operation switches on that code to pick the table. The numbered form
 * narrows delete, update and query to one key: _id for playlists, track_id for favorites and last
 * views. Insert ignores the number. Writes notify observers of the requested URI, and query
 * cursors register on that same URI, so open cursors are told about later changes. dbHelper is set
 * in onCreate, which the framework runs before any other call.
 */
package dravivia.xplayer.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class MyProvider extends ContentProvider {
    /**
     * Insert builds its returned row URI on this root plus the new row id, not on the table URI,
     * so callers such as LibraryDb can only test it for null.
     */
    public static final Uri baseUri = Uri
            .parse("content://marvella.studiovideo.timeline.authorities_my_provider/");
    public final static Uri playlistUri = Uri
            .parse("content://marvella.studiovideo.timeline.authorities_my_provider/table_playlist");
    public final static Uri favoriteUri = Uri
            .parse("content://marvella.studiovideo.timeline.authorities_my_provider/table_favorite");
    public final static Uri lastViewUri = Uri
            .parse("content://marvella.studiovideo.timeline.authorities_my_provider/table_last_view");
    /**
     * Each table has two patterns: the bare path gives the ALL code, and path/# (digits only)
     * gives the SINGLE code; anything else matches NO_MATCH and reaches the default branches,
     * which throw.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    private static final int CODE_PLAYLIST_ALL = 3;
    private static final int CODE_PLAYLIST_SINGLE = 4;
    private static final int CODE_FAVORITE_ALL = 1;
    private static final int CODE_FAVORITE_SINGLE = 2;
    private static final int CODE_LAST_VIEW_ALL = 5;
    private static final int CODE_LAST_VIEW_SINGLE = 6;

    static {
        uriMatcher.addURI("marvella.studiovideo.timeline.authorities_my_provider", "table_favorite",
                CODE_FAVORITE_ALL);
        uriMatcher.addURI("marvella.studiovideo.timeline.authorities_my_provider", "table_favorite/#",
                CODE_FAVORITE_SINGLE);
        uriMatcher.addURI("marvella.studiovideo.timeline.authorities_my_provider", "table_playlist",
                CODE_PLAYLIST_ALL);
        uriMatcher.addURI("marvella.studiovideo.timeline.authorities_my_provider", "table_playlist/#",
                CODE_PLAYLIST_SINGLE);
        uriMatcher.addURI("marvella.studiovideo.timeline.authorities_my_provider", "table_last_view",
                CODE_LAST_VIEW_ALL);
        uriMatcher.addURI("marvella.studiovideo.timeline.authorities_my_provider", "table_last_view/#",
                CODE_LAST_VIEW_SINGLE);
    }

    /**
     * SQLiteOpenHelper opens or creates the database lazily on the first getWritableDatabase or
     * getReadableDatabase call, not when this field is assigned.
     */
    private DbOpenHelper dbHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table;
        switch (uriMatcher.match(uri)) {
            case CODE_PLAYLIST_ALL:
                table = "table_playlist";
                break;
            case CODE_PLAYLIST_SINGLE:
                table = "table_playlist";
                String id_play_list_single = uri.getLastPathSegment();
                // The id from the URI is ANDed onto any caller selection, e.g. table_playlist/7
                // with "playlist_name = ?" becomes "playlist_name = ? AND _id = 7"; with no
                // selection it is just "_id = 7".
                if (TextUtils.isEmpty(selection)) {
                    selection = "_id = "
                            + id_play_list_single;
                } else {
                    selection += " AND _id = " + id_play_list_single;
                }
                break;
            case CODE_FAVORITE_ALL:
                table = "table_favorite";
                break;
            case CODE_FAVORITE_SINGLE:
                table = "table_favorite";
                String id_movie_single = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = "track_id = "
                            + id_movie_single;
                } else {
                    selection += " AND track_id = "
                            + id_movie_single;
                }
                break;
            case CODE_LAST_VIEW_ALL:
                table = "table_last_view";
                break;
            case CODE_LAST_VIEW_SINGLE:
                table = "table_last_view";
                String id_last_view_single = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = "track_id = "
                            + id_last_view_single;
                } else {
                    selection += " AND track_id = "
                            + id_last_view_single;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        // With a null selection from an ALL URI, SQLiteDatabase.delete removes every row of the
        // table.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.delete(table, selection, selectionArgs);
        // Observers are notified even when count is zero.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * dir types describe whole-table URIs and item types describe numbered ones; an unmatched URI
     * throws instead of returning null.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case CODE_PLAYLIST_ALL:
                return "vnd.android.cursor.dir/vnd.endcodedev.all_playlist";
            case CODE_PLAYLIST_SINGLE:
                return "vnd.android.cursor.item/vnd.endcodedev.single_playlist";
            case CODE_FAVORITE_ALL:
                return "vnd.android.cursor.dir/vnd.endcodedev.all_favorite";
            case CODE_FAVORITE_SINGLE:
                return "vnd.android.cursor.item/vnd.endcodedev.single_favorite";
            case CODE_LAST_VIEW_ALL:
                return "vnd.android.cursor.dir/vnd.endcodedev.all_last_view";
            case CODE_LAST_VIEW_SINGLE:
                return "vnd.android.cursor.item/vnd.endcodedev.single_last_view";
        }
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Checked before the database is opened, so a null values object never reaches SQLite.
        if (values == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id;
        String tableName;
        switch (uriMatcher.match(uri)) {
            case CODE_FAVORITE_ALL:
            // Both forms insert into the same table; the trailing number of a SINGLE URI is
            // ignored.
            case CODE_FAVORITE_SINGLE:
                tableName = "table_favorite";
                break;
            case CODE_PLAYLIST_ALL:
            case CODE_PLAYLIST_SINGLE:
                tableName = "table_playlist";
                break;
            case CODE_LAST_VIEW_ALL:
            case CODE_LAST_VIEW_SINGLE:
                tableName = "table_last_view";
                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }
        id = db.insert(tableName, null, values);
        // SQLiteDatabase.insert returns -1 on failure such as a UNIQUE violation instead of
        // throwing, so that case ends here with null and no change notification. For example, a
        // new row 5 yields baseUri with "/5" appended.
        if (id > 0) {
            Uri uriReturn = ContentUris.withAppendedId(baseUri, id);
            getContext().getContentResolver().notifyChange(uri, null);
            Log.i("AppProvider", "INSERTED");
            return uriReturn;
        }
        Log.i("AppProvider", "NOT INSERTED");
        return null;
    }

    @Override
    public boolean onCreate() {
        Log.d("AppProvider", "on create DB");
        // Returning true tells the framework the provider loaded; the database file is not touched
        // until first use.
        dbHelper = new DbOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String table = "";
        String id;
        switch (uriMatcher.match(uri)) {
            case CODE_PLAYLIST_ALL:
                table = "table_playlist";
                break;
            case CODE_PLAYLIST_SINGLE:
                table = "table_playlist";
                id = uri.getLastPathSegment();
                // SQLiteQueryBuilder combines this appendWhere clause with the caller's selection
                // using AND, so a numbered URI always narrows the result. The id is written into
                // the SQL text, not passed as an argument.
                builder.appendWhere("_id ="
                        + id);
                break;
            case CODE_FAVORITE_ALL:
                table = "table_favorite";
                break;
            case CODE_FAVORITE_SINGLE:
                table = "table_favorite";
                id = uri.getLastPathSegment();
                builder.appendWhere("track_id ="
                        + id);
                break;
            case CODE_LAST_VIEW_ALL:
                table = "table_last_view";
                break;
            case CODE_LAST_VIEW_SINGLE:
                table = "table_last_view";
                id = uri.getLastPathSegment();
                builder.appendWhere("track_id ="
                        + id);
                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }
        Log.i("query", table);
        // Logging only; the query runs the same when selection or its arguments are null.
        if (selection != null && selectionArgs != null) {
            Log.i("query", selection);
            Log.i("query", Arrays.toString(selectionArgs));
        }
        builder.setTables(table);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // groupBy and having are null, so rows come back ungrouped, ordered by sortOrder if given.
        Cursor cursor = builder.query(database, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Binds the cursor to the requested URI, so a later notifyChange on that URI from insert,
        // update or delete reaches whoever holds it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Same selection building as delete. An ALL URI with a null selection updates every row of the
     * table.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        String table;
        switch (uriMatcher.match(uri)) {
            case CODE_PLAYLIST_ALL:
                table = "table_playlist";
                break;
            case CODE_PLAYLIST_SINGLE:
                table = "table_playlist";
                String playlist_id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = "_id = "
                            + playlist_id;
                } else {
                    selection += " AND _id = " + playlist_id;
                }
                break;
            case CODE_FAVORITE_ALL:
                table = "table_favorite";
                break;
            case CODE_FAVORITE_SINGLE:
                table = "table_favorite";
                // The variable declared in the playlist branch is reused here to hold a track id.
                playlist_id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = "track_id = "
                            + playlist_id;
                } else {
                    selection += " AND track_id = " + playlist_id;
                }
                break;
            case CODE_LAST_VIEW_ALL:
                table = "table_last_view";
                break;
            case CODE_LAST_VIEW_SINGLE:
                table = "table_last_view";
                playlist_id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = "track_id = "
                            + playlist_id;
                } else {
                    selection += " AND track_id = " + playlist_id;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update(table, values, selection, selectionArgs);
        // Sent whatever the count, matching delete.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Schema version 1; a higher number passed here would make the framework call onUpgrade.
     */
    private static final class DbOpenHelper extends SQLiteOpenHelper {
        public DbOpenHelper(Context context) {
            super(context, "db_watch_video", null, 1);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            // playlist_name is UNIQUE, which is what makes duplicate playlist inserts fail and
            // return null.
            String table = "CREATE TABLE IF NOT EXISTS table_playlist"
                    + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT,playlist_name VARCHAR UNIQUE);";
            db.execSQL(table);
            // The position columns default to 0 and date_added defaults to the insert time, so
            // LibraryDb never has to set them.
            table = "CREATE TABLE IF NOT EXISTS table_favorite ( "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "position_video INTEGER DEFAULT 0, "
                    + "position_playlist INTEGER DEFAULT 0, "
                    + "other VARCHAR, "
                    + "playlist_name VARCHAR, "
                    + "type VARCHAR, "
                    + "channel_id VARCHAR, "
                    + "channel_title VARCHAR, "
                    + "track_id VARCHAR, "
                    + "track_name VARCHAR, "
                    + "track_duration VARCHAR, "
                    + "stream VARCHAR, "
                    + "artwork VARCHAR, "
                    + "publishedAt VARCHAR, "
                    + "date_added DATETIME DEFAULT CURRENT_TIMESTAMP);";
            db.execSQL(table);
            // Holds only a track id and a timestamp per view.
            table = "CREATE TABLE IF NOT EXISTS table_last_view ( "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "other VARCHAR, "
                    + "track_id VARCHAR, "
                    + "date_added DATETIME DEFAULT CURRENT_TIMESTAMP);";
            db.execSQL(table);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion,
                                    int newVersion) {
            Log.i("AppProvider", "on upgrade table");
            // Every statement uses CREATE TABLE IF NOT EXISTS, so rerunning onCreate only adds
            // tables that are missing. Existing tables keep their columns and rows unchanged.
            onCreate(db);
        }
    }


}
