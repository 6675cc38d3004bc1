/*
 * Plays a YouTube video through YouTubePlayerView. onCreate reads the MyPrefs keys returned by
 * videoKeys, fills in the title and description, and initializes the view. The view then hands a
 * player to initPlayer, which defers the load until onReady and ties full-screen events to
 * orientation and system-bar changes. Subclasses change only the keys, as VideoYoutubeActivity
 * does.
 */
package org.galvivio.velammaldigital.LDM;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import app.analytics.FullscreenController;

import org.galvivio.velammaldigital.R;

/**
 * Plays an LDM YouTube video: its id, title and description are what the opening screen stored
 * under "ldm_youtube_code", "ldm_video_title" and "ldm_video_description" in MyPrefs. The video
 * loads once the player is ready; full screen turns the screen to landscape, and back leaves full
 * screen before it leaves the screen.
 */
public class LDMVideoYoutubeActivity extends AppCompatActivity {

    YouTubePlayerView playerView;
    TextView titleText, descText;
    CardView descCard;
    String videoId;
    /**
     * Built with this activity when the object is created and used only by the full-screen
     * callbacks.
     */
    private final FullscreenController fullscreenHelper = new FullscreenController(this);

    /** The MyPrefs keys of the video id, its title and its description; null where there is none. */
    protected String[] videoKeys() {
        return new String[]{"ldm_youtube_code", "ldm_video_title", "ldm_video_description"};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ldm_youtube_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playerView = findViewById(R.id.youtube_player_view);
        titleText = findViewById(R.id.topic_title_txt);
        descText = findViewById(R.id.topic_desc_txt);
        descCard = findViewById(R.id.card_view_desc);

        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String[] keys = videoKeys();
        // keys[0] must not be null, and a missing entry gives an empty video id.
        videoId = prefs.getString(keys[0], "");
        // A null key skips the lookup. A null or empty description hides the whole card instead of
        // showing it blank.
        String description = keys[2] == null ? null : prefs.getString(keys[2], null);
        // A null title key leaves the title empty.
        titleText.setText(keys[1] == null ? "" : prefs.getString(keys[1], ""));
        if (description == null || description.isEmpty()) {
            descCard.setVisibility(View.GONE);
        } else {
            descText.setText(description);
        }

        // Registered as a lifecycle observer so the player view receives this activity's lifecycle
        // events.
        getLifecycle().addObserver(playerView);
        // initPlayer is called once the view has a player to hand over.
        playerView.initialize(this::initPlayer, true);
    }

    private void initPlayer(final YouTubePlayer youTubePlayer) {
        youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady() {
                // Starts playback at 0 seconds with the id that onCreate read into videoId.
                youTubePlayer.loadVideo(videoId, 0);
            }
        });
        playerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // Full screen forces fixed landscape, while leaving it forces fixed portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullscreenHelper.hideSystemUi();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullscreenHelper.showSystemUi();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back in full screen only exits full screen through the view, which leads to the exit
        // listener above.
        if (playerView.isFullScreen()) {
            playerView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }
}
