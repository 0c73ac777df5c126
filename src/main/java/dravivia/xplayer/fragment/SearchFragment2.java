/*
 * Shows videos whose title contains a search query passed in through newInstance. It replaces
 * setupAdapter so the loader always runs under the fixed id searchLoaderId. Each new search view
 * therefore restarts that loader, and an earlier search's loader does not stay active beside it.
 * Tapping a row opens it through openCursorItem.
 */
package dravivia.xplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import dravivia.xplayer.R;
import dravivia.xplayer.adapter.VideoCursorAdapter;

public final class SearchFragment2 extends VideoGridFragment {
    private String query;


    protected static int searchLoaderId = "SearchMedia".hashCode();


    public static SearchFragment2 newInstance(String q) {
        Bundle args = new Bundle();
        args.putString("EXTRA_QUERY", q);
        SearchFragment2 fragment = new SearchFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final Loader<Cursor> createLoader() {
        String selection = null;
        String[] selectionArgs = null;
        // A null or empty query leaves the selection null, so every video matches. For example,
        // "cat" becomes title like "%cat%". A % or _ typed in the query also acts as a wildcard.
        if (!TextUtils.isEmpty(this.query)) {
            selection = MediaStore.Video.Media.TITLE + " like ?";
            selectionArgs = new String[]{"%" + this.query + "%"};
        }
        Log.i("getCursorLoader", String.valueOf(query));
        Log.i("getCursorLoader", String.valueOf(selection));
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
    }

    @Override
    protected final void setupAdapter() {
        String[] from = new String[]{MediaStore.Video.Media.TITLE};
        int[] to = new int[]{R.id.title};
        this.adapter = new VideoCursorAdapter(getActivity(), from, to);
        this.listView.setAdapter(this.adapter);
        // restartLoader with the same fixed id drops any earlier search loader in the activity's
        // manager and starts the new query. The adapter is set first so onLoadFinished has
        // something to swap into.
        getActivity().getLoaderManager().restartLoader(searchLoaderId, null, this);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a cursor adapter this returns the shared cursor moved to the tapped row,
                // which is what openCursorItem reads first.
                Cursor delegatedCursor = (Cursor) parent.getItemAtPosition(position);
                openCursorItem(getActivity(), delegatedCursor, position);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Without arguments the query stays null, and createLoader then returns all videos.
        if (b != null) {
            this.query = b.getString("EXTRA_QUERY");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        this.listView = (AbsListView) root.findViewById(R.id.grid);
        setupAdapter();
        return root;
    }
}
