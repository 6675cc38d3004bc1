package com.pierfrancescosoffritti.youtubeplayer.player;

/**
 * Stand-in for the YouTube player library of package com.pierfrancescosoffritti.youtubeplayer (not
 * served by any registry; the video host can't be had): a player that takes the video id it is given
 * and reports its playback events back to its listeners.
 */
public interface YouTubePlayer {

    void loadVideo(String videoId, float startSeconds);

    void cueVideo(String videoId, float startSeconds);

    void pause();

    boolean addListener(YouTubePlayerListener listener);
}
