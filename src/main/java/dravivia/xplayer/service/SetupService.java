package dravivia.xplayer.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;

import dravivia.xplayer.app.MyApp;
import dravivia.xplayer.db.MyProvider;

/**
 * Loads the stored favorites into MyApp's map on a worker thread, then stops itself.
 */
public class SetupService extends IntentService {
    public SetupService() {
        super("SetupService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Cursor cursor = getContentResolver().query(MyProvider.favoriteUri, new String[]{"track_id", "type"}, null, null, "_id");
        if (cursor == null) {
            return;
        }
        try {
            // Oldest row first and putIfAbsent, as addFavorite keeps the first type of a track.
            while (cursor.moveToNext()) {
                MyApp.getInstance().favorites.putIfAbsent(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
    }
}
