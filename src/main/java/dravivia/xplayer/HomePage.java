/*
 * Shows the fullscreen home screen that leads into the main player. Its one button starts
 * United_MainActivity on top of this activity, a banner ad is requested when the screen is
 * created, and Back simply finishes it.
 */
package dravivia.xplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import mehdi.sakout.fancybuttons.FancyButton;

public class HomePage extends Activity {
    private AdView adView;
    FancyButton spotifyButton;

    @Override
    public void onBackPressed() {
        HomePage.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes must come before setContentView, because a window feature can no
        // longer be requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home_page);
        spotifyButton = (FancyButton) findViewById(R.id.btn_spotify);
        spotifyButton
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                HomePage.this,
                                United_MainActivity.class);

                        startActivity(intent);
                    }

                });
        // A fresh default AdRequest is built on each creation, so the banner reloads whenever the
        // activity is recreated.
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        }
}
