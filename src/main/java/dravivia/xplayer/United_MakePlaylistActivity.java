/*
 * Shows a small dialog-style window that asks for a playlist name. Create returns the typed text
 * to the caller as EXTRA_ALBUM_TITLE with RESULT_OK, and an empty field only shows a toast and
 * keeps the window open. Cancel closes without setting a result, which the caller receives as
 * RESULT_CANCELED.
 */
package dravivia.xplayer;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class United_MakePlaylistActivity extends Activity {

	private TextView promptView;
	private EditText playlistInput;
	private Button createButton;

	private View.OnClickListener createListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String title = playlistInput.getText().toString();
			if (title != null && title.length() > 0) {
				setResult(RESULT_OK,
						new Intent().putExtra("EXTRA_ALBUM_TITLE", title));
				finish();
			} else {
				Toast.makeText(United_MakePlaylistActivity.this, R.string.empty_field, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Volume keys adjust the music volume while this window is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_make_playlist);
		// Set after setContentView so the window spans the screen width but is only as tall as its
		// content.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		promptView = (TextView) findViewById(R.id.prompt);
		playlistInput = (EditText) findViewById(R.id.playlist);
		// Delaying by 200 ms through the input view lets the window appear before the keyboard is
		// requested for that field.
		playlistInput.postDelayed(new Runnable() {
			@Override
			public void run() {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.showSoftInput(playlistInput, 0);
			}
		}, 200);
		createButton = (Button) findViewById(R.id.create);
		createButton.setOnClickListener(createListener);
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String prompt = getString(R.string.create_playlist);
		promptView.setText(String.format(prompt, ""));
	}
}
