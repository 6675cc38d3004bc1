package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pierfrancescosoffritti.youtubeplayer.ui.PlayerUIController;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the YouTube player library of package com.pierfrancescosoffritti.youtubeplayer (not
 * served by any registry; the video host can't be had): the player view. It makes a player at
 * initialize, which reports ready once its page would have loaded (a short while later), then
 * takes the video id it is given, shows it where the picture would be and reports the video and its
 * state to the listeners. It pauses when its screen does.
 */
public class YouTubePlayerView extends LinearLayout implements LifecycleEventObserver {

    /** How long the player's page takes to load before the player is ready. */
    static final long READY_DELAY_MILLIS = 500;

    private final TextView screen;
    private final PlayerUIController controller;
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private boolean fullScreen;
    private Player player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        screen = new TextView(context);
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        screen.setMinHeight((int) (200 * context.getResources().getDisplayMetrics().density));
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        controller = new PlayerUIController(context);
        addView(controller.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * handleNetworkEvents is ignored here, whereas the library uses it to react to network
     * changes.
     */
    public void initialize(final YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        player = new Player();
        initListener.onInitSuccess(player);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            for (YouTubePlayerListener l : new ArrayList<>(player.listeners)) {
                l.onReady();
            }
        }, READY_DELAY_MILLIS);
    }

    public PlayerUIController getPlayerUIController() {
        return controller;
    }

    public boolean addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.add(listener);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Only the flag and the listeners change here, whereas the library's view also resizes itself
     * to fill its parent.
     */
    public void enterFullScreen() {
        if (!fullScreen) {
            fullScreen = true;
            for (YouTubePlayerFullScreenListener l : fullScreenListeners) {
                l.onYouTubePlayerEnterFullScreen();
            }
        }
    }

    public void exitFullScreen() {
        if (fullScreen) {
            fullScreen = false;
            for (YouTubePlayerFullScreenListener l : fullScreenListeners) {
                l.onYouTubePlayerExitFullScreen();
            }
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE && player != null) {
            player.pause();
        }
    }

    private class Player implements YouTubePlayer {
        final List<YouTubePlayerListener> listeners = new ArrayList<>();
        String videoId;

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            // startSeconds is ignored here, whereas the library's player starts the video at that
            // offset.
            show(videoId, YouTubePlayerListener.PLAYING);
        }

        @Override
        public void cueVideo(String videoId, float startSeconds) {
            show(videoId, YouTubePlayerListener.VIDEO_CUED);
        }

        private void show(String videoId, int state) {
            this.videoId = videoId;
            screen.setText("YouTube video " + videoId);
            for (YouTubePlayerListener l : listeners) {
                l.onVideoId(videoId);
                l.onStateChange(state);
            }
        }

        @Override
        public void pause() {
            if (videoId != null) {
                for (YouTubePlayerListener l : listeners) {
                    l.onStateChange(YouTubePlayerListener.PAUSED);
                }
            }
        }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return listeners.add(listener);
        }
    }
}
