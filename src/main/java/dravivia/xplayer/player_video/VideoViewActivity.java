/*
 * Full-screen video player screen: it takes a list of videos and a start index from its launching
 * intent, plays them one after another in a VideoView, and keeps each video's position through
 * PlaybackPositionStore. Touches go from onTouchEvent to a GestureDetector whose listener toggles
 * the controls on tap, seeks in 700 ms steps on horizontal swipes and changes window brightness or
 * music volume on vertical swipes through adjustByScroll. Timed Runnables share the view state:
 * progressUpdater refreshes the seek bar, clock text and saved position every 100 ms,
 * hideControlsTask hides the controls and goes fullscreen, and scrollStopTask ends a swipe-seek.
 * onCreate wires every button and listener and then clicks the center play button, so playback
 * starts as the screen opens; onPause and onResume save and restore position and play state. A
 * popup button hands the list, index and position to FloatingViewService and closes this screen.
 */
package dravivia.xplayer.player_video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dravivia.xplayer.R;
import dravivia.xplayer.model.VideoItem;
import dravivia.xplayer.services.FloatingViewService;
import dravivia.xplayer.storage.PlaybackPositionStore;
import dravivia.xplayer.util.TimeFormatter;

/**
 * The suppression covers the deprecated platform calls used here, such as setStreamMute,
 * getDefaultDisplay, getColor(int) and the single-argument GestureDetector constructor.
 */
@SuppressWarnings("deprecation")
public class VideoViewActivity extends Activity {
    /**
     * These keys are read from this activity's own intent and are also written into the intent
     * sent to FloatingViewService, so both sides must keep using the same key strings.
     */
    private static final String EXTRA_POSITION = "EXTRA_POSITION";
    private static final String EXTRA_VIDEOS = "EXTRA_VIDEOS";
    private static final String START_FROM = "START_FROM";
    /**
     * Static, so one value is shared by every instance in the process; code that forces the
     * fullscreen window flag sets it to 1 and the single tap that brings decorations back sets it
     * to 0.
     */
    static int immersiveMode;
    /**
     * Static flag that the center play button raises to 1 after setting the seek bar maximum; it
     * stays 1 for the rest of the process, so later instances skip that block.
     */
    public static int seekMaxInitialized;
    /**
     * Last playback position in milliseconds read from the VideoView; progressUpdater refreshes it
     * and formats it into the clock text.
     */
    public double currentPositionMs = 0;
    /**
     * Parallel to audioTrackNames: entry k is the position, in the player's full track list, of
     * the k-th audio track. Both lists are rebuilt in onPrepared for every prepared source.
     */
    List<Integer> audioTrackIndices;
    /**
     * selectedAudioTrack holds a full track-list index, as passed to selectTrack, not a position
     * in audioTrackNames; onPrepared sets it to -1 when the source has no audio track.
     */
    ImageView openPopupButton; int selectedAudioTrack;
    /**
     * pausedPosition stays -1 until the first onPause, which lets onResume tell a fresh start from
     * a return.
     */
    List<String> audioTrackNames; int pausedPosition = -1;
    VideoItem currentVideo;
    ImageView sizeScreenButton;
    ImageView sizeScreenBackButton;
    ImageView hundredScreenButton;
    TextView screenSizeText;
    VideoView videoView; TextView leftTimeText;
    TextView currentTimeText;
    TextView scrollPositionText;
    SeekBar videoSeekBar; View controlsView;
    SeekBar leftPressSeekBar;
    SeekBar rightPressSeekBar; TextView titleText;
    TextView volumeText;
    TextView brightnessText;
    /**
     * Target in milliseconds of the latest swipe-seek step, computed from the current position
     * plus or minus 700.
     */
    int seekTarget;
    ImageView pauseButton;
    ImageView playButton;
    ImageButton centerPlayButton;
    ImageButton portraitSwitchButton;
    ImageButton landscapeSwitchButton;
    ImageView lockButton;
    ImageView unlockButton;
    LinearLayout lockLayout;
    LinearLayout smallAdLayout;
    Bundle extras;
    Handler handler; View headerView;
    ImageView forwardButton;
    ImageView rewindButton;
    SeekBar volumeSeekBar; int maxVolume;
    /**
     * Gates swipe seeking in onScroll. The lock button clears it and the unlock path restores it;
     * forward and rewind clear it only until playCurrentVideo sets it back to true.
     */
    boolean controlsEnabled = true;
    Context context;
    /**
     * Position of currentVideo in videoList; forward and rewind wrap it around both ends of the
     * list.
     */
    int currentIndex;  private ContentResolver contentResolver;
    SeekBar brightnessSeekBar;
    private Window window;
    private GoogleApiClient googleApiClient;
    AudioManager audioManager;
    /**
     * Created while the activity object is built, so it posts to the main thread's looper;
     * progressUpdater is scheduled only on this handler.
     */
    Handler uiHandler = new Handler();

    /**
     * System brightness setting read once in onCreate; swipe adjustments change only this window's
     * brightness attribute and leave the setting itself untouched.
     */
    private int savedBrightness;
    /**
     * Hides controls and header and switches the window to fullscreen. immersiveMode is 1 while
     * fullscreen is set and 0 after it is cleared.
     */
    Runnable hideControlsTask = new Runnable() {
        @Override
        @SuppressLint("WrongConstant")
        public final void run() {
            if (controlsView.getVisibility() == View.VISIBLE) {
                controlsView.setVisibility(View.GONE);
            }
            if (headerView.getVisibility() == View.VISIBLE) {
                headerView.setVisibility(View.GONE);

            }
            // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it has to be cleared first
            // or the added fullscreen flag would have no effect.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            immersiveMode = 1;
            // Drops any other pending copy of this task, for example one posted by a tap and
            // another by the play button, so the controls are not hidden a second time later.
            controlsView.removeCallbacks(hideControlsTask);
        }
    };
    /**
     * Ends a swipe-seek session: once a full second has passed since the last seek step it unmutes
     * music, hides the position overlay and, while playing, the controls.
     */
    Runnable scrollStopTask = new Runnable() {
        @Override
        @SuppressLint("WrongConstant")
        public final void run() {

            // Example: a seek step at uptime 5,000 ms posts this task for 6,000 ms; at 6,000 the
            // check 6,000 >= 5,000 + 1,000 holds and the session ends.
            if (SystemClock.uptimeMillis() >= lastSeekStepTime + 1000) {
                Log.e("Scroll", "Stopped");

                // Undoes the mute applied in onScroll when the overlay first appeared, so sound
                // returns together with the overlay going away.
                VideoViewActivity.this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                scrollPositionText.setVisibility(View.GONE);
                // When paused the controls stay up, so the play button remains reachable after a
                // seek.
                if (videoView.isPlaying()) {
                    controlsView.setVisibility(View.GONE);
                }
                videoView.removeCallbacks(scrollStopTask);

            } else {
                // lastSeekStepTime is also stamped by horizontal swipes that end up not seeking,
                // and those do not repost this task, so a task that fires too early checks again a
                // second later.
                videoView.postDelayed(scrollStopTask, 1000);
            }
        }
    };
    boolean isScrolling = false;
    /**
     * Set by the unlock button's listener and cleared by the lock button's; while it is true
     * single taps leave the controls and window flags alone.
     */
    boolean locked = false;
    /**
     * Captured by onPause and read by onResume to decide whether playback should restart.
     */
    boolean wasPlayingBeforePause = false;
    /**
     * Both are uptime milliseconds; onCreate sets them to the creation time before any swipe can
     * arrive, since the comparisons in onScroll unbox them.
     */
    Long lastSeekStepTime = null, lastAdjustTime = null;
    /**
     * -1 means no baseline yet for the current swipe; adjustByScroll captures one and onTouchEvent
     * resets it on finger lift.
     */
    private float originalBrightness = -1;
    private int originalVolume = -1;
    /**
     * Makes the jump to the saved position happen at most once per video; playCurrentVideo clears
     * it for each newly loaded video.
     */
    boolean startedFromSavedPosition = false;

    /**
     * Receives events from gestureDetector, fed by onTouchEvent: double tap hides controls, single
     * tap toggles them, and scrolls seek or adjust brightness and volume.
     */
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        @SuppressLint({"NewApi", "WrongConstant"})
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public boolean onDoubleTap(MotionEvent e) {
            // Only hides while playing; no hide task is cancelled here, so a pending one still
            // runs harmlessly later.
            if (videoView.isPlaying()) {
                controlsView.setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                immersiveMode = 1;
            }
            return true;
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Cancelling the pending hide first restarts the auto-hide timer from this tap instead
            // of letting an older timer cut it short.
            controlsView.removeCallbacks(hideControlsTask);
            if (!locked) {
                // Controls and header are toggled separately, each from its own current
                // visibility.
                if (controlsView.getVisibility() == View.GONE) {
                    controlsView.setVisibility(View.VISIBLE);
                } else {
                    controlsView.setVisibility(View.GONE);
                }
                if (headerView.getVisibility() == View.GONE) {
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.GONE);
                }
                // Example: controls shown by a tap at time t are hidden at t + 5 s unless another
                // tap cancels and reposts the task.
                controlsView.postDelayed(hideControlsTask, 5000L);
                // Tests the fullscreen bit in the current window flags: fullscreen is turned off
                // and decorations forced on, otherwise fullscreen is turned back on.
                if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    immersiveMode = 0;
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    immersiveMode = 1;
                }

            }
            // Returns the base listener's result rather than claiming the event.
            return super.onSingleTapConfirmed(e);
        }

        // Each swipe is classed by its larger axis, measured from the gesture's first touch.
        // Horizontal seeking is refused until 1 s after the last vertical adjustment
        // (lastAdjustTime). Vertical adjustment is refused until 1 s after the last seek step
        // (lastSeekStepTime). The two gestures therefore lock each other out for a second. Both
        // times start at creation time, so no swipe acts during the first second.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Deltas are first touch minus current point, so a finger moving right gives a
            // negative deltaX; example: from x 500 to 540, deltaX is -40 and counts as forwarding.
            float deltaX = e1.getRawX() - e2.getRawX();
            float deltaY = e1.getRawY() - e2.getRawY();
            long time = SystemClock.uptimeMillis();
            // Refreshed on every scroll so adjustByScroll and the volume listener scale against
            // the current stream maximum.
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                // Horizontal moves under 20 px from the first touch are ignored, which keeps small
                // jitters from seeking.
                if (Math.abs(deltaX) > 20 && time >= lastAdjustTime + 1000) {
                    // Stamped before the seek-direction and controlsEnabled checks, so even a
                    // refused horizontal swipe blocks vertical adjustment for a second.
                    lastSeekStepTime = time;
                    boolean forwarding = deltaX < 0;
                    // Seeking needs the VideoView to allow seeking in the swipe direction and the
                    // controls to be unlocked.
                    if (((forwarding && videoView.canSeekForward()) || (!forwarding && videoView.canSeekBackward()))
                            && VideoViewActivity.this.controlsEnabled) {
                        // Controls are shown so the seek bar moves visibly during the swipe.
                        if (controlsView.getVisibility() == View.GONE)
                            controlsView.setVisibility(View.VISIBLE);

                        // The music stream is muted once, as the seek overlay
                        // shows, and stays muted while seeking; scrollStopTask unmutes it as it
                        // hides the overlay. Removing the task before reposting keeps a single
                        // pending copy. Every seek step pushes the unmute and hide back by another
                        // second.
                        videoView.removeCallbacks(scrollStopTask);
                        if (scrollPositionText.getVisibility() == View.GONE) {
                            VideoViewActivity.this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                            scrollPositionText.setVisibility(View.VISIBLE);
                        }
                        videoView.postDelayed(scrollStopTask, 1000);
                        // A horizontal swipe seeks by 700 ms in the swipe direction
                        if (forwarding) {
                            Log.i("ViewGestureListener", "Forwarding");
                            // Each qualifying scroll callback adds one step from the live
                            // position, so a swipe that delivers ten callbacks past the threshold
                            // moves about 7,000 ms.
                            seekTarget = videoView.getCurrentPosition() + 700;
                        } else {
                            Log.i("ViewGestureListener", "Rewinding");
                            seekTarget = videoView.getCurrentPosition() - 700;
                        }
                        videoView.seekTo(seekTarget);
                        return true;
                    }
                }
            } else {

                // Vertical moves need 60 px, a larger threshold than the 20 px used for seeking.
                if (Math.abs(deltaY) > 60 && time >= lastSeekStepTime + 1000) {

                    // Left half of the screen adjusts brightness, right half adjusts volume; a
                    // touch exactly on the midline matches neither branch and does nothing.
                    if (e1.getX() < getScreenWidth(context) * 0.5) {
                        lastAdjustTime = time;
                        // The ratio is cumulative from the first touch; example: 270 px upward on
                        // a 1,080 px tall screen passes 0.25.
                        adjustByScroll(deltaY / getScreenHeight(context), 1);
                    } else if (e1.getX() > getScreenWidth(context) * 0.5) {
                        lastAdjustTime = time;
                        adjustByScroll(deltaY / getScreenHeight(context), 2);
                    }
                }
            }
            return true;
        }
    };

    /**
     * Width in pixels of the default display, which follows the current orientation.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Height in pixels of the default display, which follows the current orientation.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Loads videoList[currentIndex] into the VideoView, resets the clock texts and seek bar, and
     * starts playback from the stored position if one exists; used by forward, rewind and
     * completion.
     */
    @SuppressLint("WrongConstant")
    public final void playCurrentVideo() {
        // Stopping first releases the previous source before the new path is set.
        this.videoView.stopPlayback();
        currentVideo = this.videoList.get(this.currentIndex);
        this.volumeSeekBar.setEnabled(false);
        this.brightnessSeekBar.setEnabled(false);
        this.controlsEnabled = true;
        this.videoView.setVideoPath(currentVideo.path);
        // Reads the stored resume position for this path into the item so the start below can jump
        // to it.
        this.currentVideo.index = PlaybackPositionStore.getSavedPosition(this, this.currentVideo.path);
        this.titleText.setText(currentVideo.title);
        // An early small seek on the fresh source, done before any resume position is applied.
        this.videoView.seekTo(100);
        this.currentTimeText.setText("00:00");
        this.leftTimeText.setText(TimeFormatter.formatDuration(this.currentVideo.duration));
        this.scrollPositionText.setText(TimeFormatter.formatDuration(this.currentVideo.duration));
        // Cleared so the new video may jump to its own saved position once.
        startedFromSavedPosition = false;

        // The item's stored duration sets the first maximum; progressUpdater replaces it with the
        // player's duration once playback moves.
        this.videoSeekBar.setMax(currentVideo.duration);
        this.centerPlayButton.setVisibility(View.GONE);
        this.playButton.setVisibility(View.INVISIBLE);
        this.smallAdLayout.setVisibility(View.INVISIBLE);
        this.pauseButton.setVisibility(View.VISIBLE);
        this.videoSeekBar.setVisibility(View.VISIBLE);
        this.videoView.setZOrderOnTop(false);

                // Example: a stored index of 42,000 ms resumes at 42 s; 0 or less starts from the
                // beginning.
                if (this.currentVideo.index > 0 && !startedFromSavedPosition) {
                    videoView.seekTo(this.currentVideo.index);
                    startedFromSavedPosition = true;
                }
                videoView.start();
                this.currentPositionMs = this.videoView.getCurrentPosition();
                this.videoSeekBar.setProgress((int) this.currentPositionMs);
                 // Starts the 100 ms refresh loop for the clock texts, seek bar and saved
                 // position.
                 uiHandler.postDelayed(this.progressUpdater, 100L);
                this.controlsView.setVisibility(View.VISIBLE);

                // Controls appear with the new video and hide themselves after 3 s.
                this.controlsView.postDelayed(this.hideControlsTask, 3000L);
    }

    /**
     * location 1 adjusts window brightness, any other value adjusts music volume. amount is the
     * cumulative swipe ratio from the gesture's first touch, doubled, and applied to a baseline
     * captured once per gesture, so each call sets an absolute offset instead of piling up.
     */
    public final void adjustByScroll(float amount, int location) {

        if (location == 1) {

            float delta = amount * 2;

            // The baseline is read only on the first call of a gesture. A window without a
            // brightness override reports a negative value, which is raised to 0.01 so the sum
            // starts from a usable level.
            if (originalBrightness == -1) {
                originalBrightness = getWindow().getAttributes().screenBrightness;
                if (originalBrightness <= 0.01f) {
                    originalBrightness = 0.01f;
                }
            }
            brightnessSeekBar.setVisibility(View.VISIBLE);
            brightnessText.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            // Example: baseline 0.3 and amount 0.25 give delta 0.5 and brightness 0.8.
            layout.screenBrightness = originalBrightness + delta;

            // Keeps brightness between 0.01 and 1.0; the floor avoids a fully dark screen at zero.
            if (layout.screenBrightness >= 1.0f) {
                layout.screenBrightness = 1.0f;
            } else if (layout.screenBrightness <= 0.01f) {
                layout.screenBrightness = 0.01f;
            }
            getWindow().setAttributes(layout);
            // Scaled to 0–100 to match the brightness seek bar maximum set in onCreate; 0.8 shows
            // as 80.
            float curBrightnessValue = layout.screenBrightness * 100;
            brightnessSeekBar.setProgress((int) curBrightnessValue);
            brightnessText.setText(String.valueOf((int) curBrightnessValue));
        } else {
            float delta = amount * 2;
            volumeSeekBar.setVisibility(View.VISIBLE);
            volumeText.setVisibility(View.VISIBLE);
            if (originalVolume == -1) {

                // Volume baseline in stream steps, captured once per gesture like the brightness
                // baseline.
                originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                if (originalVolume < 0.01f) {
                    originalVolume = 0;

                }

            }

            // Example: maxVolume 15 and delta 0.5 give 7 steps; a baseline of 5 becomes 12, and
            // anything past 15 or below 0 is clamped.
            int volume = (int) (delta * maxVolume);
            int newVolume = originalVolume + volume;
            if (newVolume > maxVolume)
                newVolume = maxVolume;
            else if (newVolume < 0.01f)
                newVolume = 0;
            // setProgress invokes the seek bar listener when the value changes, and that listener
            // writes the stream volume and the percentage text.
            volumeSeekBar.setProgress(newVolume);
        }
    }

    /**
     * Has the View-taking shape of a click handler and simply routes to onBackPressed.
     */
    public void backArrowListener(View view) {
        onBackPressed();
    }

    /**
     * Shows a dialog of radio buttons, one per audio track found in onPrepared, and switches the
     * player to the chosen track; needs API 16 and at least one audio track, otherwise only a
     * toast appears.
     */
    @SuppressLint({"WrongConstant"})
    public void enlistAudioTracks(View view) {
        if (Build.VERSION.SDK_INT >= 16 && this.audioTrackNames != null && this.audioTrackNames.size() > 0) {
            final Dialog dialog = new Dialog(this);
            // Requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.audiotracks_dialog);
            // Pauses playback and records its position and play state; the dismiss listener's
            // onResume call restores both when the dialog closes.
            onPause();
            final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
            for (int i = 0; i < this.audioTrackNames.size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setText(this.audioTrackNames.get(i));
                radioButton.setTextColor(getResources().getColor(R.color.white));
                int buttonIcon = R.drawable.ic_radio_button_unchecked;
                // Compares full track-list indices, so the button of the currently selected track
                // starts checked.
                if (this.audioTrackIndices.get(i) == this.selectedAudioTrack) {
                    radioButton.setChecked(true);
                    buttonIcon = R.drawable.ic_radio_button_checked;
                }
                radioButton.setButtonDrawable(buttonIcon);
                radioGroup.addView(radioButton);
            }
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The checked button's position among the group's children maps back through
                    // audioTrackIndices to a full track index; this relies on the buttons being
                    // added in list order.
                    RadioButton selectedButton = (RadioButton) radioGroup.findViewById(checkedId);
                    int index = radioGroup.indexOfChild(selectedButton);
                    VideoViewActivity.this.selectedAudioTrack = VideoViewActivity.this.audioTrackIndices.get(index);
                    selectedButton.setButtonDrawable(R.drawable.ic_radio_button_checked);
                    if (Build.VERSION.SDK_INT >= 16) {
                        // mediaPlayer was stored in onPrepared, so a track can only be switched
                        // after the source has been prepared.
                        VideoViewActivity.this.mediaPlayer.selectTrack(VideoViewActivity.this.selectedAudioTrack);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the dialog, by selection or by cancel, resumes as onResume would
                    // after a lifecycle pause.
                    VideoViewActivity.this.onResume();
                }
            });
            dialog.show();
            return;
        }
        // Reached on API levels below 16 or when no audio tracks were recorded.
        Toast.makeText(this, "No Audio track found", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the overlay-permission request started by the popup button.
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT < 23 || !Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "Draw over other app permission not available. Closing the application", Toast.LENGTH_SHORT).show();
            } else {
                // With permission now granted, clicking the popup button again takes its launch
                // branch.
                this.openPopupButton.performClick();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a playing video is stopped before the activity
        // finishes.
        super.onBackPressed();
        if (this.videoView != null && this.videoView.isPlaying()) {
            this.videoView.stopPlayback();
        }
        finish();
    }

    /**
     * Binds every view, reads the video list and start index from the intent, installs all click,
     * seek and player listeners, and then clicks the center play button so playback starts at
     * once.
     */
    @Override
    @SuppressLint({"NewApi", "WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentVideo = new VideoItem();
        // Both lockout times start at creation, so onScroll's comparisons have values to unbox and
        // no swipe acts in the first second.
        this.lastSeekStepTime = SystemClock.uptimeMillis();
        this.lastAdjustTime = this.lastSeekStepTime;
        setContentView(R.layout.activity_video_view);
        this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        this.headerView = findViewById(R.id.video_header);
        this.titleText = (TextView) findViewById(R.id.video_title);
        this.openPopupButton = (ImageView) findViewById(R.id.open_pop_up_video);
        this.context = this;

        this.extras = getIntent().getExtras();
        // The intent must carry the list as a serializable extra; the index defaults to 0 when
        // absent.
        this.videoList = (ArrayList<VideoItem>) getIntent().getSerializableExtra(EXTRA_VIDEOS);
        this.currentIndex = getIntent().getIntExtra(EXTRA_POSITION, 0);
        this.currentVideo = this.videoList.get(this.currentIndex);
        this.scrollPositionText = (TextView) findViewById(R.id.scroll_position);
        this.currentTimeText = (TextView) findViewById(R.id.current_position);
        this.leftTimeText = (TextView) findViewById(R.id.left_time);
        // Shows the item's stored duration until the player reports its own.
        this.leftTimeText.setText(TimeFormatter.formatDuration(this.currentVideo.duration));
        this.videoView = (VideoView) findViewById(R.id.videoView);
        this.centerPlayButton = (ImageButton) findViewById(R.id.play_button);
        this.leftPressSeekBar = (SeekBar) findViewById(R.id.left_press);
        this.rightPressSeekBar = (SeekBar) findViewById(R.id.right_press);
        this.portraitSwitchButton = (ImageButton) findViewById(R.id.switch_to_portrait);
        this.landscapeSwitchButton = (ImageButton) findViewById(R.id.switch_to_landscape);
        this.volumeText = (TextView) findViewById(R.id.textvolume);
        this.brightnessText = (TextView) findViewById(R.id.textbrightness);
        this.pauseButton = (ImageView) findViewById(R.id.pause_btn);
        this.playButton = (ImageView) findViewById(R.id.play_btn);
        this.smallAdLayout = (LinearLayout) findViewById(R.id.ll_native_small_ad);
        this.smallAdLayout.setVisibility(View.INVISIBLE);
        // Starting layout: pause shown, play and ad hidden, controls, seek bar, adjustment
        // overlays and lock button hidden, landscape switch offered.
        this.playButton.setVisibility(View.INVISIBLE);
        this.pauseButton.setVisibility(View.VISIBLE);
        this.controlsView = findViewById(R.id.music_controls);
        this.controlsView.setVisibility(View.GONE);
        this.forwardButton = (ImageView) findViewById(R.id.forward_btn);
        this.rewindButton = (ImageView) findViewById(R.id.rewind_btn);
        this.videoSeekBar = (SeekBar) findViewById(R.id.video_seekbar);
        this.lockButton = (ImageView) findViewById(R.id.lock);
        this.unlockButton = (ImageView) findViewById(R.id.locked);
        this.lockLayout = (LinearLayout) findViewById(R.id.laylock);
        // Setting the path here starts preparation, and onPrepared fills in duration and audio
        // tracks.
        this.videoView.setVideoPath(this.currentVideo.path);
        this.titleText.setText(currentVideo.title);
        this.brightnessSeekBar = (SeekBar) findViewById(R.id.brightness_seekbar);
        this.volumeSeekBar = (SeekBar) findViewById(R.id.volume_seekbar);
        this.contentResolver = getContentResolver();
        this.brightnessSeekBar.setVisibility(View.GONE);
        this.volumeSeekBar.setVisibility(View.GONE);
        this.volumeText.setVisibility(View.GONE);
        this.brightnessText.setVisibility(View.GONE);
        this.landscapeSwitchButton.setVisibility(View.VISIBLE);
        this.portraitSwitchButton.setVisibility(View.GONE);
        this.lockButton.setVisibility(View.GONE);
        this.videoSeekBar.setVisibility(View.GONE);
        // The hardware volume keys control playback volume here.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        this.sizeScreenButton = (ImageView) findViewById(R.id.size_screen);
        this.sizeScreenBackButton = (ImageView) findViewById(R.id.size_screenback);
        this.screenSizeText = (TextView) findViewById(R.id.screen_sizes);
        this.sizeScreenButton.setVisibility(View.VISIBLE);
        this.screenSizeText.setVisibility(View.GONE);
        this.sizeScreenBackButton.setVisibility(View.GONE);
        this.hundredScreenButton = (ImageView) findViewById(R.id.hundred_screensize);
        this.hundredScreenButton.setVisibility(View.GONE);

        // Loads the stored resume position for the first video so the center play button can jump
        // to it.
        this.currentVideo.index = PlaybackPositionStore.getSavedPosition(this, this.currentVideo.path);
        // Hands playback to the floating window: stops progress updates, passes index, list and
        // current position to FloatingViewService, brings up the home screen and finishes this
        // screen.
        this.openPopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View v) {
                Intent intent;
                // Overlay permission is only checked from API 23; older versions launch the
                // service directly.
                if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(VideoViewActivity.this)) {
                    // Stopped first so this screen no longer writes positions once the floating
                    // player takes over.
                    VideoViewActivity.this.uiHandler.removeCallbacks(VideoViewActivity.this.progressUpdater);
                    intent = new Intent(VideoViewActivity.this, FloatingViewService.class);
                    intent.putExtra(VideoViewActivity.EXTRA_POSITION, VideoViewActivity.this.currentIndex);
                    intent.putExtra(VideoViewActivity.EXTRA_VIDEOS, VideoViewActivity.this.videoList);
                    // START_FROM carries the position in milliseconds so the floating player
                    // continues where this one was.
                    intent.putExtra(VideoViewActivity.START_FROM ,videoView.getCurrentPosition());
                    intent.addCategory("android.intent.category.HOME");
                    startService(intent);
                    intent = new Intent("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.HOME");
                    // The home screen is brought up so the floating player appears over it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    VideoViewActivity.this.finish();
                } else {
                    // Without the permission, the system overlay settings page for this package
                    // opens; onActivityResult handles its return with the same request code 1.
                    VideoViewActivity.this.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + VideoViewActivity.this.getPackageName())), 1);
                }
            }
        });
        // Controls hide 3 s after creation unless a tap cancels the task.
        this.controlsView.postDelayed(this.hideControlsTask, 3000);
        // Enters the locked state: taps stop toggling controls, swipe seeking stops, controls and
        // header hide, most controls are disabled, and only the lock button is shown as the way
        // back.
        this.unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View v) {
                VideoViewActivity.this.controlsEnabled = false;
                VideoViewActivity.this.locked = true;
                VideoViewActivity.this.controlsView.setVisibility(View.GONE);
                VideoViewActivity.this.headerView.setVisibility(View.GONE);
                VideoViewActivity.this.lockButton.setVisibility(View.VISIBLE);
                VideoViewActivity.this.lockLayout.setEnabled(false);
                VideoViewActivity.this.sizeScreenBackButton.setEnabled(false);
                VideoViewActivity.this.hundredScreenButton.setEnabled(false);
                VideoViewActivity.this.screenSizeText.setEnabled(false);
                VideoViewActivity.this.leftPressSeekBar.setEnabled(false);
                VideoViewActivity.this.rightPressSeekBar.setEnabled(false);
                VideoViewActivity.this.volumeSeekBar.setEnabled(false);
                VideoViewActivity.this.brightnessSeekBar.setEnabled(false);
                VideoViewActivity.this.videoSeekBar.setEnabled(false);
                VideoViewActivity.this.rewindButton.setEnabled(false);
                VideoViewActivity.this.playButton.setEnabled(false);
                VideoViewActivity.this.smallAdLayout.setEnabled(false);
                VideoViewActivity.this.forwardButton.setEnabled(false);
                VideoViewActivity.this.unlockButton.setTag("a");
                VideoViewActivity.this.controlsView.setEnabled(false);
            }
        });
        // Third step of the size cycle: shows the 100% label for 2 s, sets a wide layout and
        // leaves the size button as the next step.
        this.hundredScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View v) {
                VideoViewActivity.this.screenSizeText.setVisibility(View.VISIBLE);
                VideoViewActivity.this.screenSizeText.setText("100%");
                VideoViewActivity.this.screenSizeText.postDelayed(new Runnable() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public final void run() {
                        VideoViewActivity.this.screenSizeText.setVisibility(View.GONE);
                    }
                }, 2000);
                VideoViewActivity.this.sizeScreenBackButton.setVisibility(View.GONE);
                VideoViewActivity.this.hundredScreenButton.setVisibility(View.GONE);
                VideoViewActivity.this.sizeScreenButton.setVisibility(View.VISIBLE);
                DisplayMetrics metrics = new DisplayMetrics();
                VideoViewActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) VideoViewActivity.this.videoView.getLayoutParams();
                // Width is 1,000 dp in pixels; at density 2.0 that is 2,000 px. The margins of 150
                // are raw pixels, not dp, and height keeps its previous value.
                params.width = (int) (1000.0f * metrics.density);
                params.leftMargin = 150;
                params.rightMargin = 150;
                params.topMargin = 0;
                params.bottomMargin = 0;
                VideoViewActivity.this.videoView.setLayoutParams(params);

            }
        });
        // Second step of the size cycle: shows the fit label for 2 s and stretches the video view
        // over the full display, then offers the 100% button.
        this.sizeScreenBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View v) {
                VideoViewActivity.this.screenSizeText.setVisibility(View.VISIBLE);
                VideoViewActivity.this.screenSizeText.setText("FIT TO SCREEN");
                VideoViewActivity.this.screenSizeText.postDelayed(new Runnable() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public final void run() {
                        VideoViewActivity.this.screenSizeText.setVisibility(View.GONE);
                    }
                }, 2000);
                VideoViewActivity.this.sizeScreenBackButton.setVisibility(View.GONE);
                VideoViewActivity.this.sizeScreenButton.setVisibility(View.GONE);
                VideoViewActivity.this.hundredScreenButton.setVisibility(View.VISIBLE);
                DisplayMetrics metrics = new DisplayMetrics();
                VideoViewActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) VideoViewActivity.this.videoView.getLayoutParams();
                // Full display width and height in pixels for the current orientation, with every
                // margin cleared.
                params.width = metrics.widthPixels;
                params.height = metrics.heightPixels;
                params.leftMargin = 0;
                params.rightMargin = 0;
                params.topMargin = 0;
                params.bottomMargin = 0;
                VideoViewActivity.this.videoView.setLayoutParams(params);

            }
        });
        // First step of the size cycle: shows the crop label for 2 s, sets a fixed-size layout and
        // offers the fit button next.
        this.sizeScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View v) {
                VideoViewActivity.this.screenSizeText.setVisibility(View.VISIBLE);
                VideoViewActivity.this.screenSizeText.setText("CROP");
                VideoViewActivity.this.screenSizeText.postDelayed(new Runnable() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public final void run() {
                        VideoViewActivity.this.screenSizeText.setVisibility(View.GONE);
                    }
                }, 2000);
                VideoViewActivity.this.sizeScreenBackButton.setVisibility(View.VISIBLE);
                VideoViewActivity.this.sizeScreenButton.setVisibility(View.GONE);
                VideoViewActivity.this.hundredScreenButton.setVisibility(View.GONE);
                DisplayMetrics metrics = new DisplayMetrics();
                VideoViewActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) VideoViewActivity.this.videoView.getLayoutParams();
                // A 400 by 300 dp box, for example 800 by 600 px at density 2.0, inset by 150 raw
                // pixels on every side.
                params.width = (int) (400.0f * metrics.density);
                params.height = (int) (300.0f * metrics.density);
                params.leftMargin = 150;
                params.rightMargin = 150;
                params.topMargin = 150;
                params.bottomMargin = 150;
                VideoViewActivity.this.videoView.setLayoutParams(params);
            }
        });
        // Leaves the locked state: re-enables the controls disabled by the unlock button's
        // listener, shows controls and header again, and picks play or pause icons from the live
        // play state.
        this.lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View v) {
                VideoViewActivity.this.controlsEnabled = true;
                VideoViewActivity.this.lockLayout.setEnabled(true);
                VideoViewActivity.this.sizeScreenBackButton.setEnabled(true);
                VideoViewActivity.this.hundredScreenButton.setEnabled(true);
                VideoViewActivity.this.screenSizeText.setEnabled(true);
                VideoViewActivity.this.lockButton.setVisibility(View.GONE);
                VideoViewActivity.this.leftPressSeekBar.setEnabled(true);
                VideoViewActivity.this.rightPressSeekBar.setEnabled(true);
                VideoViewActivity.this.volumeSeekBar.setEnabled(true);
                VideoViewActivity.this.brightnessSeekBar.setEnabled(true);
                VideoViewActivity.this.controlsView.setEnabled(true);
                VideoViewActivity.this.videoSeekBar.setEnabled(true);
                VideoViewActivity.this.rewindButton.setEnabled(true);
                VideoViewActivity.this.playButton.setEnabled(true);
                VideoViewActivity.this.smallAdLayout.setEnabled(true);
                VideoViewActivity.this.forwardButton.setEnabled(true);
                VideoViewActivity.this.locked = false;
                VideoViewActivity.this.lockButton.setTag("b");
                VideoViewActivity.this.videoSeekBar.setVisibility(View.VISIBLE);
                VideoViewActivity.this.rewindButton.setVisibility(View.VISIBLE);
                VideoViewActivity.this.forwardButton.setVisibility(View.VISIBLE);
                VideoViewActivity.this.controlsView.setVisibility(View.VISIBLE);
                VideoViewActivity.this.headerView.setVisibility(View.VISIBLE);
                // While playing the pause icon shows and the ad area hides; when paused the play
                // icon and ad area show instead.
                if (VideoViewActivity.this.videoView.isPlaying()) {
                    VideoViewActivity.this.pauseButton.setVisibility(View.VISIBLE);
                    VideoViewActivity.this.playButton.setVisibility(View.INVISIBLE);
                    VideoViewActivity.this.smallAdLayout.setVisibility(View.INVISIBLE);
                    return;
                }
                VideoViewActivity.this.pauseButton.setVisibility(View.GONE);
                VideoViewActivity.this.smallAdLayout.setVisibility(View.VISIBLE);
                VideoViewActivity.this.playButton.setVisibility(View.VISIBLE);
            }
        });
        // Pauses and keeps the controls on screen by cancelling the pending hide, so the play
        // button stays reachable.
        this.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View v) {
                VideoViewActivity.this.controlsView.setVisibility(View.VISIBLE);
                VideoViewActivity.this.smallAdLayout.setVisibility(View.VISIBLE);
                VideoViewActivity.this.playButton.setVisibility(View.VISIBLE);
                VideoViewActivity.this.pauseButton.setVisibility(View.GONE);
                VideoViewActivity.this.controlsView.removeCallbacks(VideoViewActivity.this.hideControlsTask);
                VideoViewActivity.this.videoView.pause();
            }
        });
        // Resumes playback; the controls hide 1 s later.
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View v) {
                VideoViewActivity.this.pauseButton.setVisibility(View.VISIBLE);
                VideoViewActivity.this.smallAdLayout.setVisibility(View.INVISIBLE);
                VideoViewActivity.this.playButton.setVisibility(View.INVISIBLE);
                VideoViewActivity.this.centerPlayButton.setVisibility(View.GONE);
                VideoViewActivity.this.controlsView.postDelayed(VideoViewActivity.this.hideControlsTask, 1000);
                VideoViewActivity.immersiveMode = 1;
                VideoViewActivity.this.videoView.start();
            }
        });
        // Advances to the next video, wrapping from the last to the first; example: with 3 videos,
        // index 2 becomes 0.
        this.forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoViewActivity.this.controlsEnabled = false;
                if (VideoViewActivity.this.currentIndex + 1 == VideoViewActivity.this.videoList.size()) {
                    VideoViewActivity.this.currentIndex = 0;
                } else {
                    VideoViewActivity.this.currentIndex = VideoViewActivity.this.currentIndex + 1;
                }
                VideoViewActivity.this.playCurrentVideo();
            }
        });
        // Goes to the previous video, wrapping from the first to the last; example: with 3 videos,
        // index 0 becomes 2.
        this.rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoViewActivity.this.controlsEnabled = false;
                if (VideoViewActivity.this.currentIndex == 0) {
                    VideoViewActivity.this.currentIndex = VideoViewActivity.this.videoList.size() - 1;
                } else {
                    VideoViewActivity.this.currentIndex = VideoViewActivity.this.currentIndex - 1;
                }
                VideoViewActivity.this.playCurrentVideo();
            }
        });
        this.videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; progressUpdater's own setProgress calls report fromUser
                // false, so they never seek the video back.
                if (VideoViewActivity.this.videoView != null && fromUser) {
                    VideoViewActivity.this.videoView.seekTo(progress);
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // On finish the stored position resets to 0 so the video starts from the beginning next
        // time; the last video in the list stops with play controls shown, any other advances.
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onCompletion(MediaPlayer mp) {
                VideoViewActivity.this.currentVideo.index = 0;
                PlaybackPositionStore.savePosition(VideoViewActivity.this, VideoViewActivity.this.currentVideo);
                if (VideoViewActivity.this.currentIndex + 1 == VideoViewActivity.this.videoList.size()) {
                    VideoViewActivity.this.playButton.setVisibility(View.VISIBLE);
                    VideoViewActivity.this.smallAdLayout.setVisibility(View.VISIBLE);
                    VideoViewActivity.this.pauseButton.setVisibility(View.GONE);
                    VideoViewActivity.this.centerPlayButton.setVisibility(View.VISIBLE);
                    // Posted with no delay, the hide task clears the controls and header at once,
                    // leaving the center play button visible.
                    VideoViewActivity.this.controlsView.post(VideoViewActivity.this.hideControlsTask);
                    return;
                }
                // Reuses the forward button's logic to load and play the next video.
                VideoViewActivity.this.forwardButton.performClick();
            }
        });
        this.handler = new Handler();
        // Keeps the display awake while this view is attached.
        videoView.setKeepScreenOn(true);


        // Switches to portrait and shows the landscape button, so each orientation button offers
        // the other orientation.
        this.portraitSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View v) {
                VideoViewActivity.this.landscapeSwitchButton.setVisibility(View.VISIBLE);
                VideoViewActivity.this.portraitSwitchButton.setVisibility(View.GONE);
                VideoViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        // Switches to landscape and shows the portrait button in its place.
        this.landscapeSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View v) {
                VideoViewActivity.this.landscapeSwitchButton.setVisibility(View.GONE);
                VideoViewActivity.this.portraitSwitchButton.setVisibility(View.VISIBLE);
                VideoViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        // Clicking the landscape button here starts the screen in landscape.
        this.landscapeSwitchButton.performClick();
        this.window = getWindow();

        // Brightness progress is kept on a 0–100 scale to match adjustByScroll.
        brightnessSeekBar.setMax(100);

        rightPressSeekBar.setMax(100);

        // Volume seek bar uses stream steps directly, from 0 to the stream's maximum.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override

            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromTouch) {

                // No fromTouch check, so both user drags and adjustByScroll's setProgress calls
                // change the stream volume.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progressValue, 0);
                int percent = 0;
                // Example: progress 7 with maxVolume 15 gives 7 * 100 / 15 = 46 under integer
                // division; 0 shows as 0.
                if (progressValue > 0)
                    percent = progressValue * 100 / maxVolume;
                else
                    percent = progressValue;
                volumeText.setText(String.valueOf(percent));

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {


            }
        });
        // Key presses move each adjustment bar by one unit.
        volumeSeekBar.setKeyProgressIncrement(1);
        brightnessSeekBar.setKeyProgressIncrement(1);
        // The setting read throws when it has no value; the failure is only logged and
        // savedBrightness keeps 0.
        try {
            this.savedBrightness = Settings.System.getInt(this.contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }
        this.videoView.requestFocus();
        // A click listener makes the controls panel clickable, so touches on it are consumed by
        // the panel instead of reaching onTouchEvent and the gesture detector.
        this.controlsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Starts or restarts playback. A position passed through START_FROM wins over the stored
        // resume position, and the progress loop, controls and header start with it. If already
        // playing, it stops playback and lifts the video surface to the top instead.
        this.centerPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant", "NewApi"})
            public final void onClick(View v) {
                if (VideoViewActivity.this.videoView.isPlaying()) {
                    VideoViewActivity.this.videoView.stopPlayback();
                    VideoViewActivity.this.videoView.setZOrderOnTop(true);
                    return;
                }
                VideoViewActivity.this.videoSeekBar.setMax(VideoViewActivity.this.currentVideo.duration);
                VideoViewActivity.this.centerPlayButton.setVisibility(View.GONE);
                VideoViewActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                VideoViewActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                VideoViewActivity.immersiveMode = 1;
                VideoViewActivity.this.playButton.setVisibility(View.INVISIBLE);
                VideoViewActivity.this.smallAdLayout.setVisibility( View.INVISIBLE);
                VideoViewActivity.this.pauseButton.setVisibility(View.VISIBLE);
                VideoViewActivity.this.videoSeekBar.setVisibility(View.VISIBLE);
                VideoViewActivity.this.videoView.setZOrderOnTop(false);
                VideoViewActivity.this.videoView.start();

                // START_FROM is removed from the intent after one use, so later clicks fall back
                // to the stored position; extras still holds the old bundle, but hasExtra on the
                // intent guards it.
                if (VideoViewActivity.this.getIntent().hasExtra(START_FROM)) {
                    VideoViewActivity.this.videoView.seekTo(VideoViewActivity.this.extras.getInt(START_FROM));
                    VideoViewActivity.this.getIntent().removeExtra(START_FROM);

                } else {
                    // Applied only once per video through startedFromSavedPosition.
                    if (VideoViewActivity.this.currentVideo.index > 0 && !startedFromSavedPosition) {
                        videoView.seekTo(VideoViewActivity.this.currentVideo.index);
                        startedFromSavedPosition = true;
                    }
                }
                VideoViewActivity.this.currentPositionMs = VideoViewActivity.this.videoView.getCurrentPosition();
                VideoViewActivity.this.videoSeekBar.setProgress((int) VideoViewActivity.this.currentPositionMs);
                // Starts the progress loop after 10 ms instead of the usual 100 ms.
                VideoViewActivity.this.uiHandler.postDelayed(VideoViewActivity.this.progressUpdater, 10);
                VideoViewActivity.this.controlsView.setVisibility(View.VISIBLE);
                VideoViewActivity.this.headerView.setVisibility(View.VISIBLE);
                // Runs only the first time in the process because seekMaxInitialized is static.
                if (VideoViewActivity.seekMaxInitialized == 0) {
                    VideoViewActivity.this.videoSeekBar.setMax(VideoViewActivity.this.currentVideo.duration);
                    VideoViewActivity.seekMaxInitialized = 1;
                }
            }
        });
        // Runs for each prepared source: stores the real duration, clears the background, and
        // records the audio tracks used by enlistAudioTracks.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onPrepared(MediaPlayer mp) {
                VideoViewActivity.this.videoView.setBackgroundColor(Color.TRANSPARENT);
                VideoViewActivity.this.currentVideo.duration = mp.getDuration();
                VideoViewActivity.this.audioTrackNames = new ArrayList<>();
                VideoViewActivity.this.audioTrackIndices = new ArrayList<>();
                // Reset for the new source, so a choice made for a previous video does not carry
                // over.
                VideoViewActivity.this.selectedAudioTrack = -1;
                if (Build.VERSION.SDK_INT >= 16) {
                    VideoViewActivity.this.findViewById(R.id.ic_audio_tracks).setVisibility(View.VISIBLE);
                    MediaPlayer.TrackInfo[] trackInfos = mp.getTrackInfo();
                    int nbAudioTracksWithoutName = 0;
                    for (int i = 0; i < trackInfos.length; i++) {
                        // i is kept as the index in the full track array, which also holds video
                        // and other tracks.
                        if (trackInfos[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                            String audioTrackName;
                            String trackLanguage = trackInfos[i].getLanguage();
                            // Tracks with an undetermined or empty language get numbered names,
                            // such as "Audio track #1", "Audio track #2".
                            if (trackLanguage.equals("und") || trackLanguage.isEmpty()) {
                                nbAudioTracksWithoutName++;
                                audioTrackName = "Audio track #" + nbAudioTracksWithoutName;
                            } else {
                                // Named in its own language; example: language "fr" is shown as
                                // "français".
                                Locale locale = new Locale(trackLanguage);
                                audioTrackName = locale.getDisplayLanguage(locale);
                            }
                            VideoViewActivity.this.audioTrackNames.add(audioTrackName);
                            VideoViewActivity.this.audioTrackIndices.add(i);
                            Log.d("AudioTrack", i + " : " + audioTrackName);
                        }
                    }
                    // Example: tracks [video, English audio, unnamed audio] give names ["English",
                    // "Audio track #1"], indices [1, 2], and track 1 selected.
                    if (!VideoViewActivity.this.audioTrackIndices.isEmpty()) {
                        VideoViewActivity.this.selectedAudioTrack = VideoViewActivity.this.audioTrackIndices.get(0);
                    }
                    // Stored for selectTrack in the audio track dialog; it stays null below API
                    // 16.
                    VideoViewActivity.this.mediaPlayer = mp;
                }
            }
        });
        // Clicking here starts playback as the screen opens, taking its position from START_FROM
        // or the stored resume point.
        this.centerPlayButton.performClick();

        // Built with the app indexing API; onStart connects it and onStop disconnects it.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }


    @Override
    public void onPause() {
        Log.d("VideoView", "onPause called");
        super.onPause();
        // Records position and play state and stops the progress updater. onResume restores all
        // three, and this runs both for real lifecycle pauses and from the audio track dialog.
        pausedPosition = videoView.getCurrentPosition();
        uiHandler.removeCallbacks(progressUpdater);
        // Play state is recorded before pausing, since isPlaying would report false afterwards.
        if (videoView.isPlaying()) {
            videoView.pause();
            wasPlayingBeforePause = true;
        } else {
            wasPlayingBeforePause = false;
        }
    }

    /**
     * Replaced in onCreate by the list from the intent; the popup button passes the current list
     * on to the floating service.
     */
    ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Player instance from onPrepared, used only for audio track selection.
     */
    MediaPlayer mediaPlayer;
    /**
     * Runs every 100 ms on uiHandler once started, until onPause. It removes its own pending copy
     * first so repeated starts never stack into parallel loops.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        @SuppressLint("NewApi")
        public final void run() {
            VideoViewActivity.this.uiHandler.removeCallbacks(VideoViewActivity.this.progressUpdater);
            VideoViewActivity.this.currentPositionMs = VideoViewActivity.this.videoView.getCurrentPosition();
            // While the position is still 0 the seek bar maximum and the stored position are left
            // untouched, so a not-yet-started video does not overwrite its saved point.
            if (VideoViewActivity.this.videoView.getCurrentPosition() > 0) {
                // Switches the seek bar maximum from the item's stored duration to the player's
                // own duration.
                VideoViewActivity.this.videoSeekBar.setMax(VideoViewActivity.this.videoView.getDuration());
                VideoViewActivity.this.videoSeekBar.setProgress(VideoViewActivity.this.videoView.getCurrentPosition());
                VideoViewActivity.this.currentVideo.index = VideoViewActivity.this.videoView.getCurrentPosition();
                // Saving on every tick keeps the stored resume point within about 100 ms of
                // playback.
                PlaybackPositionStore.savePosition(VideoViewActivity.this, VideoViewActivity.this.currentVideo);
            }
            // For example, 3,725,000 ms gives 1 h, a remainder of 125,000 ms, 2 min and 5 s, shown
            // as "01:02:05". Times under an hour drop the hour field, so 125,000 ms shows as
            // "02:05".
            double positionMs = VideoViewActivity.this.currentPositionMs;
            double msWithinHour = positionMs % 3600000.0d;
            int minutes = (int) (msWithinHour / 60000.0d);
            int seconds = (int) ((msWithinHour % 60000.0d) / 1000.0d);
            int hours = (int) (positionMs / 3600000.0d);
            String time = hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
            VideoViewActivity.this.currentTimeText.setText(time);
            VideoViewActivity.this.scrollPositionText.setText(time);

            // Reposts itself, so the loop runs until onPause or the popup button removes it.
            VideoViewActivity.this.uiHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Log.d("VideoView", "onResume called");
        // Restarts the progress loop that onPause removed.
        uiHandler.postDelayed(progressUpdater, 100);

        // pausedPosition starts at -1, so the first resume after creation seeks nothing. Playback
        // restarts only if it was running when paused.
        if (pausedPosition > 0) {
            videoView.seekTo(pausedPosition);
            if (wasPlayingBeforePause) {
                videoView.start();
            }
        }
    }

    /**
     * Connects the indexing client and reports a view action for this screen; onStop ends the same
     * action.
     */
    @Override

    public void onStart() {

        super.onStart();
        googleApiClient.connect();

        Action viewAction = Action.newAction(

                "http://schema.org/ViewAction",

                "VideoViewActivity Page",

                Uri.parse("http://host/path"),

                Uri.parse("android-app://" + getPackageName() + "/http/host/path")

        );

        // Must follow connect above, since the action is reported through this client.
        AppIndex.AppIndexApi.start(googleApiClient, viewAction);

    }

    /**
     * Ends the view action reported in onStart, then disconnects the client.
     */
    @Override

    public void onStop() {

        super.onStop();

        Action viewAction = Action.newAction(

                "http://schema.org/ViewAction",

                "VideoViewActivity Page",

                Uri.parse("http://host/path"),

                Uri.parse("android-app://" + getPackageName() + "/http/host/path")

        );

        // Ended before disconnect, while the client can still send it.
        AppIndex.AppIndexApi.end(googleApiClient, viewAction);

        googleApiClient.disconnect();

    }

    /**
     * Every touch reaches the gesture detector and is claimed. On finger lift the swipe baselines
     * reset and the volume and brightness overlays hide 3 s later.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Clearing both baselines makes the next vertical swipe start from the live volume and
            // brightness.
            originalVolume = -1;
            originalBrightness = -1;
            // Each overlay gets its own delayed hide; several quick lifts queue several harmless
            // hides.
            volumeSeekBar.postDelayed(new Runnable() {
                @Override
                @SuppressLint("WrongConstant")
                public final void run() {
                    VideoViewActivity.this.volumeSeekBar.setVisibility(View.GONE);
                }
            }, 3000);
            volumeText.postDelayed(new Runnable() {
                @Override
                @SuppressLint("WrongConstant")
                public final void run() {
                    VideoViewActivity.this.volumeText.setVisibility(View.GONE);
                }
            }, 3000);
            brightnessSeekBar.postDelayed(new Runnable() {
                @Override
                @SuppressLint("WrongConstant")
                public final void run() {
                    VideoViewActivity.this.brightnessSeekBar.setVisibility(View.GONE);
                }
            }, 3000);
            brightnessText.postDelayed(new Runnable() {
                @Override
                @SuppressLint("WrongConstant")
                public final void run() {
                    VideoViewActivity.this.brightnessText.setVisibility(View.GONE);
                }
            }, 3000);

        }
        // Taps and swipes are recognised only through this call.
        this.gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Field initializers run in declaration order, so gestureListener above is already set when
     * this detector is built; moving this field above it would pass null.
     */
    GestureDetector gestureDetector = new GestureDetector(this.gestureListener);
}
