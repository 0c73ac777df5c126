/*
 * Stores playback positions in a private preferences file keyed by the video's path, so each file
 * has one saved position that a later save overwrites.
 */
package dravivia.xplayer.storage;

import android.content.Context;
import android.content.SharedPreferences;

import dravivia.xplayer.model.VideoItem;

/**
 * The last playback position of each video file, in milliseconds, kept across restarts.
 */
public final class PlaybackPositionStore {
    private static SharedPreferences positions(Context context) {
        return context.getSharedPreferences("playback_positions", Context.MODE_PRIVATE);
    }

    public static int getSavedPosition(Context context, String path) {
        // A path never saved gives 0, the start of the video.
        return positions(context).getInt(path, 0);
    }

    public static void savePosition(Context context, VideoItem video) {
        positions(context).edit().putInt(video.path, video.index).apply();
    }
}
