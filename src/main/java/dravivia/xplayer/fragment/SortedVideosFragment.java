/*
 * Lists every MediaStore video in an order chosen by the sort mode that newInstance puts in the
 * arguments. onCreate reads the mode, and createLoader turns it into a column and direction.
 * Showing and opening rows are left to VideoGridFragment.
 */
package dravivia.xplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public final class SortedVideosFragment extends VideoGridFragment {
    private int sortMode;

    public static SortedVideosFragment newInstance(int sortMode) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_ID", sortMode);
        SortedVideosFragment fragment = new SortedVideosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final Loader<Cursor> createLoader() {
        String orderBy = null;
        // Modes 0 to 7 cover title, date added, duration and size, each in both directions. For
        // example, 5 gives "duration DESC". Any other value leaves orderBy null, so the provider's
        // default order is used.
        switch (this.sortMode) {
            case 0:
                orderBy = MediaStore.Video.Media.TITLE + " ASC";
                break;
            case 1:
                orderBy = MediaStore.Video.Media.TITLE + " DESC";
                break;
            case 2:
                orderBy = MediaStore.Video.Media.DATE_ADDED + " DESC";
                break;
            case 3:
                orderBy = MediaStore.Video.Media.DATE_ADDED + " ASC";
                break;
            case 4:
                orderBy = MediaStore.Video.Media.DURATION + " ASC";
                break;
            case 5:
                orderBy = MediaStore.Video.Media.DURATION + " DESC";
                break;
            case 6:
                orderBy = MediaStore.Video.Media.SIZE + " ASC";
                break;
            case 7:
                orderBy = MediaStore.Video.Media.SIZE + " DESC";
                break;
        }
        // No selection is given, so every video is included and only the order changes.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, orderBy);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // A missing key gives mode 0, title ascending. getArguments is non-null only when the
        // fragment was built through newInstance.
        this.sortMode = getArguments().getInt("EXTRA_ID", 0);
        super.onCreate(savedInstanceState);
    }
}
