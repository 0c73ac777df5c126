/*
 * Shows a video in a window drawn over other apps. onStartCommand inflates the popup, starts
 * playback and adds the popup to the window manager, and onDestroy removes it. floatingView is the
 * state the two share, so a new start first takes down the window of the one before. Close and
 * expand both end the service through stopSelf, which leads to onDestroy.
 */
package dravivia.xplayer.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.ArrayList;

import dravivia.xplayer.R;
import dravivia.xplayer.model.VideoItem;
import dravivia.xplayer.player_video.VideoViewActivity;

/**
 * The popup player: plays EXTRA_VIDEOS[EXTRA_POSITION] from START_FROM in a small window over
 * other apps. Close stops it; expand goes back to VideoViewActivity at the current position.
 */
public class FloatingViewService extends Service {
    private WindowManager windowManager;
    private View floatingView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final ArrayList<VideoItem> videos = (ArrayList<VideoItem>) intent.getSerializableExtra("EXTRA_VIDEOS");
        final int position = intent.getIntExtra("EXTRA_POSITION", 0);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // A repeated start replaces the popup rather than stacking a second window over it.
        if (floatingView != null) {
            windowManager.removeView(floatingView);
        }
        // Inflated against a parent so the root keeps the layout's own size, the popup's size.
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_video, new FrameLayout(this), false);
        final VideoView videoView = (VideoView) floatingView.findViewById(R.id.videoView);
        videoView.setVideoPath(videos.get(position).path);
        // Seeking before start makes playback begin at START_FROM milliseconds, or at 0 when the
        // extra is absent.
        videoView.seekTo(intent.getIntExtra("START_FROM", 0));
        videoView.start();
        floatingView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSelf();
            }
        });
        floatingView.findViewById(R.id.expand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the popup's current position lets the full player go on from where the
                // popup was. NEW_TASK is needed because a service has no task of its own to start
                // an activity into.
                startActivity(new Intent(FloatingViewService.this, VideoViewActivity.class)
                        .putExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", position)
                        .putExtra("START_FROM", videoView.getCurrentPosition())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                stopSelf();
            }
        });
        // TYPE_APPLICATION_OVERLAY exists from API 26; before it the overlay type is TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // The layout's own width and height become the window's size. FLAG_NOT_FOCUSABLE leaves
        // key input with whatever app is underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(floatingView.getLayoutParams().width,
                floatingView.getLayoutParams().height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(floatingView, params);
        // Not sticky: if the process is killed, the service is not restarted with a null intent,
        // which this method could not play.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
        super.onDestroy();
    }
}
