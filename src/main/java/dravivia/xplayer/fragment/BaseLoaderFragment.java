/*
 * Connects a Cursor loader to a SimpleCursorAdapter for the video list fragments. Subclasses
 * supply the query through createLoader, and the loader manager reaches it through onCreateLoader.
 * A finished load swaps the new cursor into the adapter, and a reset swaps in null so the adapter
 * lets go of the old cursor.
 */
package dravivia.xplayer.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

public abstract class BaseLoaderFragment extends BaseVideoFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    protected boolean autoLoad = true;
    protected final String className = getClass().getSimpleName();
    protected SimpleCursorAdapter adapter;
    protected Class<?> fragmentClass = getClass();
    protected static int loaderId = 3242234;
    protected AbsListView listView;

    /**
     * onCreateLoader returns this for any id it is given, so a subclass's query does not depend on
     * which loader id started it.
     */
    protected abstract Loader<Cursor> createLoader();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        return createLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A result that arrives before a subclass has set adapter, or a null cursor, is dropped
        // instead of being swapped in.
        if (this.adapter != null && cursor != null) {
            this.adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (this.adapter != null) {
            this.adapter.swapCursor(null);
        }
    }
}
