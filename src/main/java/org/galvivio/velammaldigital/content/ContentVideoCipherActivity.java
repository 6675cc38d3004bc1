/*
 * Plays a protected lesson video fetched from the backend and lets the user move on to the next
 * topic. onCreate reads user and topic ids from shared preferences and, when online, requests the
 * video details. The response fills the text views, builds the VdoInitParams held in mediaRequest
 * and starts player-fragment initialization. Once the fragment hands back a local VdoPlayer,
 * switchPlayer routes mediaRequest to it or to a CastPlayer that onResume creates and onPause
 * releases, rebuilding mediaRequest at each switch so the playback position carries over.
 * Orientation, system-UI and controller visibility drive fullscreen, and the back key reports
 * viewing status for role 1 before opening ContentTitleActivity.
 */
package org.galvivio.velammaldigital.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.api.ApiClientFactory;
import app.api.ApiService;

import com.google.android.gms.cast.framework.CastContext;
import com.vdocipher.aegis.media.ErrorDescription;
import com.vdocipher.aegis.media.Track;
import com.vdocipher.aegis.player.PlayerHost;
import com.vdocipher.aegis.player.VdoInitParams;
import com.vdocipher.aegis.player.VdoPlayer;

import com.vdocipher.aegis.player.VdoPlayerSupportFragment;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import app.model.ApiResponse;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;
import org.galvivio.velammaldigital.vdocipher.PlayerStates;
import org.galvivio.velammaldigital.vdocipher.VdoPlayerControlView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vdo.cast.CastPlayer;
import vdo.cast.SessionCallback;

/**
 * Acts as both the fragment's initialization listener and the cast session callback, so player
 * readiness and cast availability both end in switchPlayer.
 */
public class ContentVideoCipherActivity extends AppCompatActivity  implements PlayerHost.InitializationListener,
        SessionCallback {

    private final String logTag = "CastVdoPlayerActivity";

    /**
     * Accumulates every logEvent line, with its elapsed-time suffix, as styled text; it only grows
     * for the activity's lifetime.
     */
    private CharSequence logText = "";

    private CastContext castContext;
    private VdoPlayerSupportFragment fragment;
    private VdoPlayerControlView controlView;

    /**
     * localPlayer comes from fragment initialization, castPlayer is rebuilt on each resume, and
     * currentPlayer is whichever one the control view is bound to; switchPlayer compares them by
     * reference.
     */
    private VdoPlayer localPlayer;
    private CastPlayer castPlayer;
    private VdoPlayer currentPlayer;

    /**
     * Snapshot of the outgoing player's state, written by switchPlayer and onPlayerStateChanged,
     * then built into mediaRequest as autoplay and resume time.
     */
    private boolean playWhenReady = false;
    private long resumePosition = 0;
    /**
     * Last known orientation; onConfigurationChanged compares against it to skip no-op changes,
     * and the back key and controller listener use it to tell whether the screen is in landscape
     * fullscreen.
     */
    private int orientation;

    /**
     * Zero means no event has been logged yet; the first logEvent sets it, so timestamps start at
     * 0s.
     */
    private long startTimeMillis = 0;

    SharedPreferences prefs;
    String prefsName="MyPrefs";
    /**
     * Filled in onCreate from prefs, with 0 when a key is absent.
     */
    int userId;
    int role;

    int subjectId;
    int chapterId;
    int conceptTopicId;
    int topicId;
    int nextTopicId;
    String title;
    String description;
    String videoId;
    String contentType;
    String nextTitle;
    TextView titleText;
    TextView descText;
    CardView descCard;
    Button nextButton;
    String otp;
    String playbackInfo;
    /**
     * Sent as the last argument of the details request.
     */
    String deviceType="Mobile";
    LinearLayout rootLayout;
    /**
     * Null until the details response arrives; initialization, loading and both position-saving
     * paths check it first.
     */
    private VdoInitParams mediaRequest;

    /**
     * Wraps the whole message in a red span so errors stand out in logText.
     */
    private static CharSequence buildErrorText(String message) {
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Sends the details request asynchronously; Retrofit on Android delivers onResponse or
     * onFailure on the main thread, so the callback updates views directly.
     */
    private void fetchVideoDetails(int userId,int roleId,int subjectId,int chapterId,int conceptTopicId, int topicId,String deviceType) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> call = apiService.getVideoAnalyticsDetails(userId, roleId, subjectId, chapterId, conceptTopicId,topicId,deviceType);

        call.enqueue(new Callback<ApiResponse>() {

            @Override

            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                // A successful HTTP reply still carries an application status in the body: 200
                // sets up playback, and 400 shows the server's status text.
                if (response.isSuccessful()) {

                    ApiResponse apiResponse = response.body();

                    if (apiResponse == null) {

                        return;

                    }

                    if (response.body().getStatusCode() == 200) {

                        title=response.body().getVideoData().getTitle();
                        description=response.body().getVideoData().getDesc();
                        videoId=response.body().getVideoData().getCode();
                        contentType=response.body().getVideoData().getNextType();
                        nextTopicId=response.body().getVideoData().getNextTopicId();
                        nextTitle=response.body().getVideoData().getNextTopicName();
                        otp=response.body().getVideoData().getVdoObject().getOtp();
                        playbackInfo=response.body().getVideoData().getVdoObject().getPlaybackInfo();

                        // The OTP and playback info from the response authorize this video;
                        // captions default to English.
                        mediaRequest =
                                new VdoInitParams.Builder()
                                        .setOtp(otp)
                                        .setPlaybackInfo(playbackInfo)
                                        .setPreferredCaptionsLanguage("en")
                                        .build();

                        // The fragment is looked up only after the details arrive (the control
                        // view, found in onCreate, again). Controls stay hidden until o() reports
                        // success and shows them.
                        fragment = (VdoPlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.online_vdo_player_fragment);
                        controlView = findViewById(R.id.player_control_view);
                        setControlsVisible(false);

                        orientation = getResources().getConfiguration().orientation;
                        // Must run after mediaRequest is set, because initializePlayerFragment
                        // refuses to initialize without it.
                        initializePlayerFragment();

                        titleText.setText(title);
                        nextButton.setText("Next : "+nextTitle);

                        // An empty description removes the whole card rather than showing a blank
                        // one.
                        if(description.equalsIgnoreCase("")){
                            descCard.setVisibility(View.GONE);
                        } else {
                            descText.setText(description);
                        }

                        // nextType picks where Next leads: Video opens ContentYoutubeActivity,
                        // Vdocipher reopens this activity, 0 or Articulate hides the button, and
                        // any other value leaves it shown with no click handler.
                        if(contentType.equalsIgnoreCase("Video")) {
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This activity's onCreate reads content_topicid, so the next
                                    // topic id is committed before the new screen starts.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.remove("content_topicid").commit();
                                    editor.putInt("content_topicid", nextTopicId);
                                    editor.commit();

                                    Intent intent = new Intent(getApplication(), ContentYoutubeActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else if(contentType.equalsIgnoreCase("0") || contentType.equalsIgnoreCase("Articulate")) {
                            nextButton.setVisibility(View.GONE);
                        } else if(contentType.equalsIgnoreCase("Vdocipher")) {
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.remove("content_topicid").commit();
                                    editor.putInt("content_topicid", nextTopicId);
                                    editor.commit();

                                    Intent intent = new Intent(getApplication(), ContentVideoCipherActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    if (response.body().getStatusCode() == 400) {

                        Toast.makeText(ContentVideoCipherActivity.this, apiResponse.getStatus(), Toast.LENGTH_SHORT).show();

                    }

                } else {

                    // Retrofit leaves body() null for unsuccessful HTTP responses, so this path
                    // normally falls through to the server-error toast.
                    ApiResponse apiResponse = response.body();

                    if (apiResponse != null) {

                        return;

                    }

                    Toast.makeText(ContentVideoCipherActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();

                }

            }

            @Override

            public void onFailure(Call call, Throwable t) {

                // Connectivity at failure time decides whether the user sees a server error or an
                // offline message.
                if(ConnectivityReceiver.isConnected()) {

                    call.cancel();

                    Toast.makeText(ContentVideoCipherActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(ContentVideoCipherActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }

            }

        });

    }

    /**
     * Initialization is asynchronous; the fragment answers through onInitializationSuccess or
     * onInitializationFailure on this activity.
     */
    private void initializePlayerFragment() {

        if (mediaRequest != null) {

            fragment.initialize(this);

            logEvent("initializing player fragment");

        } else {

            Toast.makeText(this, "No video parameters", Toast.LENGTH_SHORT).show();

        }

    }

    @Override

    public void onInitializationSuccess(PlayerHost playerHost, final VdoPlayer player, boolean wasRestored) {

        logEvent("onInitializationSuccess");

        // Kept so onSessionUnavailable and onResume can fall back to it.
        localPlayer = player;



        player.addListener(playerListener);

        // Reverses the hide done when the details arrived.
        setControlsVisible(true);

        controlView.setFullscreenActionListener(fullscreenListener);

        controlView.setControllerVisibilityListener(visibilityListener);

        // The local player is switched in and loaded here only when a cast player exists without a
        // session; with a session, the cast side is handled by onResume or onSessionAvailable, and
        // with no cast player the method returns before loading.
        if (castPlayer == null || castPlayer.isSessionAvailable()) {

            return;

        }

        switchPlayer(player);

    }

    @Override

    public void onInitializationFailure(PlayerHost playerHost, ErrorDescription error) {

        String errorText = "onInitializationFailure: errorCode = " + error.errorCode + ": " + error.errorMsg;

        logEvent(buildErrorText(errorText));

        Log.e(logTag, errorText);

        Toast.makeText(this, "initialization failure: " + error.errorMsg, Toast.LENGTH_LONG).show();

    }

    /**
     * Cast first tries to attach to media already running in the session and loads fresh only if
     * that fails; the local player loads the current mediaRequest, which may carry a resume time
     * and autoplay set by switchPlayer.
     */
    private void loadMediaToPlayer(VdoPlayer player) {

        if (player == null || mediaRequest == null) {
            return;
        }
        if (player == castPlayer) {
            if (castPlayer.tryResume(mediaRequest)) {
                logEvent("joined cast media session");
            } else {
                castPlayer.load(mediaRequest);
                logEvent("loaded init params to cast player");
            }
        } else {
            player.load(mediaRequest);
            logEvent("loaded init params to local player");
        }
    }

    /**
     * Mostly logs events; state changes also record playWhenReady for the next player switch.
     */
    private VdoPlayer.PlaybackEventListener playerListener = new VdoPlayer.PlaybackEventListener() {

        @Override
        public void onSeekTo(long startPos) {
        }

        @Override
        public void onProgress(long endPos) {
        }

        @Override

        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            logEvent(PlayerStates.describeState(playWhenReady, playbackState));

            // Qualified because the parameter shadows the field.
            ContentVideoCipherActivity.this.playWhenReady = playWhenReady;
        }

        @Override

        public void onTracksChanged(Track[] videoTracks, Track[] audioTracks) {

            logEvent("onTracksChanged");
        }

        @Override

        public void onError(VdoInitParams params, ErrorDescription error) {

            String errorText = "onError code " + error.errorCode + ": " + error.errorMsg;

            Log.e(logTag, errorText);

            logEvent(buildErrorText(errorText));
        }

        @Override

        public void onLoadError(VdoInitParams params, ErrorDescription error) {

            String errorText = "onLoadError code: " + error.errorCode + ": " + error.errorMsg;

            Log.e(logTag, errorText);

            logEvent(buildErrorText(errorText));
        }

        @Override

        public void onMediaEnded(VdoInitParams params) {

            logEvent("onMediaEnded");
        }

        @Override

        public void onPlaybackSpeedChanged(float speed) {

            logEvent("onPlaybackSpeedChanged " + speed);
        }

        @Override

        public void onLoaded(VdoInitParams params) {

            logEvent("onLoaded");
        }

        @Override

        public void onLoading(VdoInitParams params) {

            logEvent("onLoading");
        }

    };

    /**
     * Writes to Logcat and appends to logText with the time since the first event. Example: 1234
     * ms after the first event gives 1.234 s, which "#.##" with CEILING formats as 1.24, producing
     * "onLoaded  [1.24s]" and a newline.
     */
    private void logEvent(CharSequence event) {

        Log.i(logTag, event.toString());

        if (startTimeMillis == 0) startTimeMillis = System.currentTimeMillis();

        double seconds = (System.currentTimeMillis() - startTimeMillis) / 1000.0;

        DecimalFormat df = new DecimalFormat("#.##");

        df.setRoundingMode(RoundingMode.CEILING);

        String timePrefix = "[" + df.format(seconds) + "s]";

        CharSequence timePrefixSpan = new SpannableString(timePrefix);

        ((SpannableString) timePrefixSpan).setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, timePrefixSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        event = TextUtils.concat(event, "  ", timePrefixSpan, "\n");

        logText = TextUtils.concat(logText, event);

    }

    private VdoPlayerControlView.FullscreenActionListener fullscreenListener = new VdoPlayerControlView.FullscreenActionListener() {

        @Override

        public boolean onFullscreenToggle(boolean enterFullscreen) {

            // Only requests an orientation; the layout change follows in onConfigurationChanged.
            setFullscreen(enterFullscreen);

            return true;

        }

    };

    private VdoPlayerControlView.ControllerVisibilityListener visibilityListener = new VdoPlayerControlView.ControllerVisibilityListener() {

        @Override

        public void onVisibilityChanged(int visibility) {

            Log.i(logTag, "controller visibility " + visibility);

            // In landscape, hiding the controller also hides the system bars for an immersive
            // view.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE && visibility != View.VISIBLE) {

                setSystemUiVisible(false);

            }

        }

    };

    private View.OnSystemUiVisibilityChangeListener systemUiListener = new View.OnSystemUiVisibilityChangeListener() {

        @Override

        @SuppressLint("InlinedApi")

        public void onSystemUiVisibilityChange(int visibility) {

            Log.v(logTag, "onSystemUiVisibilityChange");

            // A cleared FULLSCREEN flag means the bars came back, so the controls return with
            // them; together with the visibility listener this keeps bars and controls showing and
            // hiding together in landscape.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {

                Log.v(logTag, "system ui visible, making controls visible");

                setControlsVisible(true);

            }

        }

    };

    /**
     * Showing keeps only LAYOUT_STABLE so content does not jump; hiding adds flags that lay
     * content under, and hide, both the status and navigation bars.
     */
    private void setSystemUiVisible(boolean show) {

        Log.v(logTag, (show ? "show" : "hide") + " system ui");

        if (show) {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        } else {

            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }

    }

    private void setControlsVisible(boolean show) {

        Log.v(logTag, (show ? "show" : "hide") + " controls");

        if (show) {

            controlView.show();

        } else {

            controlView.hide();

        }

    }

    private void setFullscreen(boolean fullscreen) {

        Log.v(logTag, (fullscreen ? "enter" : "exit") + " fullscreen");

        // The sensor variants still let the device rotate between the two landscape or the two
        // portrait directions.
        setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

    }

    @Override

    public void onConfigurationChanged(Configuration newConfig) {

        int newOrientation = newConfig.orientation;

        int prevOrientation = orientation;

        orientation = newOrientation;

        Log.i(logTag, "new orientation " + (newOrientation == Configuration.ORIENTATION_PORTRAIT ?

                "PORTRAIT" : ((newOrientation == Configuration.ORIENTATION_LANDSCAPE) ? "LANDSCAPE" : "UNKNOWN")));

        super.onConfigurationChanged(newConfig);

        // An unchanged orientation returns early, so layout and UI flags are touched only on an
        // actual switch.
        if (newOrientation == prevOrientation) {

            Log.i(logTag, "orientation unchanged");

            return;

        }

        // Landscape stretches the player host to fill the parent and hides bars and controls;
        // portrait returns it to content height, clears the padding left by fitting system windows
        // and shows the bars.
        View playerHostView = findViewById(R.id.online_vdo_player_fragment);

        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {

            playerHostView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            controlView.setFitsSystemWindows(true);

            setSystemUiVisible(false);

            setControlsVisible(false);

        } else {

            playerHostView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            controlView.setFitsSystemWindows(false);

            controlView.setPadding(0, 0, 0, 0);

            setSystemUiVisible(true);

        }

    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.v(logTag, "onCreate called");

        // Obtained once here; onResume builds each new CastPlayer from it.
        castContext = CastContext.getSharedInstance(this);

        setContentView(R.layout.content_vdocipher_activity);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(systemUiListener);

        nextButton = findViewById(R.id.next_btn);
        titleText = findViewById(R.id.topic_title_txt);
        descText = findViewById(R.id.topic_desc_txt);
        rootLayout = findViewById(R.id.root);
        descCard= findViewById(R.id.card_view_desc);
        controlView = findViewById(R.id.player_control_view);

        // Ids default to 0 when missing; the request goes out only when online, so offline leaves
        // mediaRequest null and the detail views hidden.
        if(ConnectivityReceiver.isConnected()) {
            prefs= getSharedPreferences(prefsName,Context.MODE_PRIVATE);
            userId=prefs.getInt("userid",0);
            role=prefs.getInt("role",0);
            subjectId=prefs.getInt("subjectid",0);
            chapterId=prefs.getInt("content_chapterid",0);
            conceptTopicId=prefs.getInt("concept_topicid",0);
            topicId=prefs.getInt("content_topicid",0);
            fetchVideoDetails(userId,role,subjectId,chapterId,conceptTopicId,topicId,deviceType);
        } else {
            nextButton.setVisibility(View.GONE);
            // the control view is hidden along with the other detail views
            findViewById(R.id.player_control_view).setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            descCard.setVisibility(View.GONE);
            Toast.makeText(ContentVideoCipherActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }

    }

    @Override

    protected void onResume() {

        super.onResume();

        // A new CastPlayer each resume, since onPause releases the previous one; whichever side
        // has a session gets control. Before the fragment has initialized, localPlayer is null,
        // and switchPlayer returns at once if no player is current.
        castPlayer = new CastPlayer(castContext);

        castPlayer.setSessionCallback(this);

        VdoPlayer player = castPlayer.isSessionAvailable() ? castPlayer : localPlayer;

        switchPlayer(player);

    }

    @Override

    protected void onPause() {

        super.onPause();

        if (castPlayer != null) {

            castPlayer.setSessionCallback(null);

            // The cast position and playing state go into mediaRequest before release so the next
            // resume can rejoin or reload at the same point; the controls are unbound from the
            // player about to be released.
            if (currentPlayer == castPlayer) {
                if (mediaRequest != null) {
                    mediaRequest = mediaRequest.newBuilder().setResumeTime(castPlayer.getCurrentPosition())
                            .setAutoplay(castPlayer.isPlaying()).build();
                }
                controlView.setPlayer(null);
                currentPlayer = null;
            }

            castPlayer.release();

        }

        castPlayer = null;

    }

    @Override

    public void onSessionAvailable() {

        logEvent("Cast session AVAILABLE");

        switchPlayer(castPlayer);

    }

    @Override

    public void onSessionUnavailable() {

        logEvent("Cast session LOST");

        switchPlayer(localPlayer);

    }

    /**
     * Returns early when the target is already current, so repeated session callbacks do not
     * reload media. Otherwise the outgoing player's state is folded into mediaRequest, the other
     * side is stopped, the controls rebind and media loads. Example: local player at 42000 ms and
     * playing, switching to cast, rebuilds mediaRequest with resume time 42000 and autoplay true
     * before castPlayer loads it.
     */
    private void switchPlayer(VdoPlayer player) {

        if (currentPlayer == player) {

            return;

        }

        if (currentPlayer != null && mediaRequest != null) {

            playWhenReady = currentPlayer.isPlaying();

            resumePosition = currentPlayer.getCurrentPosition();

            // The long position is narrowed to int for setResumeTime.
            mediaRequest = mediaRequest.newBuilder().setResumeTime((int) resumePosition).setAutoplay(playWhenReady).build();

        }

        // stop the player that is not being switched to

        if (player == null) {

            if (currentPlayer != null) {

                currentPlayer.stop();

            }

        } else if (player == castPlayer) {

            if (localPlayer != null) {

                localPlayer.stop();

            }

        } else {

            if (castPlayer != null) {

                castPlayer.stop();

            }

        }

        controlView.setPlayer(player);

        currentPlayer = player;

        loadMediaToPlayer(currentPlayer);

    }

    @Override
    public void onBackPressed() {
        // Back in landscape leaves fullscreen instead of closing; the control view's fullscreen
        // state is set by hand because setFullscreen only changes orientation.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullscreen(false);
            controlView.setFullscreenState(false);
        } else {
            // For role 1, the status call opens ContentTitleActivity only after a 200 reply; other
            // roles open it at once. finish() runs right away in both cases.
            if(role==1){
                storeVideoStatus(userId,role,topicId);
            } else {
                Intent intent = new Intent(this, ContentTitleActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Reports the topic's viewing status; the reply arrives after onBackPressed has called
     * finish(), so its Toasts and startActivity run on a finishing activity.
     */
    private void storeVideoStatus(int userId,int roleId,int topicId) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.storeVideoAnalyticsStatus(userId, roleId, topicId);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null) {
                        return;
                    }
                    // Same body conventions as the details request: 200 moves on to
                    // ContentTitleActivity, and 400 shows the server's status text.
                    if (response.body().getStatusCode() == 200) {

                        Intent intent = new Intent(ContentVideoCipherActivity.this, ContentTitleActivity.class);
                        startActivity(intent);

                    }

                    if (response.body().getStatusCode() == 400) {
                        Toast.makeText(ContentVideoCipherActivity.this, apiResponse.getStatus(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    ApiResponse apiResponse = response.body();

                    if (apiResponse != null) {
                        return;
                    }
                    Toast.makeText(ContentVideoCipherActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                // As with the details request, connectivity decides between the server-error and
                // offline messages.
                if(ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(ContentVideoCipherActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ContentVideoCipherActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
