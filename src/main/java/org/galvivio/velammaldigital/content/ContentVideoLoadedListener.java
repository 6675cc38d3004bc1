package org.galvivio.velammaldigital.content;

import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;

class ContentVideoLoadedListener extends AbstractYouTubePlayerListener {
    final YouTubePlayer player;
    final ContentYoutubeActivity contentActivity;

    ContentVideoLoadedListener(ContentYoutubeActivity contentActivity, YouTubePlayer player) {
        this.contentActivity = contentActivity;
        this.player = player;
    }

    /**
     * Reads the activity's videoId at ready time, not at construction; the player is set up only
     * after the details response has stored it.
     */
    @Override
    public void onReady() {
        contentActivity.loadVideo(player, contentActivity.videoId);
    }
}
