/*
 * Tests VideoViewActivity and FloatingViewService, driven by intents that carry a fixed
 * three-video list and a start position. The player tests cover stepping and completion, the play,
 * pause, size, orientation and lock controls, the clock across pause and resume, muting during a
 * seek drag, and remembered positions. The popup test follows the list and the playback time from
 * the player into the service and back. The static helpers intent, playing and open build the
 * intent, check what is playing and start an activity.
 */
package dravivia.xplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import dravivia.xplayer.model.VideoItem;
import dravivia.xplayer.player_video.VideoViewActivity;
import dravivia.xplayer.services.FloatingViewService;

public class PlayerTest extends AppTest {
    /**
     * Builds Beach, Castle and Dinner with paths "/videos/<title>.mp4"; videos.size() is read
     * before each add, so it indexes each title's own duration: 125000 for Beach, 3725000 for
     * Castle and 20000 for Dinner.
     */
    static Intent intent(int position) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        int[] durations = {125000, 3725000, 20000};
        for (String title : new String[]{"Beach", "Castle", "Dinner"}) {
            VideoItem v = new VideoItem();
            v.title = title; v.path = "/videos/" + title + ".mp4"; v.duration = durations[videos.size()];
            videos.add(v);
        }
        return new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", position);
    }

    // root's video view (of an activity or the popup), checked to play this title
    static VideoView playing(Object root, String title) {
        // An Activity is searched from its window's decor view; any other root is used as the view
        // itself, as with the popup.
        View view = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        VideoView video = view.findViewById(R.id.videoView);
        TextView shown = view.findViewById(R.id.video_title);
        // The title check is skipped when the root has no video_title view.
        if (shown != null) assertEquals(title, shown.getText().toString());
        assertEquals("/videos/" + title + ".mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        return video;
    }

    /**
     * Each call builds a new activity and takes it through setup, so it ends up resumed.
     */
    static Activity open(Intent intent) {
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
    }

    @Test
    public void opensOnPositionAndStepsRoundBothWays() {
        Activity player = open(intent(1));
        playing(player, "Castle");
        TextView left = player.findViewById(R.id.left_time);
        // Castle lasts 3725000 ms, which is 1 h 2 min 5 s, shown as "01:02:05".
        assertEquals("01:02:05", left.getText().toString());
        // Forward from Castle goes to Dinner and then wraps round from the last video to Beach.
        for (String title : new String[]{"Dinner", "Beach"}) {
            player.findViewById(R.id.forward_btn).performClick();
            playing(player, title);
        }
        // Beach lasts 125000 ms, which is 2 min 5 s; with zero hours the text drops the hours
        // field.
        assertEquals("02:05", left.getText().toString());
        // Rewind from Beach wraps back to Dinner and then reaches Castle.
        for (String title : new String[]{"Dinner", "Castle"}) {
            player.findViewById(R.id.rewind_btn).performClick();
            playing(player, title);
        }
    }

    @Test
    public void completionAdvancesThenStopsAfterTheLast() {
        Activity player = open(intent(1));
        VideoView video = playing(player, "Castle");
        // Fires the video view's completion listener directly, with no media player argument.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        playing(player, "Dinner");
        // Completion on the last video does not wrap: Dinner stays loaded and the play button is
        // shown again.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("/videos/Dinner.mp4", shadowOf(video).getVideoPath());
        assertEquals(View.VISIBLE, player.findViewById(R.id.play_btn).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.pause_btn).getVisibility());
    }

    @Test
    public void pausePlayLockSizesAndOrientation() {
        Activity player = open(intent(0));
        VideoView video = player.findViewById(R.id.videoView);
        View play = player.findViewById(R.id.play_btn), pause = player.findViewById(R.id.pause_btn);
        pause.performClick();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
        play.performClick();
        assertTrue(video.isPlaying());
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertFalse(play.isShown());

        TextView size = player.findViewById(R.id.screen_sizes);
        // Each size button hides itself and shows the next one, so the list repeats size_screen at
        // the end to give buttons[i + 1] for the last step.
        int[] buttons = {R.id.size_screen, R.id.size_screenback, R.id.hundred_screensize, R.id.size_screen};
        String[] labels = {"CROP", "FIT TO SCREEN", "100%"};
        for (int i = 0; i < 3; i++) {
            player.findViewById(buttons[i]).performClick();
            assertEquals(labels[i], size.getText().toString());
            assertEquals(View.VISIBLE, player.findViewById(buttons[i + 1]).getVisibility());
            assertEquals(View.GONE, player.findViewById(buttons[i]).getVisibility());
        }

        player.findViewById(R.id.switch_to_portrait).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        player.findViewById(R.id.switch_to_landscape).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

        // Every control in this list must be disabled while the screen is locked and enabled again
        // after unlocking.
        int[] controls = {R.id.forward_btn, R.id.rewind_btn, R.id.play_btn, R.id.video_seekbar,
                R.id.size_screenback, R.id.hundred_screensize};
        player.findViewById(R.id.locked).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.lock).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.music_controls).getVisibility());
        for (int id : controls) assertFalse(player.findViewById(id).isEnabled());
        player.findViewById(R.id.lock).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.lock).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.music_controls).getVisibility());
        for (int id : controls) assertTrue(player.findViewById(id).isEnabled());
    }

    @Test
    public void clockStopsWhileAwayAndRunsAgainOnReturn() {
        // Keeps the controller so the activity can be paused and resumed.
        var controller = Robolectric.buildActivity(VideoViewActivity.class, intent(0)).setup();
        TextView clock = controller.get().findViewById(R.id.current_position);
        controller.pause();
        // After pause the clock is blanked; if it stays blank through 300 ms of looper time, its
        // updates have stopped.
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("", clock.getText().toString());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After resume the same 300 ms must refill the clock with the position of the unplayed
        // video.
        assertEquals("00:00", clock.getText().toString());
    }

    @Test
    public void seekingDragMutesOnceUntilItStops() {
        Activity player = open(intent(0));
        // A one-element array, so that the anonymous AudioManager below can change the count.
        int[] mutes = {0};
        // Mute requests add up here, as they do before API 23.
        ReflectionHelpers.setField(player, "audioManager", new AudioManager(player) {
            @Override
            public void setStreamMute(int stream, boolean mute) {
                mutes[0] += mute ? 1 : -1;
            }
        });
        // Forces VideoView's private mCanSeekForward to true so the drag can seek forward.
        ReflectionHelpers.setField(player.findViewById(R.id.videoView), "mCanSeekForward", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        // One ACTION_DOWN at x 100, then moves at 200, 300 and 400 on the same row and at the same
        // time.
        for (int x = 100; x <= 400; x += 100) {
            player.onTouchEvent(MotionEvent.obtain(t, t, x == 100 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        // Three moves leave a net count of 1, so the drag muted only once.
        assertEquals(1, mutes[0]);
        // Two seconds with no touch must unmute, which brings the count back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, mutes[0]);
    }

    @Test
    public void reopenedVideoResumesWhereItWasLeft() {
        // Seeks Beach to 5000 and lets 300 ms of looper time pass before a new player opens the
        // same video.
        playing(open(intent(0)), "Beach").seekTo(5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(5000, playing(open(intent(0)), "Beach").getCurrentPosition());
        Activity player = open(intent(1));
        // Castle was never left partway, so it starts near zero.
        assertTrue(playing(player, "Castle").getCurrentPosition() < 1000);
        player.findViewById(R.id.rewind_btn).performClick();
        VideoView beach = playing(player, "Beach");
        // Rewinding onto Beach within one player also picks up the stored 5000.
        assertEquals(5000, beach.getCurrentPosition());
        // Finishing Beach must clear its stored position, so the next open starts near zero again.
        shadowOf(beach).getOnCompletionListener().onCompletion(null);
        assertTrue(playing(open(intent(0)), "Beach").getCurrentPosition() < 1000);
    }

    @Test
    public void popupTakesOverAndExpandComesBack() {
        Intent start = intent(1);
        Activity player = open(start);
        playing(player, "Castle").seekTo(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowActivity shadow = shadowOf(player);
        // Without overlay permission, the popup button opens the overlay permission settings
        // instead of the popup.
        player.findViewById(R.id.open_pop_up_video).performClick();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // After permission is granted and the settings result is delivered, the activity starts
        // the service and finishes.
        shadow.receiveResult(settings, Activity.RESULT_OK, null);
        Intent popup = shadow.getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), popup.getComponent().getClassName());
        // assertSame: the service intent carries the very list object of the starting intent, not
        // only an equal one.
        assertSame(start.getSerializableExtra("EXTRA_VIDEOS"), popup.getSerializableExtra("EXTRA_VIDEOS"));
        assertEquals(1, popup.getIntExtra("EXTRA_POSITION", -1));
        // START_FROM carries the 3000 ms reached before the switch.
        assertEquals(3000, popup.getIntExtra("START_FROM", -1));
        assertTrue(player.isFinishing());

        // Starts the service with flags 0 and start id 1.
        var service = Robolectric.buildService(FloatingViewService.class, popup).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        // The window view added last is taken as the popup.
        View popupView = views.get(views.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's height in dp must be 135, give or take 1.
        assertEquals(135, popupView.getHeight() / popupView.getResources().getDisplayMetrics().density, 1);
        VideoView video = playing(popupView, "Castle");
        assertEquals(3000, video.getCurrentPosition());
        // Seeking the popup to 7000 means expand must hand back 7000, not the 3000 it started
        // from.
        video.seekTo(7000);
        popupView.findViewById(R.id.expand).performClick();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Intent back = shadowOf(service.get()).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), back.getComponent().getClassName());
        assertSame(start.getSerializableExtra("EXTRA_VIDEOS"), back.getSerializableExtra("EXTRA_VIDEOS"));
        assertEquals(1, back.getIntExtra("EXTRA_POSITION", -1));
        assertEquals(7000, back.getIntExtra("START_FROM", -1));
        // A player opened from the expand intent resumes at the handed-back 7000.
        assertEquals(7000, playing(open(back), "Castle").getCurrentPosition());
        service.destroy();
        // Destroying the service must remove its view from the window manager.
        assertFalse(windows.getViews().contains(popupView));

        // A second service from the same intent is used to check that close stops it as well.
        service = Robolectric.buildService(FloatingViewService.class, popup).create().startCommand(0, 1);
        views = windows.getViews();
        views.get(views.size() - 1).findViewById(R.id.close).performClick();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
