/*
 * Unlike the SDK's fragment, nothing here decodes or plays media: load only reads the video id out
 * of the params and shows it as text, and the player then stays in the ready state with a duration
 * of 0 and no tracks, whatever time passes.
 */
package com.vdocipher.aegis.player;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vdocipher.aegis.media.ErrorDescription;
import com.vdocipher.aegis.media.Track;

import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the VdoCipher SDK's player fragment (the SDK is not served by any registry, and the
 * video host can't be had): it hosts a plain player that takes the video its init params name
 * (playbackInfo is Base64 JSON holding "videoId", as the portal issues it with an otp), shows that
 * id where the picture would be, and reports loading, state and seek events back to the screen.
 */
public class VdoPlayerSupportFragment extends Fragment implements PlayerHost {

    private TextView screen;
    private StandInPlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        screen.setMinHeight((int) (200 * inflater.getContext().getResources().getDisplayMetrics().density));
        return screen;
    }

    /** Makes the player and hands it to the listener. */
    public void initialize(InitializationListener listener) {
        boolean restored = player != null;
        if (player == null) {
            player = new StandInPlayer();
        }
        listener.onInitializationSuccess(this, player, restored);
    }

    private class StandInPlayer implements VdoPlayer {
        private final CopyOnWriteArraySet<PlaybackEventListener> listeners = new CopyOnWriteArraySet<>();
        private VdoInitParams params;
        private int state = STATE_IDLE;
        private boolean playWhenReady;
        private long position;
        private float speed = 1f;

        @Override
        public void load(VdoInitParams params) {
            this.params = params;
            for (PlaybackEventListener l : listeners) {
                l.onLoading(params);
            }
            String videoId;
            try {
                if (params.otp == null || params.otp.isEmpty()) {
                    throw new IllegalArgumentException("no otp");
                }
                videoId = new JSONObject(new String(Base64.decode(params.playbackInfo, Base64.DEFAULT), "UTF-8"))
                        .getString("videoId");
            } catch (Exception e) {
                ErrorDescription error = new ErrorDescription(4101, "init params invalid", -1);
                for (PlaybackEventListener l : listeners) {
                    l.onLoadError(params, error);
                }
                return;
            }
            if (screen != null) {
                screen.setText("VdoCipher video " + videoId);
            }
            position = params.startPosition;
            for (PlaybackEventListener l : listeners) {
                l.onLoaded(params);
                l.onTracksChanged(new Track[0], new Track[0]);
            }
            setState(params.autoplay, STATE_READY);
        }

        private void setState(boolean play, int newState) {
            playWhenReady = play;
            state = newState;
            for (PlaybackEventListener l : listeners) {
                l.onPlayerStateChanged(playWhenReady, state);
            }
        }

        @Override
        public void addListener(PlaybackEventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(PlaybackEventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public boolean isPlaying() {
            return playWhenReady && state == STATE_READY;
        }

        @Override
        public void setPlayWhenReady(boolean play) {
            setState(play, state);
        }

        @Override
        public int getPlaybackState() {
            return state;
        }

        @Override
        public long getCurrentPosition() {
            return position;
        }

        @Override
        public long getDuration() {
            return 0;
        }

        @Override
        public void seekTo(long positionMs) {
            position = positionMs;
            for (PlaybackEventListener l : listeners) {
                l.onSeekTo(positionMs);
            }
        }

        @Override
        public float getPlaybackSpeed() {
            return speed;
        }

        @Override
        public void setPlaybackSpeed(float speed) {
            this.speed = speed;
            for (PlaybackEventListener l : listeners) {
                l.onPlaybackSpeedChanged(speed);
            }
        }

        @Override
        public Track[] getAvailableTracks() {
            return new Track[0];
        }

        @Override
        public Track[] getSelectedTracks() {
            return new Track[0];
        }

        /**
         * Ignores the tracks it is given, where the SDK's player would switch its playback to
         * them.
         */
        @Override
        public void setSelectedTracks(Track[] tracks) {
        }

        @Override
        public boolean isLive() {
            return false;
        }

        @Override
        public boolean isOfflinePlayback() {
            return false;
        }

        @Override
        public void stop() {
            setState(false, STATE_IDLE);
        }

        @Override
        public void release() {
            stop();
            listeners.clear();
        }
    }
}
