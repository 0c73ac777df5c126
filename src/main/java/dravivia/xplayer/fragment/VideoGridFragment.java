/*
 * Lists all MediaStore videos in the list or grid layout chosen by getLayoutId. onCreateView
 * inflates the layout, finds the AbsListView with id grid, and calls setupAdapter. setupAdapter
 * binds a VideoCursorAdapter, starts the loader in the activity's loader manager with this
 * fragment as callbacks, and opens tapped rows through openCursorItem. Subclasses change only
 * createLoader to filter or sort the query.
 */
package dravivia.xplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.ArrayList;

import dravivia.xplayer.R;
import dravivia.xplayer.adapter.VideoCursorAdapter;
import dravivia.xplayer.model.VideoItem;

public class VideoGridFragment extends BaseLoaderFragment {
    /**
     * Static, so it is shared by this class and the subclasses that keep this setupAdapter. Each
     * call uses the current value and then increments it, so each view built gets a new loader id.
     */
    protected static int videoLoaderId = "VideoMedia".hashCode();
    ArrayList<VideoItem> videos = new ArrayList();

    @Override
    protected Loader<Cursor> createLoader() {
        // A null projection returns every column, which openCursorItem needs. No selection or
        // order is given, so all videos come back in the provider's default order.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // Each layout that getLayoutId can return must hold a view with this id, or setupAdapter
        // will fail on a null listView.
        this.listView = (AbsListView) root.findViewById(R.id.grid);
        setupAdapter();
        return root;
    }

    protected void setupAdapter() {
        String[] from = new String[]{MediaStore.Video.Media.TITLE};
        int[] to = new int[]{R.id.title};
        this.adapter = new VideoCursorAdapter(getActivity(), from, to);
        this.listView.setAdapter(this.adapter);
        // The adapter is assigned before the loader starts, so a result delivered by
        // onLoadFinished finds an adapter to swap into.
        getActivity().getLoaderManager().restartLoader(videoLoaderId, null, this);
        videoLoaderId++;
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition moves the adapter's cursor to the tapped row before it is
                // handed on.
                Cursor delegatedCursor = (Cursor) parent.getItemAtPosition(position);
                openCursorItem(getActivity(), delegatedCursor, position);
            }
        });
    }
}
