package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cast framework (play-services-cast-framework is served, but it loads its
 * implementation from Google Play services on the device at run time, and neither that nor a Cast
 * device can be had here): the remote player of a Cast session. It keeps
 * the media it is given and its play, pause, seek and stop requests as a receiver would report
 * them, and tells its callbacks of each change.
 */
public class RemoteMediaClient {

    public static class Callback {
        public void onStatusUpdated() {
        }

        public void onMetadataUpdated() {
        }

        public void onQueueStatusUpdated() {
        }

        public void onPreloadStatusUpdated() {
        }

        public void onSendingRemoteMediaRequest() {
        }

        public void onAdBreakStatusUpdated() {
        }
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private final List<ProgressListener> progressListeners = new ArrayList<>();
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private long position;

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public boolean addProgressListener(ProgressListener listener, long periodMs) {
        return progressListeners.add(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    public void requestStatus() {
        update(playerState);
    }

    public void load(MediaLoadRequestData request) {
        mediaInfo = request.getMediaInfo();
        position = request.getCurrentTime();
        update(Boolean.FALSE.equals(request.getAutoplay()) ? MediaStatus.PLAYER_STATE_PAUSED : MediaStatus.PLAYER_STATE_PLAYING);
    }

    public void play() {
        update(MediaStatus.PLAYER_STATE_PLAYING);
    }

    public void pause() {
        update(MediaStatus.PLAYER_STATE_PAUSED);
    }

    public void stop() {
        mediaInfo = null;
        update(MediaStatus.PLAYER_STATE_IDLE);
    }

    public void seek(MediaSeekOptions options) {
        position = options.getPosition();
        for (ProgressListener l : new ArrayList<>(progressListeners)) {
            l.onProgressUpdated(position, getStreamDuration());
        }
    }

    private void update(int state) {
        playerState = state;
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onStatusUpdated();
        }
    }

    public int getPlayerState() {
        return playerState;
    }

    public boolean isPaused() {
        return playerState == MediaStatus.PLAYER_STATE_PAUSED;
    }

    public boolean hasMediaSession() {
        return mediaInfo != null;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public MediaStatus getMediaStatus() {
        return null;
    }

    public long getStreamDuration() {
        return mediaInfo == null ? 0 : mediaInfo.getStreamDuration();
    }

    public long getApproximateStreamPosition() {
        return position;
    }
}
