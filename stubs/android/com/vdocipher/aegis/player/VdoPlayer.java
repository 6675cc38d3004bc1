package com.vdocipher.aegis.player;

import com.vdocipher.aegis.media.ErrorDescription;
import com.vdocipher.aegis.media.Track;

/**
 * Stand-in for the VdoCipher SDK (not served by any registry): a player of VdoCipher videos, local
 * or on a Cast device. States: 1 idle, 2 buffering, 3 ready, 4 ended.
 */
public interface VdoPlayer {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    void load(VdoInitParams params);

    void addListener(PlaybackEventListener listener);

    void removeListener(PlaybackEventListener listener);

    boolean isPlaying();

    void setPlayWhenReady(boolean play);

    int getPlaybackState();

    long getCurrentPosition();

    long getDuration();

    void seekTo(long positionMs);

    float getPlaybackSpeed();

    void setPlaybackSpeed(float speed);

    Track[] getAvailableTracks();

    Track[] getSelectedTracks();

    void setSelectedTracks(Track[] tracks);

    boolean isLive();

    boolean isOfflinePlayback();

    void stop();

    void release();

    /** What a player reports back to the screen. */
    interface PlaybackEventListener {
        void onSeekTo(long millis);

        void onProgress(long millis);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onTracksChanged(Track[] videoTracks, Track[] audioTracks);

        void onError(VdoInitParams params, ErrorDescription error);

        void onLoadError(VdoInitParams params, ErrorDescription error);

        void onMediaEnded(VdoInitParams params);

        void onPlaybackSpeedChanged(float speed);

        void onLoaded(VdoInitParams params);

        void onLoading(VdoInitParams params);
    }
}
