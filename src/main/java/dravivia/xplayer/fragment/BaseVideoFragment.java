/*
 * Holds helpers shared by the video fragments. getLayoutId maps BaseActivity.viewMode to a list or
 * grid layout. openCursorItem takes a MediaStore video cursor placed on the tapped row. When
 * BaseActivity.useInternalPlayer is set, it sends every row to VideoViewActivity as a playlist.
 * Otherwise it records a Track on a background thread and opens the file in another app through
 * ACTION_VIEW. showFragment swaps a fragment into R.id.mainLayout.
 */
package dravivia.xplayer.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import dravivia.xplayer.BaseActivity;
import dravivia.xplayer.Model.Track;
import dravivia.xplayer.R;
import dravivia.xplayer.model.VideoItem;
import dravivia.xplayer.player_video.VideoViewActivity;
import dravivia.xplayer.util.Utils;

public class BaseVideoFragment extends Fragment {
    // Picks the list or grid layout for the current view mode
    protected static int getLayoutId() {
        // Mode 0, and any value other than 1 to 3, falls back to the list layout; for example,
        // mode 2 gives fragment_grid3.
        switch (BaseActivity.viewMode) {
            case 1:
                return R.layout.fragment_grid2;
            case 2:
                return R.layout.fragment_grid3;
            case 3:
                return R.layout.fragment_grid4;
            case 0:
            default:
                return R.layout.fragment_list;
        }
    }

    /**
     * The cursor must hold the MediaStore video columns _data, _id, title, bucket_id,
     * bucket_display_name, duration and date_added, plus width and height on API 16 and up. The
     * path is read from the current row, so the caller must have moved the cursor to the tapped
     * row first.
     */
    protected final void openCursorItem(Context context, Cursor cursor, int position) {
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        if (BaseActivity.useInternalPlayer) {
            // Hand the whole cursor over to the internal player as a playlist
            ArrayList<VideoItem> videos = new ArrayList<>();
            // The loop walks every row from the first, so the playlist follows the cursor's order
            // and position still indexes the tapped item. The cursor is left past its last row.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int duration;
                    String videoPath = cursor.getString(cursor.getColumnIndex("_data"));
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
                    String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                    duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                    VideoItem video = new VideoItem();
                    if (Build.VERSION.SDK_INT >= 16) {
                        cursor.getInt(cursor.getColumnIndex("width"));
                        cursor.getInt(cursor.getColumnIndex("height"));
                    }
                    video.duration = duration;
                    video.title = title;
                    video.path = videoPath;
                    videos.add(video);
                } while (cursor.moveToNext());
            }
            // VideoItem is Serializable, so the whole list can travel as an intent extra.
            // CLEAR_TOP reuses a VideoViewActivity already in the task and closes the activities
            // above it.
            startActivity(new Intent(context, VideoViewActivity.class).putExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", position).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return;
        }
        // On this path the cursor has not been moved, so every column below comes from the tapped
        // row.
        String bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
        String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
        String videoId = cursor.getString(cursor.getColumnIndex("_id"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        long videoDuration = cursor.getLong(cursor.getColumnIndex("duration"));
        long videoDate = cursor.getLong(cursor.getColumnIndex("date_added"));
        Track track = new Track();
        if (Build.VERSION.SDK_INT >= 16) {
            // Width and height are joined with an underscore; for example, 1920 by 1080 becomes
            // "1920_1080".
            track.resolution = cursor.getInt(cursor.getColumnIndex("width")) + "_" + cursor.getInt(cursor.getColumnIndex("height"));
        }
        // The MediaStore duration is in milliseconds, so it is turned into seconds before
        // formatting; for example, 95000 becomes 95.
        track.duration = Utils.formatDuration(videoDuration / 1000);
        track.dateAdded = Utils.formatDate(videoDate);
        track.trackId = videoId;
        track.title = title;
        track.bucketName = bucketName;
        track.bucketId = bucketId;
        track.path = path;
        track.type = "studiovideo";
        try {
            // The Track work runs on its own thread, off the UI thread. A failure to start the
            // thread is only printed, and the file is still opened.
            new Thread(new Utils.TrackTask(context, track)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Open the file in an external app
        Context act = getActivity();
        // A null or empty path gets the same "not found" message as a file that is missing on
        // disk.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(act, R.string.msg_file_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        File videoFile = new File(path);
        if (videoFile.exists()) {
            if (videoFile.canRead()) {
                Uri uri = Uri.fromFile(videoFile);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The MIME type is guessed from the file name's extension. For an unknown
                // extension the guess can be null, which leaves the intent without a type.
                intent.setDataAndType(uri, URLConnection.guessContentTypeFromName(uri.toString()));
                // The intent is started only when Utils.canHandleIntent accepts it; otherwise the
                // user gets a "no app" toast.
                if (Utils.canHandleIntent(act, intent)) {
                    act.startActivity(intent);
                    return;
                } else {
                    Toast.makeText(act, R.string.msg_no_app_to_launch_file, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Reached when the file exists but cannot be read.
            Toast.makeText(act, R.string.msg_cannot_open_file, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(act, R.string.msg_file_not_found, Toast.LENGTH_SHORT).show();
    }

    protected final String tag = getClass().getSimpleName();

    /**
     * Replaces whatever is in mainLayout without adding to the back stack, so Back does not return
     * to the previous fragment. A null fragment is ignored. The commit runs later, not at once.
     */
    protected final void showFragment(Fragment f) {
        if (f != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, f).commit();
        }
    }
}
