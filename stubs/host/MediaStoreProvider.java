/*
 * Stand-in for the phone's media store under the authority "media", registered by the start and
 * by the tests, not by the app's manifest. It keeps the external video table in SQLite and, when
 * it starts, scans the folder that the system property "videos" names, as the media scanner does:
 * a row per video file, with what can be read from the file itself.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Keeps one in-memory video table that every query, insert and update uses, whatever the uri. The
 * scan leaves duration, width and height at 0, unlike the media scanner, which reads them from the
 * file.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final List<String> VIDEO_EXTENSIONS =
            Arrays.asList("3gp", "avi", "flv", "m4v", "mkv", "mov", "mp4", "mpg", "ts", "webm", "wmv");
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                + " bucket_id TEXT, bucket_display_name TEXT, duration INTEGER DEFAULT 0,"
                + " date_added INTEGER DEFAULT 0, width INTEGER DEFAULT 0, height INTEGER DEFAULT 0,"
                + " _size INTEGER DEFAULT 0)");
        String folder = System.getProperty("videos");
        if (folder != null) {
            scan(new File(folder));
        }
        return true;
    }

    private void scan(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (file.isDirectory()) {
                scan(file);
            } else if (dot > 0 && VIDEO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
                ContentValues values = new ContentValues();
                values.put("_data", file.getAbsolutePath());
                values.put("title", name.substring(0, dot));
                values.put("bucket_id", String.valueOf(folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
                values.put("bucket_display_name", folder.getName());
                values.put("_size", file.length());
                values.put("date_added", file.lastModified() / 1000);
                db.insert("video", null, values);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("video", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update("video", values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Unlike the real media store, deleting rows is refused here.
        throw new UnsupportedOperationException("The app deletes no videos");
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/video";
    }
}
