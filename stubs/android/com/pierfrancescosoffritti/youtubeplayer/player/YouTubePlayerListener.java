package com.pierfrancescosoffritti.youtubeplayer.player;

/**
 * Stand-in for the YouTube player library of package com.pierfrancescosoffritti.youtubeplayer (not
 * served by any registry; the video host can't be had): what a player reports back.
 */
public interface YouTubePlayerListener {

    int UNSTARTED = -1, ENDED = 0, PLAYING = 1, PAUSED = 2, BUFFERING = 3, VIDEO_CUED = 5;

    void onReady();

    void onStateChange(int state);

    void onVideoId(String videoId);
}
