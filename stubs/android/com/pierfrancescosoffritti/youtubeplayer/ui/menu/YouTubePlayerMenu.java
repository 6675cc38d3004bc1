package com.pierfrancescosoffritti.youtubeplayer.ui.menu;

/**
 * Stand-in for the YouTube player library of package com.pierfrancescosoffritti.youtubeplayer (not
 * served by any registry; the video host can't be had): the player's options menu, which has no
 * entries here.
 */
public class YouTubePlayerMenu {

    public void dismiss() {
    }
}
