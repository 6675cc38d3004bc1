package org.galvivio.velammaldigital.LDM;

/**
 * Plays the YouTube video whose id an assessment's feedback stored under "youtube_code" in
 * MyPrefs; it has no title or description.
 */
public class VideoYoutubeActivity extends LDMVideoYoutubeActivity {

    @Override
    protected String[] videoKeys() {
        return new String[]{"youtube_code", null, null};
    }
}
