/*
 * Streams a protected video in stages. First, onCreate reads the user's email, md5_password and
 * the id under videoKey() from MyPrefs and, when online, asks the portal for playback data. A good
 * reply becomes mediaRequest, and only then is the player fragment initialized. The fragment's
 * success callback keeps the player, shows the controls and loads mediaRequest. The control view's
 * full-screen button and the back key both go through setFullscreen, which sets the flag and the
 * requested orientation.
 */
package org.galvivio.velammaldigital.LDM;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vdocipher.aegis.media.ErrorDescription;
import com.vdocipher.aegis.player.PlayerHost;
import com.vdocipher.aegis.player.VdoInitParams;
import com.vdocipher.aegis.player.VdoPlayer;
import com.vdocipher.aegis.player.VdoPlayerSupportFragment;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.VideoPlayback;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;
import org.galvivio.velammaldigital.vdocipher.VdoPlayerControlView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays the VdoCipher video whose id the opening screen stored under "ldm_vdocipher_id" in
 * MyPrefs. Its otp and playback info come from the portal (getVideoData); then the player fragment
 * makes a player, the controls are pointed at it and it loads the video.
 */
public class LDMVdocipherPlayerActivity extends AppCompatActivity implements PlayerHost.InitializationListener {

    SharedPreferences prefs;
    VdoPlayerSupportFragment fragment;
    protected VdoPlayerControlView controlView;
    protected VdoPlayer localPlayer;
    /**
     * Set from the portal reply before fragment.initialize is called, so usePlayer always finds it
     * filled.
     */
    protected VdoInitParams mediaRequest;
    /**
     * True while landscape full screen is requested. onBackPressed reads it to choose between
     * leaving full screen and leaving the screen.
     */
    boolean fullscreen;

    /** The MyPrefs key of the video id. */
    protected String videoKey() {
        return "ldm_vdocipher_id";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ldm_vdocipher_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fragment = (VdoPlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.online_vdo_player_fragment);
        controlView = findViewById(R.id.player_control_view);
        // The controls stay hidden until onInitializationSuccess supplies a player for them to
        // drive.
        controlView.hide();
        controlView.setFullscreenActionListener(enterFullscreen -> {
            setFullscreen(enterFullscreen);
            return true;
        });

        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // When offline only a toast appears. No request is made and the player is never
        // initialized.
        if (ConnectivityReceiver.isConnected()) {
            fetchVideo(prefs.getString("email", ""), prefs.getString("md5_password", ""), prefs.getString(videoKey(), ""));
        } else {
            Toast.makeText(this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    private void fetchVideo(String email, String md5Password, String videoId) {
        // A new service is built for each fetch. Retrofit delivers the callback on the main
        // thread, so it may touch views and show toasts.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        apiService.getVideoData(email, md5Password, videoId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse apiResponse = response.body();
                // Retrofit gives a null body for an unsuccessful HTTP status, and that case is
                // reported as a server error.
                if (apiResponse == null) {
                    Toast.makeText(LDMVdocipherPlayerActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else if (apiResponse.getStatusCode() == 200 && apiResponse.getVdoData() != null) {
                    VideoPlayback video = apiResponse.getVdoData();
                    mediaRequest = new VdoInitParams.Builder()
                            .setOtp(video.getOtp())
                            .setPlaybackInfo(video.getPlaybackInfo())
                            .setPreferredCaptionsLanguage("en")
                            .build();
                    // Initialization is asynchronous and reports back through this activity, which
                    // acts as the InitializationListener.
                    fragment.initialize(LDMVdocipherPlayerActivity.this);
                } else {
                    Toast.makeText(LDMVdocipherPlayerActivity.this, apiResponse.getStatus(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The failure is classed by the connection state at this moment: connected means a
                // server error, otherwise a lost connection.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(LDMVdocipherPlayerActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LDMVdocipherPlayerActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onInitializationSuccess(PlayerHost playerHost, VdoPlayer player, boolean wasRestored) {
        // The video is loaded again whatever wasRestored says.
        localPlayer = player;
        controlView.show();
        usePlayer(player);
    }

    /** Points the controls at the player and loads the video into it. */
    protected void usePlayer(VdoPlayer player) {
        controlView.setPlayer(player);
        player.load(mediaRequest);
    }

    @Override
    public void onInitializationFailure(PlayerHost playerHost, ErrorDescription error) {
        // On failure the SDK's error message is shown and the controls remain hidden.
        Toast.makeText(this, "initialization failure: " + error.errorMsg, Toast.LENGTH_LONG).show();
    }

    void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        // The sensor variants let the screen follow the device between the two landscape
        // directions, or between the two portrait directions.
        setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @Override
    public void onBackPressed() {
        // Back while in full screen returns to portrait and updates the control view so its button
        // shows the normal state. Only the next back leaves the screen.
        if (fullscreen) {
            setFullscreen(false);
            controlView.setFullscreenState(false);
        } else {
            super.onBackPressed();
        }
    }
}
