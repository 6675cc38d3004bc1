package com.pierfrancescosoffritti.youtubeplayer.player;

/**
 * Stand-in for the YouTube player library of package com.pierfrancescosoffritti.youtubeplayer (not
 * served by any registry; the video host can't be had): told when the player view has made its player.
 */
public interface YouTubePlayerInitListener {

    void onInitSuccess(YouTubePlayer youTubePlayer);
}
