/*
 * Lists the MediaStore videos in one folder, picked by its bucket display name. newInstance puts
 * the name in the arguments and onCreate reads it back. The localized "all" label turns off the
 * folder filter. Querying, showing and opening rows are left to VideoGridFragment.
 */
package dravivia.xplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import dravivia.xplayer.R;

public final class FolderVideosFragment extends VideoGridFragment {
    private String allLabel;
    private String bucketName;

    public static FolderVideosFragment newInstance(String bucketName) {
        Bundle args = new Bundle();
        args.putString("EXTRA_ID", bucketName);
        FolderVideosFragment fragment = new FolderVideosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final Loader<Cursor> createLoader() {
        String selection = null;
        String[] selectionArgs = null;
        // When the name matches the "all" label, the selection stays null and every video is
        // returned. Otherwise the name is bound to "?" so quotes in a folder name do not break the
        // SQL.
        if (!this.allLabel.equals(this.bucketName)) {
            selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            selectionArgs = new String[]{this.bucketName};
        }
        // A null projection returns every column, which openCursorItem needs.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Arguments exist only when the fragment was built through newInstance; otherwise args is
        // null here.
        Bundle args = getArguments();
        this.bucketName = args.getString("EXTRA_ID");
        this.allLabel = getString(R.string.all);
        super.onCreate(savedInstanceState);
    }
}
