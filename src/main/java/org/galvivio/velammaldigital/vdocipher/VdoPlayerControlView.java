/*
 * Each refresh of the button and state line goes through updateState, which reads the attached
 * player's live values rather than an event's arguments. The state listener travels with
 * setPlayer, so only the attached player's events reach the view. Fullscreen works in two steps: a
 * tap asks the listener, and the label flips only when it agrees. Visibility listeners hear only
 * real changes.
 */
package org.galvivio.velammaldigital.vdocipher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vdocipher.aegis.media.ErrorDescription;
import com.vdocipher.aegis.media.Track;
import com.vdocipher.aegis.player.VdoInitParams;
import com.vdocipher.aegis.player.VdoPlayer;

import org.galvivio.velammaldigital.R;

/**
 * The controls over a VdoCipher player: play/pause, the player's state and a fullscreen toggle.
 * The screen points it at the player in use (local or Cast), shows or hides it, and hears of
 * fullscreen taps and of the controls' visibility through its listeners.
 */
public class VdoPlayerControlView extends LinearLayout {

    /**
     * The tap passes the requested state; returning false leaves the stored state and the label
     * unchanged.
     */
    public interface FullscreenActionListener {
        /** Returns true when the screen has handled the change. */
        boolean onFullscreenToggle(boolean enterFullscreen);
    }

    public interface ControllerVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    private final Button playPauseButton;
    private final TextView stateText;
    private final Button fullscreenButton;
    /**
     * The only player that carries stateListener; setPlayer moves the listener along with this
     * field.
     */
    private VdoPlayer player;
    /**
     * The state the button currently offers to leave; setFullscreenState can set it directly.
     */
    private boolean fullscreen;
    private FullscreenActionListener fullscreenActionListener;
    private ControllerVisibilityListener visibilityListener;

    private final VdoPlayer.PlaybackEventListener stateListener = new VdoPlayer.PlaybackEventListener() {
        @Override
        public void onSeekTo(long millis) {
        }

        @Override
        public void onProgress(long millis) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Refreshes from the player itself, so the arguments are not used.
            updateState();
        }

        @Override
        public void onTracksChanged(Track[] videoTracks, Track[] audioTracks) {
        }

        @Override
        public void onError(VdoInitParams params, ErrorDescription error) {
            // Error text replaces the state line until the next state change or load rewrites it.
            stateText.setText(error.errorMsg);
        }

        @Override
        public void onLoadError(VdoInitParams params, ErrorDescription error) {
            stateText.setText(error.errorMsg);
        }

        @Override
        public void onMediaEnded(VdoInitParams params) {
            updateState();
        }

        @Override
        public void onPlaybackSpeedChanged(float speed) {
        }

        @Override
        public void onLoaded(VdoInitParams params) {
            updateState();
        }

        @Override
        public void onLoading(VdoInitParams params) {
            stateText.setText(R.string.vdo_loading);
        }
    };

    public VdoPlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.vdo_player_control_view, this);
        playPauseButton = findViewById(R.id.vdo_play_pause);
        stateText = findViewById(R.id.vdo_state);
        fullscreenButton = findViewById(R.id.vdo_fullscreen);
        playPauseButton.setOnClickListener(v -> {
            if (player != null) {
                // Toggles from the live playing flag: a playing player is paused, and any other is
                // asked to play once ready.
                player.setPlayWhenReady(!player.isPlaying());
            }
        });
        fullscreenButton.setOnClickListener(v -> {
            // With no listener, or one that refuses, the tap changes nothing.
            if (fullscreenActionListener != null && fullscreenActionListener.onFullscreenToggle(!fullscreen)) {
                setFullscreenState(!fullscreen);
            }
        });
        // Starts with no player: the button is disabled, shows play, and the state line is empty.
        updateState();
    }

    /** Points the controls at a player; null leaves them with none. */
    public void setPlayer(VdoPlayer player) {
        // Detaching first stops the old player's events from updating the controls after a switch.
        if (this.player != null) {
            this.player.removeListener(stateListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(stateListener);
        }
        updateState();
    }

    private void updateState() {
        playPauseButton.setEnabled(player != null);
        playPauseButton.setText(player != null && player.isPlaying() ? R.string.vdo_pause : R.string.vdo_play);
        // isPlaying is passed as the ready flag.
        stateText.setText(player == null ? "" : PlayerStates.describeState(player.isPlaying(), player.getPlaybackState()));
    }

    public void show() {
        setControllerVisibility(View.VISIBLE);
    }

    public void hide() {
        setControllerVisibility(View.GONE);
    }

    private void setControllerVisibility(int visibility) {
        // Calls that repeat the current visibility are ignored, so the listener is never told
        // about a non-change.
        if (getVisibility() != visibility) {
            setVisibility(visibility);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(visibility);
            }
        }
    }

    public void setFullscreenState(boolean fullscreen) {
        // Only records and relabels, without asking the listener, so the screen can set the state
        // without triggering a toggle request.
        this.fullscreen = fullscreen;
        fullscreenButton.setText(fullscreen ? R.string.vdo_exit_fullscreen : R.string.vdo_fullscreen);
    }

    public void setFullscreenActionListener(FullscreenActionListener listener) {
        fullscreenActionListener = listener;
    }

    public void setControllerVisibilityListener(ControllerVisibilityListener listener) {
        visibilityListener = listener;
    }
}
