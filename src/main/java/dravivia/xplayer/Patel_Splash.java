/*
 * Runs the launch screen: it registers the push-notification handler, shows the app's version, and
 * one second later checks storage access. If read or write storage is already granted it goes
 * straight to HomePage; otherwise it asks for both. A full grant starts SetupService and runs a
 * timer that fills a percentage bar before HomePage opens, while a refusal shows a dialog whose
 * only button closes the app. The progress count, the timer and the views are shared by onCreate,
 * the permission callback and the timer thread.
 */
package dravivia.xplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import dravivia.xplayer.service.SetupService;

public class Patel_Splash extends AppCompatActivity {

	
	private ProgressBar progressBar;
	TextView versionNameView,statusText;
	String versionName = "";
	/**
	 * Used by the denial dialog: tapping its button finishes the splash, so the app goes no
	 * further without storage access.
	 */
	final class ExitClickListener implements DialogInterface.OnClickListener {
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			Patel_Splash.this.finish();
		}
	}
	/**
	 * Counts timer ticks from 0; when it reaches 100 the timer stops and HomePage opens.
	 */
	private int progress = 0;
	private Timer progressTimer;
	private final int splashDelay = 1000; // time in milliseconds

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_splash);
		OneSignal.startInit(this)
				.setNotificationOpenedHandler(new NotificationOpenedHandler())
				.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
				.unsubscribeWhenNotificationsAreDisabled(true)
				.init();
		this.versionNameView = (TextView) findViewById(R.id.version_name);
		this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setProgress(0);
		progressBar.setVisibility(View.GONE);
		statusText = (TextView) findViewById(R.id.textView);
		statusText.setText("");
		progressTimer = new Timer();
		try {
			// If the package lookup fails, versionName keeps its initial value and the label is
			// still set.
			this.versionName = this.getPackageManager()
					.getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		this.versionNameView.setText(String.format("Version %s",
				this.versionName));

		new Handler().postDelayed(new Runnable() {
			public void run() {

				// The routing below runs only on API level 21 or higher.
				if (Build.VERSION.SDK_INT >= 21) {
					int permissionStatus = ContextCompat.checkSelfPermission(
							Patel_Splash.this.getApplicationContext(),
							"android.permission.WRITE_EXTERNAL_STORAGE");

					int PERMISSION_ALL = 1;
					String[] PERMISSIONS = {
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE };

					// storage permission already available
					if (permissionStatus == PackageManager.PERMISSION_GRANTED
							|| ContextCompat.checkSelfPermission(
									Patel_Splash.this
											.getApplicationContext(),
									Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
					{
						// The timer has not been scheduled on this path, so cancelling it just
						// retires its thread before the splash finishes.
						progressTimer.cancel();
						Intent mySuperIntent = new Intent(Patel_Splash.this,
								HomePage.class);
						startActivity(mySuperIntent);
						finish();
					} else {
						// Request code 1 ties the answer to the case handled in
						// onRequestPermissionsResult.
						ActivityCompat.requestPermissions(Patel_Splash.this, PERMISSIONS, PERMISSION_ALL);
						
					}

				}

			}
		}, splashDelay);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 1: {
			// Both entries are checked because both storage permissions were requested together,
			// write first and read second.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
			
				startService(new Intent(this, SetupService.class));
				progressBar.setVisibility(View.VISIBLE);
				// Ticks start at once and repeat every timerPeriod (90 ms). Ticks 1 to 100 raise
				// the count from 0 to 100, and the 101st tick, at about 100 × 90 = 9000 ms, opens
				// HomePage.
				progressTimer.schedule(new TimerTask() {
					@Override
					public void run() {

						if (progress < 100) {
							// This callback runs on the timer's thread, so the text update is
							// posted to the UI thread.
							Patel_Splash.this.runOnUiThread(new Runnable() {
								public void run() {
									statusText.setText(String.valueOf(progress)
											+ "%");
								}
							});
							progressBar.setProgress(progress);
							progress++;
						} else {
							progressTimer.cancel();
							// Open the home page
							Intent intent = new Intent(Patel_Splash.this,
									HomePage.class);
							startActivity(intent);
							finish();
						}
					}
				}, 0, timerPeriod);

				
			} else {
				AlertDialog.Builder alert = new android.app.AlertDialog.Builder(
						Patel_Splash.this);
				alert.setTitle("Permission");
				alert.setMessage(
						"You must have to grant storage access permission timeline order to run this app timeline to your mobile.")
						.setCancelable(true).setIcon(R.mipmap.icon128)
						.setPositiveButton("Ok", new ExitClickListener());
				// getButton returns the button only once the dialog is shown, hence show() comes
				// before the colour change and the null guard.
				final AlertDialog AlertD = alert.create();
				AlertD.setCancelable(false);
				AlertD.show();
				Button b = AlertD.getButton(AlertDialog.BUTTON_POSITIVE);
				if (b != null) {
					b.setTextColor(Color.RED);
				}

			}

		}
		}
	}

	final class NotificationOpenedHandler implements
			OneSignal.NotificationOpenedHandler {
		@Override
		public final void notificationOpened(OSNotificationOpenResult result) {
			// Only notifications with extra data act. A "url" entry opens that address with a VIEW
			// intent, any other data opens United_MainActivity, and a missing payload does
			// nothing.
			JSONObject jsonObject = result.notification.payload.additionalData;
			if (jsonObject != null) {
				if (jsonObject.has("url")) {
					String s = jsonObject.optString("url", null);
					if (s != null) {
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse(s));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Patel_Splash.this.startActivity(intent);
					}
				} else {
					Intent intent = new Intent(Patel_Splash.this.getApplicationContext(),
							United_MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Patel_Splash.this.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Period of the progress timer in milliseconds.
	 */
	final long timerPeriod = 90;

}
