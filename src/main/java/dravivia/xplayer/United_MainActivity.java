/*
 * Hosts the player's main screen: a fullscreen activity with a toolbar and a four-tab bar whose
 * selection swaps the fragment in the container or, for the last tab, opens SettingsActivity. On
 * creation it records the first launch in private preferences and reports it once in the
 * background. It also loads an interstitial ad when AdConfig allows it, starts SetupService and
 * shows the all-videos fragment. Back opens an exit dialog instead of leaving directly.
 * selectedTab, tabIndex and currentFragment are shared by onCreate and the tab listener.
 */
package dravivia.xplayer;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import dravivia.xplayer.Model.PrefKeys;
import dravivia.xplayer.app.SettingsActivity;
import dravivia.xplayer.fragment.CategoriesFragment;
import dravivia.xplayer.fragment.SearchFragment;
import dravivia.xplayer.fragment.SortFragment;
import dravivia.xplayer.service.SetupService;
import dravivia.xplayer.tab.TabEntity;

public class United_MainActivity extends AppCompatActivity {
	ExitDialog exitDialog;
	Toolbar toolbar;
	private InterstitialAd interstitialAd;
	private Context context;
	private Activity activity;
	CommonTabLayout tabLayout;
	int selectedTab;

	int tabIndex;
	/**
	 * Read only in onCreate, so a change takes effect the next time this activity is created.
	 */
	public static volatile boolean keepScreenOn = false;

	Fragment currentFragment = null;
	private Context appContext = this;
	/**
	 * tabTitles, tabIcons and tabIconsSelected are matched by index, so the three arrays must keep
	 * the same length and order.
	 */
	private String[] tabTitles = { "All Video", "Folder", "SEARCH", "SETTING" };
	private ArrayList<CustomTabEntity> tabItems = new ArrayList<CustomTabEntity>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private int[] tabIcons = { R.mipmap.add_img_allvideo,
			R.mipmap.add_img_folder, R.mipmap.add_img_search,
			R.mipmap.add_img_setting };
	private int[] tabIconsSelected = { R.mipmap.radd_img_allvideo,
			R.mipmap.radd_img_folder, R.mipmap.radd_img_search,
			R.mipmap.radd_img_setting };
	String response = "";
	/**
	 * Key of the flag in the package-named preference file that marks whether the first-launch
	 * report has been triggered.
	 */
	private static String installPrefKey = "install_pref_infius";
	private boolean firstRun = true;

	private KProgressHUD progressHud;
	private Handler handler = new Handler();
	private United_MainActivity mainActivity;
	private View decorView;

	/**
	 * A null fragment leaves the container as it is; otherwise the given fragment replaces
	 * whatever occupies R.id.container.
	 */
	protected final void showFragment(Fragment fragment) {
		if (fragment == null) {
			return;
		} else {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, fragment).commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (Build.VERSION.SDK_INT >= 23) {
				Settings.canDrawOverlays(this);
			}
		}
	}

	@Override
	public void onBackPressed() {
		exitDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main_topdrawer);
		mainActivity = this;
		SharedPreferences prefs = appContext.getSharedPreferences(
				appContext.getPackageName(), Context.MODE_PRIVATE);
		// The flag is written before the report is sent, so the POST is attempted on the first
		// launch only, even if it fails.
		boolean alreadyInstalled = prefs.getBoolean(installPrefKey, false);
		// Check for first run
		if (!alreadyInstalled) {

			prefs.edit().putBoolean(installPrefKey, true).commit();
		}
		boolean firstRun = !alreadyInstalled;
		if (firstRun) {
			new DownloadCountTask().execute();
		}
		context = this;
		activity = this;
		// The exit dialog is created once here and reused by every Back press. Its window
		// background is made transparent so only the dialog's own layout shows.
		exitDialog = new ExitDialog(this);
		exitDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// create admob interstitial for later use
		interstitialAd = new InterstitialAd(this);
		// With ads off, the InterstitialAd object is still created but never configured or loaded.
		if (AdConfig.adsEnabled) {
			interstitialAd
					.setAdUnitId(getString(R.string.admob_interstitial));
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {

				}

				@Override
				public void onAdLoaded() {

					// show a loading indicator briefly before the ad
					progressHud = new KProgressHUD(
							United_MainActivity.this)
							.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
					progressHud.setLabel("Showing Ad");
					progressHud.setCancellable(false);
					progressHud.show();

					// After 400 ms the HUD is dismissed; only then is the interstitial shown.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							progressHud.dismiss();
							interstitialAd.show();

						}
					}, 400);

				}
			});
			String deviceId = "SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID";
			AdRequest.Builder adBuilder = new AdRequest.Builder();
			AdRequest interstitialRequest = adBuilder
					.addTestDevice(deviceId).build();
			interstitialAd.loadAd(interstitialRequest);
		}

		// init fragments and their titles

		for (String tabTitle : tabTitles) {
			fragments.add(FragmentFactory.newInstance("Switch ViewPager "
					+ tabTitle));
		}

		// init and store tabEntities
		for (int i = 0; i < tabTitles.length; i++) {
			tabItems.add(new TabEntity(tabTitles[i], tabIconsSelected[i],
					tabIcons[i]));
		}
		decorView = getWindow().getDecorView();
		// bind CommonTabLayout
		tabLayout = (CommonTabLayout) decorView.findViewById(R.id.tl_3);
		tabLayout.setTabData(tabItems);
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// Branches on the tab layout's current tab. Each fragment tab records the
				// position, builds a new fragment and retitles the toolbar: for example, tapping
				// Folder gives position 1, a new CategoriesFragment and the title "Folder".
				if (tabLayout.getCurrentTab() == 0) {

					selectedTab = position;
					tabIndex = position;
					currentFragment = new SortFragment();
					// toolbar is assigned further down in onCreate; this listener reads it only
					// when a tab is chosen.
					toolbar.setTitle("All Video");
				}

				else if (tabLayout.getCurrentTab() == 1) {
					selectedTab = position;
					tabIndex = position;
					currentFragment = new CategoriesFragment();
					toolbar.setTitle("Folder");
				}

				else if (tabLayout.getCurrentTab() == 2) {
					selectedTab = position;
					tabIndex = position;
					currentFragment = new SearchFragment();
					toolbar.setTitle("Search");
				}

				else if (tabLayout.getCurrentTab() == 3) {
					// The settings tab leaves currentFragment unchanged, so the showFragment call
					// below receives the previously chosen fragment again while SettingsActivity
					// starts.
					selectedTab = position;
					tabIndex = position;
					Intent intent = new Intent(United_MainActivity.this,
							SettingsActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					overridePendingTransition(0, 0);
					startActivity(intent);
				}

				// The chosen tab position, 0 to 3, is saved under the default sort key on every
				// selection, including the settings tab.
				PreferenceManager.getDefaultSharedPreferences(United_MainActivity.this).edit()
						.putInt(PrefKeys.DEFAULT_SORT_KEY, tabIndex).commit();
				Log.i("onClick ", "menu");
				showFragment(currentFragment);

			}

		});
		Intent s = new Intent(this, SetupService.class);
		startService(s);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().show();
		// Starts in the all-videos state, with index 0 and a new SortFragment.
		tabIndex = 0;
		currentFragment = new SortFragment();

		// The activity's title: the support action bar puts it on the toolbar once created.
		setTitle("All Video");
		showFragment(currentFragment);
		// ADJUST_RESIZE makes the window shrink above the soft keyboard, so content stays visible
		// while the keyboard is open.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		if (United_MainActivity.keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// 隐藏 actionbar
		ActionBar actionBar = getActionBar();
		// getActionBar returns the framework action bar, not the toolbar set above; it may be
		// null, hence the guard.
		if (actionBar != null) {
			actionBar.hide();
		}

	}

	/**
	 * Empty: permission results that arrive at this activity are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
	}

	// ---------------------download count service-------------------------//

	private class DownloadCountTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Posts the app's package name as a form field named packagename and stores the reply body
		 * in the outer response field. Protocol and I/O errors are swallowed, and the connection
		 * manager is shut down either way.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// ---------------------Download Count--------------------------//

			HttpClient httpclient = new DefaultHttpClient();

			// Prepare a request object
			HttpPost httppost = new HttpPost(
					"http://counter.example/prank_adservice/updatedownloadcount.php");

			try {
				List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
				pairs.add(new BasicNameValuePair("packagename",
						appContext.getPackageName()));
				httppost.setEntity(new UrlEncodedFormEntity(pairs));
				HttpResponse response1 = httpclient.execute(httppost);
				response = EntityUtils.toString(response1.getEntity());
				Log.i("Response : ", response);
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}
			httpclient.getConnectionManager().shutdown();

			// ---------------------Download Count--------------------------//

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
