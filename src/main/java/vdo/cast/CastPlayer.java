/*
 * Plays VdoPlayer requests on a Cast receiver by driving the current session's RemoteMediaClient.
 * load stores a new PlaybackState and fetchMeta starts a MetaLoader. The loader's callback reaches
 * prepareMedia only while that state is still current. prepareMedia picks a delivery technology,
 * builds the manifest and license URLs and sends a load request to the receiver. Status and
 * progress callbacks from the remote client go through PlayerListener into updateState, which maps
 * remote states onto VdoPlayer states and notifies the registered listeners. Session start,
 * resume, suspend and end swap the remote client through setRemoteClient, which also tells any
 * SessionCallback.
 */
package vdo.cast;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.cast.MediaInfo;

import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.vdocipher.aegis.media.ErrorDescription;
import com.vdocipher.aegis.media.Track;
import com.vdocipher.aegis.player.VdoInitParams;
import com.vdocipher.aegis.player.VdoPlayer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

import loader.MetaEncoder;
import loader.MetaLoadTask;
import loader.MetaLoader;

import model.ParsedMeta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Media functionality delegating class to a Remote media player.
 *
 */
public class CastPlayer implements VdoPlayer {
    public final CastContext castContext;
    /**
     * One object receives session events, remote status callbacks and progress updates. It is
     * registered with the session manager in the constructor and with each remote client in
     * setRemoteClient.
     */
    public final PlayerListener playerListener;
    /**
     * A copy-on-write set lets listeners be added or removed while a notification loop iterates
     * it. Adding the same listener twice keeps one entry.
     */
    public final CopyOnWriteArraySet<PlaybackEventListener> listeners;
    /**
     * Error notifications from the meta and load path are posted through this main-looper handler,
     * so listeners get them on the main thread.
     */
    public final Handler mainHandler;

    // the request being loaded, with its parsed meta, progress and ready flag
    public static final class PlaybackState {
        /**
         * Filled by MetaEncoder.parseMeta in loadWithMeta or prepareMedia, and null until then.
         */
        public ParsedMeta meta;
        public final VdoInitParams request;
        /**
         * Last values from onProgressUpdated. getCurrentPosition and getDuration fall back to them
         * when there is no remote client.
         */
        public long positionMs, durationMs;
        /**
         * Set by updateState after onLoaded is sent, so each state gets onLoaded at most once.
         */
        public boolean readyNotified;

        public PlaybackState(VdoInitParams request) {
            this.request = request;
        }
    }

    /**
     * This object's identity is the token handed to MetaLoader. Replacing it makes results for
     * earlier requests be ignored.
     */
    public PlaybackState currentState;
    /**
     * Null while no cast session is available, and most playback calls do nothing then.
     */
    public RemoteMediaClient remoteClient;
    /**
     * Mirrors !remoteClient.isPaused() as last seen by updateState.
     */
    public boolean playing;
    /**
     * Holds a VdoPlayer state as mapped by updateState. It is STATE_IDLE at start and after stop.
     */
    public int playbackState;
    /**
     * Loader for the latest meta request. fetchMeta quits the previous one before replacing it.
     */
    public MetaLoader metaLoader;
    /**
     * Shared by every loader. Each method compares the token with currentState so that stale
     * results are dropped.
     */
    public MetaLoader.LoadCallback metaCallback = new MetaLoader.LoadCallback() {
        private void notifyListeners(VdoInitParams req, ErrorDescription error) {
            for (PlaybackEventListener l : listeners) {
                l.onLoadError(req, error);
            }
        }

        @Override
        public void onSuccess(Object token, String meta) {
            // Reference comparison: a result for a request that load has since replaced is
            // ignored.
            if (currentState == token) {
                prepareMedia(meta);
            }
        }

        @Override
        public void onFailure(Object token, int statusCode, String body, Throwable e) {
            if (currentState == token) {
                Log.e("CastVdoPlayer", "not received " +
                        (e != null ? e.toString() : ""));

                // The token is the PlaybackState passed to fetchMeta, so this is the request that
                // failed.
                final VdoInitParams request = ((PlaybackState) token).request;
                final int errorType;
                // Status range is checked before the exception class. For example, status 503
                // gives 5123 even when e is an IOException, and status 0 with an IOException gives
                // 5124.
                if (statusCode >= 400 && statusCode < 500) {
                    errorType = 5122;
                } else if (statusCode >= 500 && statusCode < 600) {
                    errorType = 5123;
                } else if (e instanceof IOException) { // Connectivity exception
                    errorType = 5124;
                } else {
                    errorType = 5120;
                }

                final ErrorDescription error = new ErrorDescription(errorType, "error getting meta data",
                        statusCode);
                mainHandler.post(() -> notifyListeners(request, error));
            }
        }
    };
    /**
     * Optional. It is told when a remote client becomes available or goes away.
     */
    public SessionCallback sessionCallback;

    /**
     * Creates a Remote media player
     *
     * @param castContext Cast context
     */
    public CastPlayer(final CastContext castContext) {
        this.castContext = castContext;
        playerListener = new PlayerListener();
        listeners = new CopyOnWriteArraySet<>();
        mainHandler = new Handler(Looper.getMainLooper());

        // Uses any session already current, so a player created mid-session gets its remote client
        // at once.
        SessionManager sessionManager = castContext.getSessionManager();
        sessionManager.addSessionManagerListener(playerListener, CastSession.class);
        CastSession session = sessionManager.getCurrentCastSession();
        setRemoteClient(session != null ? session.getRemoteMediaClient() : null);

        // Resets the state after setRemoteClient, which may already have run updateState, then
        // maps the remote state again starting from STATE_IDLE.
        playbackState = VdoPlayer.STATE_IDLE;
        updateState();
    }

    // builds a bad meta format error from a parsing failure
    public static ErrorDescription errorFromException(final Exception ex) {
        final String msg0 = ex.getMessage();
        final String msg = msg0 == null || msg0.length() == 0
                ? "meta data in bad format" :
                msg0;
        return new ErrorDescription(3100, msg, -1);
    }

    /**
     * Moves this player's callbacks from the old client to the new one, with a 1000 ms progress
     * interval, then syncs state and tells the session callback. Passing the current client again
     * returns early, so callbacks are not registered twice on one client.
     */
    public final void setRemoteClient(RemoteMediaClient player) {
        if (remoteClient == player) {
            return;
        } else if (remoteClient != null) {
            // invalidating current remote client
            remoteClient.unregisterCallback(playerListener);
            remoteClient.removeProgressListener(playerListener);
        }

        remoteClient = player;

        if (player != null) {
            player.registerCallback(playerListener);
            player.addProgressListener(playerListener, 1000L);
            // Syncs to whatever the new client is already doing, for example media still playing
            // in a resumed session.
            updateState();
            if (this.sessionCallback != null) {
                this.sessionCallback.onSessionAvailable();
            }
        } else {
            if (this.sessionCallback != null) {
                this.sessionCallback.onSessionUnavailable();
            }
        }
    }

    /**
     * Like the three notifiers below it, this does nothing when no request is current.
     */
    private void notifyDeliveryError(ErrorDescription error) {
        if (currentState != null) {
            for (PlaybackEventListener l : listeners) {
                l.onLoadError(currentState.request, error);
            }
        }
    }

    private void notifyLoadFailure(ErrorDescription error) {
        if (currentState != null) {
            for (PlaybackEventListener l : listeners) {
                l.onLoadError(currentState.request, error);
            }
        }
    }

    private void notifyNoSupportedFormat() {
        if (currentState != null) {
            for (PlaybackEventListener l : listeners) {
                l.onLoadError(currentState.request,
                        new ErrorDescription(1220, "no supported media delivery format available",
                                -1));
            }
        }
    }

    private void notifyMetaError(ErrorDescription error) {
        if (currentState != null) {
            for (PlaybackEventListener l : listeners) {
                l.onLoadError(currentState.request, error);
            }
        }
    }

    /**
     * Takes the state explicitly because the post runs later, when this state may no longer be
     * current.
     */
    private void notifyInitParamsInvalid(final PlaybackState state) {
        for (PlaybackEventListener l : listeners) {
            l.onLoadError(state.request,
                    new ErrorDescription(4101, "init params invalid", -1));
        }
    }

    /**
     * Derives the video id from playbackInfo, stops any previous loader and posts a MetaLoadTask
     * with state as token. If playbackInfo cannot be decoded, it reports init params invalid on
     * the main thread and returns before touching the previous loader.
     */
    public final void fetchMeta(final PlaybackState state) {
        String id;
        try {
            id = MetaEncoder.getVideoId(state.request.playbackInfo);
        } catch (UnsupportedEncodingException e) {
            Log.e("CastVdoPlayer", Log.getStackTraceString(e));
            mainHandler.post(() -> notifyInitParamsInvalid(state));
            return;
        } catch (JSONException e) {
            Log.e("CastVdoPlayer", Log.getStackTraceString(e));
            mainHandler.post(() -> notifyInitParamsInvalid(state));
            return;
        } catch (IllegalArgumentException e) {
            Log.e("CastVdoPlayer", Log.getStackTraceString(e));
            mainHandler.post(() -> notifyInitParamsInvalid(state));
            return;
        }

        // stop the previous loader and drop its callback
        MetaLoader previous = this.metaLoader;
        if (previous != null) {
            // The old loader is detached before the new one is created, so at most one loader
            // holds this player's callback.
            synchronized (previous) {
                previous.callback = null;
                previous.workerThread.quit();
            }
        }
        MetaLoader loader = new MetaLoader();
        this.metaLoader = loader;
        String url = "https://dev.media.example/api/meta/" + id;
        MetaLoader.LoadCallback callback = this.metaCallback;
        synchronized (loader) {
            // Results are posted to the calling thread's looper, so fetchMeta needs a thread that
            // has one, such as the main thread.
            loader.callbackHandler = new Handler(Looper.myLooper());
            loader.url = url;
            loader.token = state;
            loader.callback = callback;
            loader.workerHandler.post(new MetaLoadTask(loader));
        }
    }

    /**
     * Used when the receiver already plays this media. It parses the given meta into a fresh
     * PlaybackState and requests status instead of reloading, so the status update drives
     * updateState and onLoaded. It needs a non-null remote client.
     */
    public final void loadWithMeta(final VdoInitParams request, final String meta) {
        currentState = new PlaybackState(request);
        try {
            // On a parse failure a meta error is posted, and currentState stays set with null
            // meta.
            currentState.meta = MetaEncoder.parseMeta(meta, request);
        } catch (UnsupportedEncodingException e) {
            Log.e("CastVdoPlayer", Log.getStackTraceString(e));
            final ErrorDescription error = errorFromException(e);
            mainHandler.post(() -> notifyMetaError(error));
            return;
        } catch (JSONException e) {
            Log.e("CastVdoPlayer", Log.getStackTraceString(e));
            final ErrorDescription error = errorFromException(e);
            mainHandler.post(() -> notifyMetaError(error));
            return;
        } catch (IllegalArgumentException e) {
            Log.e("CastVdoPlayer", Log.getStackTraceString(e));
            final ErrorDescription error = errorFromException(e);
            mainHandler.post(() -> notifyMetaError(error));
            return;
        }

        remoteClient.requestStatus();
    }

    /**
     * Walks the meta's tech list in order and returns the first usable entry: dash only when a
     * Widevine license server string is present, hlse always. For example, [dash, hlse] without
     * dash.licenseServers yields hlse, and a list with neither yields null.
     */
    public static String selectDeliveryTech(final String meta) throws JSONException {
        if (meta == null) throw new JSONException("null not allowed");

        final JSONObject metaJSON = new JSONObject(meta);
        final JSONArray techJSON = metaJSON.getJSONArray("tech");
        String[] tech = new String[techJSON.length()];
        for (int i = 0; i < techJSON.length(); ++i) tech[i] = techJSON.getString(i);

        Log.d("CastVdoPlayer", Arrays.toString(tech));
        for (String t : tech) {
            if ("dash".equals(t)) {
                boolean supported = false;
                // A missing dash object, license map or key marks dash unsupported instead of
                // failing the whole selection.
                try {
                    supported = metaJSON.getJSONObject("dash")
                            .getJSONObject("licenseServers")
                            .getString("com.widevine.alpha") != null;
                } catch (JSONException e2) {
                    // ignore
                }
                if (supported) return "dash";
            } else if ("hlse".equals(t)) {
                return "hlse";
            }
        }

        return null;
    }

    /**
     * Returns the manifest URL as first and the license URL as second. For dash, each :authToken
     * in the server template is replaced by URL-safe, unwrapped Base64 of a JSON object holding
     * signature or otp plus playbackInfo.
     */
    public static Pair<String, String> buildLicenseAndManifest(final String meta,
                                                               final String deliveryTech, final VdoInitParams request) throws UnsupportedEncodingException,
            JSONException {
        final JSONObject metaJSON = new JSONObject(meta);

        final String signedUrl, licenseUrl;
        if ("dash".equals(deliveryTech)) {
            final JSONObject techJSON = metaJSON.getJSONObject("dash");
            final String licenseServer = techJSON.getJSONObject("licenseServers")
                    .getString("com.widevine.alpha");
            final JSONObject widevine = new JSONObject();
            {
                // Signature wins when both are set. With neither, IllegalArgumentException is
                // thrown.
                final String pKey = request.signature != null ? "signature" : "otp";
                final String pVal = request.signature != null ? request.signature : request.otp;
                if (pVal == null) throw new IllegalArgumentException();
                widevine.put(pKey, pVal);
            }
            widevine.put("playbackInfo", request.playbackInfo);
            final String widevineEnc =
                    Base64.encodeToString(widevine.toString().getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE);
            // A template that does not end with the placeholder is rejected, not sent without the
            // token.
            if (licenseServer == null || widevineEnc == null || !licenseServer.endsWith(":authToken"))
                throw new IllegalArgumentException();
            licenseUrl = licenseServer.replace(":authToken", widevineEnc);


            signedUrl =
                    "dash".equals(deliveryTech) ? metaJSON.getJSONObject(deliveryTech).getString("manifest") :
                            null;
        } else if("hlse".equals(deliveryTech)) {
            signedUrl =
                    "dash".equals(deliveryTech) ? metaJSON.getJSONObject(deliveryTech).getString("manifest") :
                            null;
            licenseUrl = null;
        } else {
            // Any tech other than dash and hlse is rejected.
            throw new IllegalArgumentException();
        }

        return Pair.create(signedUrl, licenseUrl);
    }

    /**
     * Runs on the loader's callback thread with the fetched meta. It selects a tech, parses the
     * meta into currentState, builds URLs and title, then sends a MediaLoadRequestData. A failure
     * at any stage posts its own error to the main thread and sends nothing.
     */
    public final void prepareMedia(final String meta) {
        if (currentState == null) {
            return;
        }

        String deliveryTech;
        try {
            // Malformed JSON during selection and parse errors both post a delivery error.
            deliveryTech = selectDeliveryTech(meta);
            currentState.meta = MetaEncoder.parseMeta(meta,
                    currentState.request);
        } catch (JSONException e) {
            Log.e("CastVdoPlayer", Log.getStackTraceString(e));
            final ErrorDescription error = errorFromException(e);
            mainHandler.post(() -> notifyDeliveryError(error));
            return;
        } catch (UnsupportedEncodingException e) {
            Log.e("CastVdoPlayer", Log.getStackTraceString(e));
            final ErrorDescription error = errorFromException(e);
            mainHandler.post(() -> notifyDeliveryError(error));
            return;
        } catch (IllegalArgumentException e) {
            Log.e("CastVdoPlayer", Log.getStackTraceString(e));
            final ErrorDescription error = errorFromException(e);
            mainHandler.post(() -> notifyDeliveryError(error));
            return;
        }

        // Null means the tech list had neither a usable dash entry nor an hlse entry.
        if (deliveryTech == null) {
            Log.e("CastVdoPlayer", "not supported");
            mainHandler.post(this::notifyNoSupportedFormat);
            return;
        }

        final String src;
        final String drmLicenseUrl;
        final String title;
        try {
            Pair<String, String> manifestAndLicense =
                    buildLicenseAndManifest(meta,
                            deliveryTech, this.currentState.request);
            src = manifestAndLicense.first;
            drmLicenseUrl = manifestAndLicense.second;
            JSONObject metaJson = new JSONObject(meta);
            // A missing title also fails the load.
            title = metaJson.getString("title");
        } catch (JSONException e) {
            Log.e("CastVdoPlayer", Log.getStackTraceString(e));
            final ErrorDescription err = errorFromException(e);
            mainHandler.post(() -> notifyLoadFailure(err));
            return;
        } catch (UnsupportedEncodingException e) {
            Log.e("CastVdoPlayer", Log.getStackTraceString(e));
            final ErrorDescription err = errorFromException(e);
            mainHandler.post(() -> notifyLoadFailure(err));
            return;
        } catch (IllegalArgumentException e) {
            Log.e("CastVdoPlayer", Log.getStackTraceString(e));
            final ErrorDescription err = errorFromException(e);
            mainHandler.post(() -> notifyLoadFailure(err));
            return;
        }

        final String playbackInfo = currentState.request.playbackInfo;
        // customData carries playbackInfo and the raw meta so that tryResume can recognise and
        // restart this media in a later session. licenseUrl is added only when one was built.
        final JSONObject customData = new JSONObject();
        try {
            customData.put("playbackInfo", playbackInfo);
            customData.put("meta", meta);
            if (drmLicenseUrl != null)
                customData.put("licenseUrl", drmLicenseUrl);
        } catch (JSONException e) {
            // ignore
        }

        final String mime;
        // The content type follows the chosen tech.
        if ("dash".equals(deliveryTech)) mime = "application/dash+xml";
        else if ("hlse".equals(deliveryTech)) mime = "application/x-mpegURL";
        else throw new IllegalArgumentException();

        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString("com.google.android.gms.cast.metadata.TITLE", title);

        final MediaInfo info = new MediaInfo.Builder(src)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(mime)
                .setMetadata(metadata)
                .setCustomData(customData)
                .build();

        // Autoplay and start position come straight from the request.
        final MediaLoadRequestData loadRequest = new MediaLoadRequestData.Builder()
                .setMediaInfo(info)
                .setAutoplay(currentState.request.autoplay)
                .setCurrentTime(currentState.request.startPosition)
                .build();

        remoteClient.load(loadRequest);
    }

    /**
     * Mapping: remote playing or paused becomes STATE_READY, remote buffering becomes STATE_BUFFERING,
     * and anything else becomes STATE_IDLE. An idle that follows buffering or ready becomes STATE_ENDED. Does nothing without a remote client.
     */
    public final void updateState() {
        if (remoteClient == null) {
            return;
        }

        // Read before the mapping so that onLoaded goes out before any onPlayerStateChanged for
        // the same status.
        final int rs = remoteClient.getPlayerState();

        if (currentState != null) {
            // notify listeners once, when the remote player first plays or pauses
            if (!currentState.readyNotified && (rs == MediaStatus.PLAYER_STATE_PLAYING || rs == MediaStatus.PLAYER_STATE_PAUSED)) {
                for (PlaybackEventListener l : listeners) {
                    l.onLoaded(currentState.request);
                }
                currentState.readyNotified = true;
            }
        }

        // maps the remote player state onto this player's state
        final int rps = remoteClient.getPlayerState();
        // Any remote state other than playing, paused or buffering, such as idle, starts as
        // STATE_IDLE.
        int ps = VdoPlayer.STATE_IDLE;
        switch (rps) {
            case MediaStatus.PLAYER_STATE_PLAYING:
            case MediaStatus.PLAYER_STATE_PAUSED:
                ps = VdoPlayer.STATE_READY;
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                ps = VdoPlayer.STATE_BUFFERING;
                break;
        }
        // the remote player went idle after it was ready or buffering
        if (ps == VdoPlayer.STATE_IDLE && (playbackState == VdoPlayer.STATE_BUFFERING || playbackState == VdoPlayer.STATE_READY)) {
            ps = VdoPlayer.STATE_ENDED;
        }

        // Fires once per ending. After STATE_ENDED is stored, a later idle maps to STATE_IDLE, not STATE_ENDED.
        if (currentState != null && ps == VdoPlayer.STATE_ENDED) {
            for (PlaybackEventListener l : listeners) l.onMediaEnded(currentState.request);
        }

        // Taken from isPaused rather than the mapped state, so a buffering, unpaused remote
        // reports playing true with STATE_BUFFERING.
        final boolean playing = !remoteClient.isPaused();

        // Identical repeated statuses are silent. For example, PLAYING then IDLE gives READY, then
        // ENDED with onMediaEnded and a change event; a second IDLE maps to STATE_IDLE and fires
        // only the change event.
        if (playbackState != ps || this.playing != playing) {
            this.playing = playing;
            playbackState = ps;
            for (PlaybackEventListener listener : listeners) {
                listener.onPlayerStateChanged(playing, ps);
            }
        }
    }

    /**
     * True between a session start or resume and its suspension or end.
     */
    public boolean isSessionAvailable() {
        return (this.remoteClient != null);
    }

    /**
     * tries to resume a session if it is remotely active
     *
     * @param request media request
     * @return true if session resumed
     */
    public boolean tryResume(VdoInitParams request) {
        // Resumable only when the receiver's media customData holds this request's playbackInfo,
        // and then the stored meta is reused without fetching. optString gives an empty string for
        // a missing key, which matches only an empty playbackInfo.
        String playbackInfo = null, meta = null;
        boolean resumable = false;
        if (this.remoteClient != null) {
            if(this.remoteClient.hasMediaSession()){
                final MediaInfo mediaInfo = this.remoteClient.getMediaInfo();
                if (mediaInfo != null) {
                    final JSONObject customData = mediaInfo.getCustomData();
                    playbackInfo = customData != null ? customData.optString("playbackInfo") : null;
                    meta = customData != null ? customData.optString("meta") : null;
                    resumable = request.playbackInfo.equals(playbackInfo);
                }
            }
        }
        if (resumable) {
            this.loadWithMeta(request, meta);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets a callback for receiving session establish / end callbacks
     *
     * @param sessionCallback session callback
     */
    public void setSessionCallback(SessionCallback sessionCallback) {
        this.sessionCallback = sessionCallback;
    }

    /**
     * Unregisters the session listener from the cast context and the player listeners
     * from the remote media client
     */
    @Override
    public void release() {
        // Does not stop the receiver or clear remoteClient.
        SessionManager sessionManager = castContext.getSessionManager();
        sessionManager.removeSessionManagerListener(playerListener, CastSession.class);

        if (remoteClient != null) {
            remoteClient.unregisterCallback(playerListener);
            remoteClient.removeProgressListener(playerListener);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        // Without a remote client the call is dropped.
        if (remoteClient != null) {
            if (play) remoteClient.play();
            else remoteClient.pause();
        }
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public long getDuration() {
        // Prefers the remote value. Without a client it falls back to the last progress update, or
        // 0 when no request exists.
        return remoteClient != null ? remoteClient.getStreamDuration() :
                currentState != null ? currentState.durationMs : 0;
    }

    @Override
    public float getPlaybackSpeed() {
        // Speed is fixed at 1.0, and setPlaybackSpeed ignores its argument.
        return 1.0f;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
    }

    @Override
    public Track[] getAvailableTracks() {
        // No track selection over cast, so this is always empty.
        return new Track[0];
    }

    @Override
    public void seekTo(long positionMs) {
        // Skipped without a client or while it reports no media status.
        if ((remoteClient != null ? remoteClient.getMediaStatus() : null) != null) {
            remoteClient.seek(new MediaSeekOptions.Builder().setPosition(positionMs).build());
        }
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public void removeListener(PlaybackEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public long getCurrentPosition() {
        return remoteClient != null ? remoteClient.getApproximateStreamPosition() :
                currentState != null ? currentState.positionMs : 0;
    }

    @Override
    public void load(VdoInitParams request) {
        // Without a session the request is only logged, and listeners get no error.
        if (remoteClient != null) {
            // The new state becomes current before the fetch, so results for earlier requests no
            // longer match the token.
            PlaybackState state = new PlaybackState(request);
            currentState = state;
            fetchMeta(state);
        } else {
            Log.w("CastVdoPlayer", "Cannot load, cast session not available");
        }
    }

    @Override
    public void setSelectedTracks(Track[] track) {
    }

    @Override
    public void addListener(PlaybackEventListener callback) {
        listeners.add(callback);
    }

    @Override
    public void stop() {
        // Listeners are not told. The next updateState compares against STATE_IDLE.
        playbackState = VdoPlayer.STATE_IDLE;
        if (remoteClient != null) remoteClient.stop();
    }

    @Override
    public Track[] getSelectedTracks() {
        return new Track[0];
    }

    @Override
    public boolean isOfflinePlayback() {
        return false;
    }

    /**
     * Receives session lifecycle, remote status and progress events and routes them into
     * setRemoteClient, updateState or the progress fields.
     */
    public final class PlayerListener extends RemoteMediaClient.Callback implements SessionManagerListener, RemoteMediaClient.ProgressListener {
        @Override
        public void onSessionResumed(Session core, boolean resumed) {
            CastSession session = (CastSession) core;
            // Resume and start both adopt the session's client, while suspension and end drop it.
            setRemoteClient(session.getRemoteMediaClient());
        }

        @Override
        public void onSessionEnded(Session core, int err) {
            setRemoteClient(null);
        }

        @Override
        public void onProgressUpdated(long pos, long dur) {
            // Stored so the getters keep a value after the client goes away. Only the position is
            // forwarded to listeners.
            if (currentState != null) {
                currentState.positionMs = pos;
                currentState.durationMs = dur;
                for (PlaybackEventListener l : listeners) {
                    l.onProgress(pos);
                }
            }
        }

        @Override
        public void onSessionSuspended(Session core, int err) {
            setRemoteClient(null);
        }

        @Override
        public void onSessionResuming(Session core, String name) {
        }

        @Override
        public void onSessionStarted(Session core, String name) {
            CastSession session = (CastSession) core;
            setRemoteClient(session.getRemoteMediaClient());
        }

        @Override
        public void onSessionStarting(Session core) {
        }

        @Override
        public void onSessionEnding(Session core) {
        }

        @Override
        public void onSessionStartFailed(Session core, int err) {
            Log.e("CastVdoPlayer", "Session start failed. Error code " + err);
        }

        @Override
        public void onSessionResumeFailed(Session core, int err) {
            Log.e("CastVdoPlayer", "Session resume failed. Error code " + err);
        }

        @Override
        public void onMetadataUpdated() { }

        @Override
        public void onQueueStatusUpdated() { }

        @Override
        public void onPreloadStatusUpdated() { }

        @Override
        public void onSendingRemoteMediaRequest() { }

        @Override
        public void onAdBreakStatusUpdated() { }

        @Override
        public void onStatusUpdated() {
            // Every remote status change is handled by updateState.
            updateState();
        }
    }
}
