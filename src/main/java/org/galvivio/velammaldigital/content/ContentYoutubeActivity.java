/*
 * Plays one lesson video from a YouTube id that the backend returns, then offers a button to the
 * next topic. onCreate reads the user, subject, chapter and topic ids from the "MyPrefs"
 * preferences and starts an asynchronous details request. Its reply stores the title, description
 * and videoId, and only then initialises the player. The player's ready listener calls loadVideo
 * with that stored videoId. The reply also wires the next button: it writes the next topic id back
 * to the same preferences and starts a player activity chosen by the reply's next type. Back
 * navigation and picture-in-picture both route through the player view's full-screen state.
 */
package org.galvivio.velammaldigital.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import app.analytics.FullscreenController;
import app.analytics.VideoTitleEndpoint;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;
import app.api.ApiClientFactory;
import app.api.ApiService;

public class ContentYoutubeActivity extends AppCompatActivity {
    private YouTubePlayerView playerView;
    TextView titleText,descText;
    CardView descCard;
    Button nextButton;
    /**
     * Built during field initialisation with the activity itself, so it exists before onCreate.
     * The full-screen listener uses it to hide and restore the system bars.
     */
    private FullscreenController fullscreenHelper = new FullscreenController(this);
    SharedPreferences prefs;
    /**
     * Each id is read from preferences in onCreate and defaults to 0 when its key is absent.
     * nextTopicId is filled only from a successful details reply.
     */
    int userId,userRole,subjectId,chapterId,topicId,conceptTopicId,nextTopicId;
    String title,description,videoId,nextTitle,contentType;
    /**
     * Always sent as the last argument of the details request.
     */
    String deviceType = "Mobile";
    LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_youtube_activity);
        // Keeps the display awake for as long as this window is shown, so playback is not cut off
        // by the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playerView = findViewById(R.id.youtube_player_view);
        nextButton = findViewById(R.id.next_youtube_btn);
        titleText = findViewById(R.id.topic_title_txt);
        descText = findViewById(R.id.topic_desc_txt);
        rootLayout = findViewById(R.id.root);
        descCard = findViewById(R.id.card_view_desc);
        // The details request is made only when a connection is reported. Offline, every content
        // view is hidden, and the player is never initialised because setupPlayer is reached only
        // from a successful reply.
        if (ConnectivityReceiver.isConnected()) {
            prefs = getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
            userId = prefs.getInt("userid", 0);
            userRole = prefs.getInt("role", 0);
            subjectId = prefs.getInt("subjectid", 0);
            chapterId = prefs.getInt("content_chapterid", 0);
            conceptTopicId = prefs.getInt("concept_topicid", 0);
            // content_topicid is the key that the next button overwrites before it relaunches a
            // player activity. The new instance therefore reads the next topic here.
            topicId = prefs.getInt("content_topicid", 0);
            // The request is asynchronous; the player is set up once its reply has stored videoId,
            // which the ready listener reads.
            fetchContentDetails(userId, userRole, subjectId, chapterId, conceptTopicId, topicId, deviceType);
        }else {
            playerView.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            descCard.setVisibility(View.GONE);
            Toast.makeText(ContentYoutubeActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs only after videoId has been stored. Registering the view as a lifecycle observer lets
     * the player follow the activity's pause and destroy events. The true flag passed to
     * initialize is the library's network-handling option.
     */
    private void setupPlayer() {
        getLifecycle().addObserver(playerView);
        addPictureInPictureButton(playerView);
        playerView.initialize(this::initPlayer, true);
    }

    /**
     * The ready listener and the full-screen listener are both attached here, once the player
     * object exists.
     */
    private void initPlayer(YouTubePlayer youTubePlayer) {
        youTubePlayer.addListener(new ContentVideoLoadedListener(this, youTubePlayer));
        setupFullscreenListener(youTubePlayer);
    }

    /**
     * Adds a picture-in-picture image button to the player's own control bar rather than to the
     * activity layout.
     */
    private void addPictureInPictureButton(YouTubePlayerView playerView) {
        ImageView pipButton = new ImageView(this);
        pipButton.setImageDrawable(ContextCompat.getDrawable(this, org.galvivio.velammaldigital.R.drawable.ic_picture_in_picture_24dp));
        pipButton.setOnClickListener(this::enterPictureInPicture);
        playerView.getPlayerUIController().addView(pipButton);
    }

    /**
     * Picture-in-picture needs API 24 (N). Below that level a dialog explains the limit. On 24 and
     * above, a device without the picture-in-picture feature gets no response at all.
     */
    private void enterPictureInPicture(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                enterPictureInPictureMode();
            }
        } else {
            new AlertDialog.Builder(this).setTitle("Can't enter picture in picture mode")
                    .setMessage("In order to enter picture in picture mode you need a Nougat and above")
                    .show();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        // Entering picture-in-picture forces the player into full screen, which fires the
        // full-screen listener: landscape, hidden system bars and the pause action. The player's
        // controls are also hidden because they are too small to use in the small window.
        if (isInPictureInPictureMode) {
            playerView.enterFullScreen();
            playerView.getPlayerUIController().showUi(false);

        } else {
            playerView.exitFullScreen();
            playerView.getPlayerUIController().showUi(true);

        }
    }

    private void setupFullscreenListener(final YouTubePlayer youTubePlayer) {
        playerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // Locks landscape while in full screen and shows a custom pause action. Leaving
                // full screen restores portrait and the system bars, and removes that action.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullscreenHelper.hideSystemUi();
                showPauseButton(youTubePlayer);
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullscreenHelper.showSystemUi();
                hideControls();
            }
        });
    }

    private void showPauseButton(YouTubePlayer youTubePlayer) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_pause_36dp);
        // The lambda captures the player passed in, so the pause action always targets the player
        // that raised the event.
        playerView.getPlayerUIController().setCustomAction(drawable, v -> pauseVideo(youTubePlayer, v));
    }

    /**
     * Called by the ready listener. If the activity is RESUMED the video starts playing from 0
     * seconds. Otherwise it is only cued at 0, so it will not play in the background. The title
     * lookup runs in both cases.
     */
    final void loadVideo(YouTubePlayer youTubePlayer, String videoId) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            youTubePlayer.loadVideo(videoId, 0);
        } else {
            youTubePlayer.cueVideo(videoId, 0);
        }

        fetchVideoTitle(playerView.getPlayerUIController(), videoId);
    }

    private static void pauseVideo(YouTubePlayer youTubePlayer, View view) {
        if (youTubePlayer != null)
            youTubePlayer.pause();
    }

    private void hideControls() {
        playerView.getPlayerUIController().showCustomAction(false);
    }

    @SuppressLint("CheckResult")
    private void fetchVideoTitle(com.pierfrancescosoffritti.youtubeplayer.ui.PlayerUIController uiController, String videoId) {
        // The title request runs on the io scheduler and its result is delivered on the main
        // thread, because the controller's title view must be updated from the UI thread. A
        // failure only writes a log entry.
        VideoTitleEndpoint.getVideoTitle(videoId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(videoTitle -> setVideoTitle(uiController, videoTitle), this::logTitleError);
    }

    private static void setVideoTitle(com.pierfrancescosoffritti.youtubeplayer.ui.PlayerUIController uiController, String videoTitle) {
        uiController.setVideoTitle(videoTitle);
    }

    private void logTitleError(Throwable error) {
        Log.e(getClass().getSimpleName(), "Can't retrieve video title, are you connected to the internet?");
    }
    private void fetchContentDetails(int userId, int userRole, int subjectId, int chapterId, int conceptTopicId, int topicId, String deviceType){
        // A new service is built for each call. enqueue runs the request off the main thread and
        // invokes the callbacks on the main thread, which lets the callbacks below touch views
        // directly.
        ApiService client = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = client.getVideoAnalyticsDetails(userId, userRole, subjectId, chapterId, conceptTopicId, topicId, deviceType);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null) {
                        return;
                    }
                    // videoId has to be assigned before setupPlayer is called, because the ready
                    // listener reads the field later. The next-topic fields are set after the
                    // player setup, but before any click can use them.
                    if (apiResponse.getStatusCode() == 200) {
                        title = response.body().getVideoData().getTitle();
                        description = response.body().getVideoData().getDesc();
                        videoId = response.body().getVideoData().getCode();
                        setupPlayer();
                        contentType = response.body().getVideoData().getNextType();
                        nextTopicId = response.body().getVideoData().getNextTopicId();
                        nextTitle = response.body().getVideoData().getNextTopicName();
                        titleText.setText(title);
                        nextButton.setText("Next : "+nextTitle);
                        // An empty description hides the whole description card instead of showing
                        // a blank one.
                        if(description.equalsIgnoreCase("")){
                            descCard.setVisibility(View.GONE);
                        }else{
                            descText.setText(description);
                        }
                        // The next type selects the destination. "Video" relaunches this activity,
                        // and "Vdocipher" starts ContentVideoCipherActivity. "0" or "Articulate"
                        // hides the button. Any other value leaves the button showing, with no
                        // click handler.
                        if(contentType.equalsIgnoreCase("Video")){
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // commit writes synchronously, so the stored topic id is
                                    // already updated when the new activity's onCreate reads
                                    // content_topicid. This activity is not finished, so it stays
                                    // on the back stack.
                                    SharedPreferences.Editor putTopicId = prefs.edit();
                                    putTopicId.remove("content_topicid").commit();
                                    putTopicId.putInt("content_topicid",nextTopicId);
                                    putTopicId.commit();
                                    Intent contentYoutubePlayActivity = new Intent(getApplication(), ContentYoutubeActivity.class);
                                    startActivity((contentYoutubePlayActivity));
                                }
                            });
                        }else if(contentType.equalsIgnoreCase("0") || contentType.equalsIgnoreCase("Articulate")){
                            nextButton.setVisibility(View.GONE);
                        }else if(contentType.equalsIgnoreCase("Vdocipher")){
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SharedPreferences.Editor putTopicId = prefs.edit();
                                    putTopicId.remove("content_topicid").commit();
                                    putTopicId.putInt("content_topicid",nextTopicId);
                                    putTopicId.commit();
                                    Intent contentVdocipherPlayActivity = new Intent(getApplication(), ContentVideoCipherActivity.class);
                                    startActivity((contentVdocipherPlayActivity));
                                }
                            });
                        }

                    }
                    // Checked even after the 200 branch has run, so a body with status 400 shows
                    // the server's status text as a toast.
                    if (response.body().getStatusCode() == 400) {
                        Toast.makeText(ContentYoutubeActivity.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Retrofit returns a null body for unsuccessful responses, so in practice this
                    // branch ends in the server-error toast. A non-null body would return
                    // silently.
                    ApiResponse apiErrorResponse = response.body();
                    if (apiErrorResponse != null) {
                        return;
                    }
                    Toast.makeText(ContentYoutubeActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A failure while still connected is treated as a server error and the views stay
                // as they are. A failure with no connection hides the content, the same way
                // onCreate does when offline.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(ContentYoutubeActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();

                } else {
                    playerView.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    descText.setVisibility(View.GONE);
                    descCard.setVisibility(View.GONE);
                    Toast.makeText(ContentYoutubeActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Sends a status-store request for the current user, role and topic. Only a 200 reply opens
     * ContentTitleActivity. Error replies and failures are handled the same way as in
     * fetchContentDetails.
     */
    private void fetchTopicTitles(int userId, int userRole, int topicId) {
        ApiService client = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = client.storeVideoAnalyticsStatus(userId, userRole, topicId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null) {
                        return;
                    }
                    if (apiResponse.getStatusCode() == 200) {
                        Intent contentActivity = new Intent(ContentYoutubeActivity.this, ContentTitleActivity.class);
                        ContentYoutubeActivity.this.startActivity(contentActivity);
                    }
                    if (response.body().getStatusCode() == 400) {
                        Toast.makeText(ContentYoutubeActivity.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ApiResponse apiErrorResponse = response.body();
                    if (apiErrorResponse != null) {
                        return;
                    }
                    Toast.makeText(ContentYoutubeActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(ContentYoutubeActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();

                } else {
                    playerView.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    descText.setVisibility(View.GONE);
                    descCard.setVisibility(View.GONE);
                    Toast.makeText(ContentYoutubeActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back first leaves full screen, without leaving the activity. Otherwise this activity
        // finishes at once. For role 1, ContentTitleActivity is opened only when the enqueued
        // status request later returns 200. Other roles open it directly.
        if (playerView.isFullScreen()) {
            playerView.exitFullScreen();
        } else {
            if (userRole == 1) {
                fetchTopicTitles(userId, userRole, topicId);
            } else {
                startActivity(new Intent(this, ContentTitleActivity.class));
            }

            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Closes the player's menu popup on every configuration change, such as the orientation
        // switch made when full screen is entered or left.
        playerView.getPlayerUIController().getMenu().dismiss();
    }
}
