package dravivia.xplayer.adapter;

import android.content.Context;
import android.widget.SimpleCursorAdapter;

import dravivia.xplayer.R;

/**
 * Video rows of a media store cursor; it starts with no cursor until a loader swaps one in.
 */
public class VideoCursorAdapter extends SimpleCursorAdapter {
    public VideoCursorAdapter(Context context, String[] from, int[] to) {
        super(context, R.layout.item_video, null, from, to, 0);
    }
}
