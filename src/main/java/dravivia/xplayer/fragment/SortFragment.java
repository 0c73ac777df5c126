/*
 * Shows a spinner of sort choices from R.array.entries_sort. Choosing one puts a
 * SortedVideosFragment for that index into the main layout and stores the index in preferences.
 * The stored index is restored each time the view is built. Each index is passed straight on as a
 * sort mode, so the array order must match the cases in SortedVideosFragment. When
 * AdConfig.showAds is set, an interstitial ad is requested and shown once it loads.
 */
package dravivia.xplayer.fragment;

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

import dravivia.xplayer.AdConfig;
import dravivia.xplayer.R;
import dravivia.xplayer.adapter.SpinnerAdapter;
import dravivia.xplayer.util.Utils;

public final class SortFragment extends BaseVideoFragment {
    private static final int sortLoaderId = "MainCategories".hashCode();
    private ArrayAdapter<String> sortAdapter;
    private Spinner sortSpinner;
    private InterstitialAd interstitialAd;
    private ImageView sortIcon;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);
        // The ad object is created even with ads off, so interstitialAd is never null. It is
        // configured and requested only when showAds is set.
        this.interstitialAd = new InterstitialAd(getContext());
        if (AdConfig.showAds) {
            this.interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            loadAdRequest();
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public final void onAdLoaded() {
                    // The ad is shown as soon as it loads, with no user action.
                    interstitialAd.show();
                }

                @Override
                public final void onAdClosed() {
                }
            });
            loadAdRequest();
        }
        this.sortSpinner = (Spinner) root.findViewById(R.id.spinner);
        // Entry order maps onto SortedVideosFragment's modes. Position 0 is title ascending and
        // position 2 is newest added first; entries after index 7 get no ordering.
        String[] sortList = getResources().getStringArray(R.array.entries_sort);
        this.sortIcon = (ImageView) root.findViewById(R.id.img1);
        this.sortAdapter = new SpinnerAdapter(getActivity(), sortList, SpinnerAdapter.Type.SORT, 0);
        this.sortAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        this.sortSpinner.setAdapter(this.sortAdapter);
        this.sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The spinner position is used directly as the sort mode.
                showFragment(SortedVideosFragment.newInstance(position));
                Utils.putIntPreference(getActivity(), "SPINNER_POSITION_SORT", position);
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        int lastSortPos = Utils.getIntPreference(getActivity(), "SPINNER_POSITION_SORT");
        // A saved index past the end of the list falls back to 0.
        if (lastSortPos < this.sortAdapter.getCount()) {
            // The selection reaches the listener, so the sorted list is shown as soon as the view
            // is built.
            this.sortSpinner.setSelection(lastSortPos);
        } else {
            this.sortSpinner.setSelection(0);
        }
        return root;
    }

    private void loadAdRequest() {
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
    }
}
