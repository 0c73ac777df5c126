/*
 * Shows a spinner of video folder names loaded by CategoryLoader.BucketNamesLoader, headed by an
 * "all" entry. Choosing an entry puts a FolderVideosFragment for that name into the main layout
 * and saves the position in preferences. The loader is registered in the activity's loader manager
 * each time the view is built, and removed in onDestroyView. When AdConfig.showAds is set, an
 * interstitial ad is requested and shown as soon as it loads.
 */
package dravivia.xplayer.fragment;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashSet;

import dravivia.xplayer.AdConfig;
import dravivia.xplayer.R;
import dravivia.xplayer.adapter.SpinnerAdapter;
import dravivia.xplayer.loader.CategoryLoader;
import dravivia.xplayer.util.Utils;

public final class CategoriesFragment extends BaseVideoFragment {
    /**
     * Fixed id, so onDestroyView finds the activity-level loader that this view started.
     */
    private static final int categoriesLoaderId = "MainCategories".hashCode();
    private ArrayAdapter<String> categoryAdapter;
    private Spinner categorySpinner;
    /**
     * Replaced, not merged, by each non-null set the loader delivers.
     */
    private HashSet<String> categories = new HashSet();
    /**
     * Within this class it is set only here; onCreateView shows the folder icon only when it
     * equals 2.
     */
    private int displayMode = 2;
    private InterstitialAd interstitialAd;
    ImageView folderIcon;
    /**
     * Callbacks for the folder-name loader. A result fills the spinner, and a reset has no cursor
     * to release because the result is a plain set.
     */
    private LoaderManager.LoaderCallbacks<HashSet<String>> categoriesCallbacks = new LoaderManager.LoaderCallbacks<HashSet<String>>() {
        @Override
        public final Loader<HashSet<String>> onCreateLoader(int id, Bundle args) {
            // The loader gets the application context, not the activity, since it lives in the
            // activity's loader manager rather than in this fragment.
            Context applicationContext = getActivity().getApplicationContext();
            return new CategoryLoader.BucketNamesLoader(applicationContext, applicationContext);
        }

        @Override
        public final void onLoadFinished(Loader<HashSet<String>> loader, HashSet<String> set) {
            // A null result leaves both categories and the spinner as they were.
            if (set != null) {
                categories = set;
                setupCategorySpinner(set);
            }
        }

        @Override
        public final void onLoaderReset(Loader<HashSet<String>> loader) {
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);
        // The ad object is created even when ads are off, so interstitialAd is never null later.
        // It is configured and requested only when showAds is set.
        this.interstitialAd = new InterstitialAd(getContext());
        if (AdConfig.showAds) {
            this.interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            loadAdRequest();
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public final void onAdLoaded() {
                    // The ad is shown as soon as it loads, with no user action, on top of the
                    // screen that was just built.
                    interstitialAd.show();
                }

                @Override
                public final void onAdClosed() {
                }
            });
            loadAdRequest();
        }
        this.categorySpinner = (Spinner) root.findViewById(R.id.spinner);
        this.folderIcon = (ImageView) root.findViewById(R.id.img1);
        if (this.displayMode == 2) {
            folderIcon.setVisibility(View.VISIBLE);
            folderIcon.setImageResource(R.drawable.icon_folder);
        }
        // The loader lives in the activity's loader manager, so onDestroyView destroys it;
        // forceLoad makes each new view query.
        getActivity().getLoaderManager().initLoader(categoriesLoaderId, savedInstanceState, this.categoriesCallbacks).forceLoad();
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Destroying the loader here means the next onCreateView's initLoader builds a new one
        // instead of reusing this one.
        getActivity().getLoaderManager().destroyLoader(categoriesLoaderId);
    }

    // Fills the spinner with "all" plus the loaded folder names and restores the last choice
    private void setupCategorySpinner(HashSet<String> set) {
        // The "all" label takes index 0, and the folder names follow in HashSet iteration order,
        // which is not sorted. The positions saved in preferences index this order.
        ArrayList<String> list = new ArrayList<>();
        new ArrayList<String>();
        list.add(getString(R.string.all));
        for (String s : set) {
            list.add(s);
        }
        this.categoryAdapter = new SpinnerAdapter(getActivity(), list.toArray(new String[0]), SpinnerAdapter.Type.CATEGORIES, 2);
        this.categoryAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        this.categorySpinner.setAdapter(this.categoryAdapter);
        this.categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 yields the "all" label. FolderVideosFragment compares against the
                // same string resource and drops the folder filter when they match.
                String bucketName = (String) adapterView.getItemAtPosition(position);
                showFragment(FolderVideosFragment.newInstance(bucketName));
                // The position is saved on every selection, including the one caused by
                // setSelection below.
                Utils.putIntPreference(getActivity(), "SPINNER_POSITION_CATEGORIES", position);
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        int lastCategoryPos = Utils.getIntPreference(getActivity(), "SPINNER_POSITION_CATEGORIES");
        // A saved position past the end falls back to 0. For example, a saved 5 with "all" plus
        // three folders (4 entries) selects "all".
        if (lastCategoryPos < this.categoryAdapter.getCount()) {
            // The spinner reports this selection to its listener, so the chosen folder's list
            // appears as soon as the names load.
            this.categorySpinner.setSelection(lastCategoryPos);
        } else {
            this.categorySpinner.setSelection(0);
        }
    }

    private void loadAdRequest() {
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
    }
}
