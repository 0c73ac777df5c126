/*
 * Shows the videos of one folder. The Track passed in the launching intent supplies the header
 * title and the path handed to FolderVideosFragment, which fills the main container, and tapping
 * the header image closes the screen.
 */
package dravivia.xplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dravivia.xplayer.Model.Track;
import dravivia.xplayer.fragment.FolderVideosFragment;

public class United_CategoryActivity extends BaseActivity implements View.OnClickListener {
	private Intent intent;
	private Track track;
	private TextView titleView;
	private ImageView titleImage;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleImage:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_window);
		intent = getIntent();
		// The intent must carry a Track under EXTRA_TRACK, since its title and path are read
		// without a null check.
		track = intent.getParcelableExtra("EXTRA_TRACK");
		titleView = (TextView) findViewById(R.id.title);
		titleImage = (ImageView) findViewById(R.id.titleImage);
		titleImage.setOnClickListener(this);
		titleView.setText(track.title);
		FolderVideosFragment fragment = FolderVideosFragment.newInstance(track.path);
		getSupportFragmentManager().beginTransaction().replace(R.id.main, fragment).commit();

	}
}
