package com.pierfrancescosoffritti.youtubeplayer.player;

/**
 * Stand-in for the YouTube player library of package com.pierfrancescosoffritti.youtubeplayer (not
 * served by any registry; the video host can't be had): a listener that ignores every event it does
 * not override.
 */
public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {

    @Override
    public void onReady() {
    }

    @Override
    public void onStateChange(int state) {
    }

    @Override
    public void onVideoId(String videoId) {
    }
}
