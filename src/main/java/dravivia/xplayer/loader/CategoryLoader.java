/*
 * Holds a loader that, on a background thread, queries the media store's external videos for their
 * folder column alone and returns each distinct folder name once.
 */
package dravivia.xplayer.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;

public final class CategoryLoader {
    /**
     * The distinct folder names of the media store's videos.
     */
    public static final class BucketNamesLoader extends AsyncTaskLoader<HashSet<String>> {
        private final Context resolverContext;

        /**
         * context belongs to the loader itself, while resolverContext supplies the content
         * resolver that the query runs on.
         */
        public BucketNamesLoader(Context context, Context resolverContext) {
            super(context);
            this.resolverContext = resolverContext;
        }

        @Override
        public HashSet<String> loadInBackground() {
            // A set, so repeats collapse: videos in Holiday, Holiday, Work and Work give two
            // names. A null cursor leaves the set empty.
            HashSet<String> names = new HashSet<>();
            Cursor cursor = resolverContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        names.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }
            return names;
        }
    }
}
