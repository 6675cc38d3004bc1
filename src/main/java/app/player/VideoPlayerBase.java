/*
 * Wraps the `player` field behind the PlaybackEngine interface and passes its events to the
 * registered Player.PlayerEventListener objects, a cue listener, a video size listener and a
 * StatsReporter. Callbacks from the player and its media source become messages on a main-looper
 * handler, so every listener notification is delivered from handleMessage on that looper. load()
 * clears the stopped flag, lets the subclass prepareSource and restarts the 15-second stats
 * ticker, while the player itself is built in startPlayback when a MSG_START_TASK message is
 * handled. The first change to state 3 since construction or the last stop() dispatches ready,
 * sizes the per-second counters and starts the half-second position ticker. stop() sends a final
 * report and clears the per-load state.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.SurfaceView;

import api.MediaRequest;
import api.Player;

import data.ErrorMessages;
import data.MediaInfo;

import f4.m_2;
import f4.s0_2;
import f4.t0_2;
import f4.u_2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import l3.a2_2;
import l3.b1_2;
import l3.c1_2;
import l3.f2_2;
import l3.m1_2;
import l3.n1_2;
import l3.o1_2;
import l3.p1_2;
import l3.r_2;
import l3.v_2;
import l3.w0_2;

import m3.d1_2;
import m3.e1_2;

import m4.k_2;

import model.ParsedMeta;
import model.PlayerError;
import model.Track;

import monitor.ConnectivityMonitor;

import o3.f_2;
import o3.i_2;

import org.json.JSONException;

import q3.q0_2;

import safetynet.TokenStore;

import stats.StatsReporter;

import subtitle.Cue;

import util.PlayerUtils;

import w4.l_2;

/**
 * Also serves as the Handler.Callback of its own handler, and as the ConnectivityMonitor listener
 * whose onAdbDetected becomes an error followed by stop().
 */
public abstract class VideoPlayerBase
        implements PlaybackEngine, Handler.Callback, ConnectivityMonitor.Listener {
    /**
     * May be null, so most reports check it first; destroy() releases it.
     */
    final StatsReporter reporter;
    /**
     * Registered as the player's subtitle output through subtitleOutput; it forwards each cue list
     * to whatever metadataListener is set at that moment.
     */
    private k_2 defaultSubtitleOutput;
    private Context context;
    /**
     * A copy-on-write set lets the dispatch loops iterate while listeners are added or removed
     * from inside a callback, and it ignores a listener that is added twice.
     */
    private final CopyOnWriteArraySet<Player.PlayerEventListener> listeners;

    /**
     * Receives the cues parsed by applySubtitleData through dispatchSubtitles; it is set by
     * setCueListener and nulled by destroy().
     */
    PlaybackEngine.CueListener bufferingListener;
    /**
     * Handed to the player with q0 in startPlayback; it starts as defaultSubtitleOutput and
     * destroy() clears it.
     */
    private k_2 subtitleOutput;
    /**
     * Target of defaultSubtitleOutput, set through setMetadataListener; null means the cues are
     * dropped.
     */
    private k_2 metadataListener;
    /**
     * Registered on each new player with k0; every callback except K and l0 passes its arguments
     * unchanged to a static method of d1_2, with this listener as the first argument.
     */
    private e1_2 analyticsListener = new e1_2() {
        @Override
        public void A(e1_2.a_2 eventTime, long value, int count) {
            d1_2.g0(this, eventTime, value, count);
        }

        @Override
        public void B(e1_2.a_2 eventTime, int trackType, f_2 counters) {
            d1_2.l(this, eventTime, trackType, counters);
        }

        @Override
        public void C(e1_2.a_2 eventTime, f4.p_2 mediaLoad) {
            d1_2.a0(this, eventTime, mediaLoad);
        }

        @Override
        public void D(e1_2.a_2 eventTime, m_2 loadInfo, f4.p_2 mediaLoad) {
            d1_2.B(this, eventTime, loadInfo, mediaLoad);
        }

        @Override
        public void E(e1_2.a_2 eventTime) {
            d1_2.w(this, eventTime);
        }

        @Override
        public void F(e1_2.a_2 eventTime, int value) {
            d1_2.Q(this, eventTime, value);
        }

        @Override
        public void G(e1_2.a_2 eventTime, m1_2 params) {
            d1_2.K(this, eventTime, params);
        }

        @Override
        public void H(e1_2.a_2 eventTime, boolean flag) {
            d1_2.F(this, eventTime, flag);
        }

        @Override
        public void I(e1_2.a_2 eventTime) {
            d1_2.U(this, eventTime);
        }

        @Override
        public void J(e1_2.a_2 eventTime, long value) {
            d1_2.h(this, eventTime, value);
        }

        // Reports the video decoder name to the stats reporter and logs it; any exception is
        // logged here, so a failed report never propagates back into the player's callback.
        @Override
        public void K(e1_2.a_2 eventTime, String decoderName,
                      long initializedTimestampMs, long initializationDurationMs) {
            try {
                StatsEvents.reportVideoDecoder(VideoPlayerBase.this.reporter, decoderName);
                PlayerUtils.logD("vcdc", decoderName);
            } catch (Exception e) {
                PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
            }
        }

        @Override
        public void L(e1_2.a_2 eventTime, int width, int height, int rotation, float ratio) {
            d1_2.j0(this, eventTime, width, height, rotation, ratio);
        }

        @Override
        public void M(e1_2.a_2 eventTime, int trackType, f_2 counters) {
            d1_2.m(this, eventTime, trackType, counters);
        }

        @Override
        public void N(e1_2.a_2 eventTime, m_2 loadInfo, f4.p_2 mediaLoad) {
            d1_2.E(this, eventTime, loadInfo, mediaLoad);
        }

        @Override
        public void O(n1_2 exoPlayer, e1_2.b_2 events) {
            d1_2.y(this, exoPlayer, events);
        }

        @Override
        public void P(e1_2.a_2 eventTime, f_2 counters) {
            d1_2.e0(this, eventTime, counters);
        }

        @Override
        public void Q(e1_2.a_2 eventTime, int value) {
            d1_2.Y(this, eventTime, value);
        }

        @Override
        public void R(e1_2.a_2 eventTime, a5.a0_2 videoSize) {
            d1_2.k0(this, eventTime, videoSize);
        }

        @Override
        public void S(e1_2.a_2 eventTime, f_2 counters) {
            d1_2.f0(this, eventTime, counters);
        }

        @Override
        public void T(e1_2.a_2 eventTime, w0_2 format, i_2 evaluation) {
            d1_2.i0(this, eventTime, format, evaluation);
        }

        @Override
        public void U(e1_2.a_2 eventTime) {
            d1_2.T(this, eventTime);
        }

        @Override
        public void V(e1_2.a_2 eventTime, Object output, long time) {
            d1_2.S(this, eventTime, output, time);
        }

        @Override
        public void W(e1_2.a_2 eventTime, String name, long time) {
            d1_2.b(this, eventTime, name, time);
        }

        @Override
        public void X(e1_2.a_2 eventTime, w0_2 format, i_2 evaluation) {
            d1_2.g(this, eventTime, format, evaluation);
        }

        @Override
        public void Y(e1_2.a_2 eventTime, boolean flag, int value) {
            d1_2.P(this, eventTime, flag, value);
        }

        @Override
        public void Z(e1_2.a_2 eventTime, f_2 counters) {
            d1_2.e(this, eventTime, counters);
        }

        @Override
        public void a(e1_2.a_2 eventTime, boolean flag, int value) {
            d1_2.J(this, eventTime, flag, value);
        }

        @Override
        public void a0(e1_2.a_2 eventTime, Exception error) {
            d1_2.i(this, eventTime, error);
        }

        @Override
        public void b(e1_2.a_2 eventTime) {
            d1_2.t(this, eventTime);
        }

        @Override
        public void b0(e1_2.a_2 eventTime, w0_2 format) {
            d1_2.f(this, eventTime, format);
        }

        @Override
        public void c(e1_2.a_2 eventTime, boolean flag) {
            d1_2.z(this, eventTime, flag);
        }

        @Override
        public void c0(e1_2.a_2 eventTime, int value) {
            d1_2.L(this, eventTime, value);
        }

        @Override
        public void d(e1_2.a_2 eventTime, int count, long time) {
            d1_2.x(this, eventTime, count, time);
        }

        @Override
        public void d0(e1_2.a_2 eventTime, l3.t_2 error) {
            d1_2.N(this, eventTime, error);
        }

        @Override
        public void e(e1_2.a_2 eventTime, w0_2 format) {
            d1_2.h0(this, eventTime, format);
        }

        @Override
        public void e0(e1_2.a_2 eventTime, boolean flag) {
            d1_2.A(this, eventTime, flag);
        }

        @Override
        public void f(e1_2.a_2 eventTime, List list) {
            d1_2.W(this, eventTime, list);
        }

        @Override
        public void f0(e1_2.a_2 eventTime, c1_2 metadata) {
            d1_2.H(this, eventTime, metadata);
        }

        @Override
        public void g(e1_2.a_2 eventTime, t0_2 trackGroups, l_2 selections) {
            d1_2.Z(this, eventTime, trackGroups, selections);
        }

        @Override
        public void g0(e1_2.a_2 eventTime) {
            d1_2.q(this, eventTime);
        }

        @Override
        public void h(e1_2.a_2 eventTime) {
            d1_2.r(this, eventTime);
        }

        @Override
        public void h0(e1_2.a_2 eventTime, n1_2.f_2 oldPosition, n1_2.f_2 newPosition, int reason) {
            d1_2.R(this, eventTime, oldPosition, newPosition, reason);
        }

        @Override
        public void i(e1_2.a_2 eventTime, b1_2 mediaItem, int reason) {
            d1_2.G(this, eventTime, mediaItem, reason);
        }

        @Override
        public void i0(e1_2.a_2 eventTime, f4.p_2 mediaLoad) {
            d1_2.p(this, eventTime, mediaLoad);
        }

        @Override
        public void j(e1_2.a_2 eventTime, m_2 loadInfo, f4.p_2 mediaLoad) {
            d1_2.C(this, eventTime, loadInfo, mediaLoad);
        }

        @Override
        public void j0(e1_2.a_2 eventTime) {
            d1_2.O(this, eventTime);
        }

        @Override
        public void k(e1_2.a_2 eventTime, int first, int second) {
            d1_2.X(this, eventTime, first, second);
        }

        @Override
        public void k0(e1_2.a_2 eventTime, Exception error) {
            d1_2.b0(this, eventTime, error);
        }

        @Override
        public void l(e1_2.a_2 eventTime, int value) {
            d1_2.M(this, eventTime, value);
        }

        // Audio counterpart of K: reports and logs the audio decoder name, and swallows and logs
        // any failure.
        @Override
        public void l0(e1_2.a_2 eventTime, String decoderName,
                       long initializedTimestampMs, long initializationDurationMs) {
            try {
                StatsEvents.reportAudioDecoder(VideoPlayerBase.this.reporter, decoderName);
                PlayerUtils.logD("acdc", decoderName);
            } catch (Exception e) {
                PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
            }
        }

        @Override
        public void m(e1_2.a_2 eventTime, String name, long time) {
            d1_2.c0(this, eventTime, name, time);
        }

        @Override
        public void m0(e1_2.a_2 eventTime, int trackType, String name, long time) {
            d1_2.n(this, eventTime, trackType, name, time);
        }

        @Override
        public void n(e1_2.a_2 eventTime, String name) {
            d1_2.d0(this, eventTime, name);
        }

        @Override
        public void o(e1_2.a_2 eventTime, int value, long first, long second) {
            d1_2.k(this, eventTime, value, first, second);
        }

        @Override
        public void p(e1_2.a_2 eventTime, m_2 loadInfo, f4.p_2 mediaLoad, IOException iOException, boolean flag) {
            d1_2.D(this, eventTime, loadInfo, mediaLoad, iOException, flag);
        }

        @Override
        public void q(e1_2.a_2 eventTime, boolean flag) {
            d1_2.V(this, eventTime, flag);
        }

        @Override
        public void r(e1_2.a_2 eventTime, int value) {
            d1_2.u(this, eventTime, value);
        }

        @Override
        public void s(e1_2.a_2 eventTime, y3.a_2 metadata) {
            d1_2.I(this, eventTime, metadata);
        }

        @Override
        public void t(e1_2.a_2 eventTime, String name) {
            d1_2.c(this, eventTime, name);
        }

        @Override
        public void u(e1_2.a_2 eventTime, int value, long first, long second) {
            d1_2.j(this, eventTime, value, first, second);
        }

        @Override
        public void v(e1_2.a_2 eventTime, f_2 counters) {
            d1_2.d(this, eventTime, counters);
        }

        @Override
        public void w(e1_2.a_2 eventTime, Exception error) {
            d1_2.a(this, eventTime, error);
        }

        @Override
        public void x(e1_2.a_2 eventTime) {
            d1_2.s(this, eventTime);
        }

        @Override
        public void y(e1_2.a_2 eventTime, Exception error) {
            d1_2.v(this, eventTime, error);
        }

        @Override
        public void z(e1_2.a_2 eventTime, int trackType, w0_2 format) {
            d1_2.o(this, eventTime, trackType, format);
        }
    };

    /**
     * Passed to the player with J0 in startPlayback; destroy() drops it.
     */
    private SurfaceView surfaceView;
    /**
     * Cleared by stop(); this class does not read it otherwise.
     */
    ParsedMeta trackConfig;
    /**
     * Tracks to re-apply once after the first track change of a load; startPlayback leaves it null
     * for offline requests, and exoListener.C clears it after use.
     */
    Track[] selectedTracks;
    /**
     * The current load; null before load() and after stop(), and the notify and dispatch methods
     * skip their listeners while it is null.
     */
    PlaybackEngine.Source source;

    /**
     * Rebuilt by every startPlayback, which calls a() on the previous instance first; while it is
     * null the getters return defaults.
     */
    private v_2 player;
    /**
     * Bound to the main looper with this class as the callback, so handleMessage and both tickers
     * run on the main thread.
     */
    final Handler handler;
    /**
     * Created fresh in startPlayback; the track listing, selection and override methods all return
     * early or empty without it.
     */
    private w4.f_2 trackSelector;
    /**
     * Present only when load() decided to monitor; a new load or a stop() calls stop() on it.
     */
    private ConnectivityMonitor connectivityMonitor;

    /**
     * Cleared on stop() and destroy().
     */
    final List<MediaInfo.Item> pendingItems;

    /**
     * Last state delivered to exoListener.w, starting at 1; compared with the new state to tell
     * entry into and exit from state 2.
     */
    private volatile int playerState = 1;
    /**
     * Ensures the ready path runs once per load; only stop() resets it.
     */
    private volatile boolean readyNotified = false;
    /**
     * After it turns true, either from the first prepare error or from the ready message, player
     * errors go to the regular error path and further prepare errors are dropped.
     */
    private volatile boolean errorNotified = false;
    /**
     * Set by stop() and cleared by load(); while it is true, handleMessage drops error, ready and
     * ended messages and skips start requests.
     */
    volatile boolean stopped = false;
    /**
     * Set by release(); while true, start messages are skipped and player errors mapped to code
     * 6121 are ignored.
     */
    private boolean paused = false;

    /**
     * These three source strings and retryCount are reset by stop().
     */
    String sourceUrl;
    String sourceType;
    String sourceKey;

    int retryCount;

    // stats
    private long playedSeconds = 0L;
    /**
     * playedSeconds counts every tick that moves exactly one second forward, and uniqueSeconds
     * counts only the first visit to each second's slot in secondCounts.
     */
    private long uniqueSeconds = 0L;
    /**
     * Second reached on the previous tick; stop() resets it to 0.
     */
    private long lastSecond = 0L;

    /**
     * One counter per whole second of the duration, allocated on the ready state; it is empty
     * before that, after stop(), and for durations that are unknown or 3 hours or longer.
     */
    private int[] secondCounts = new int[0];

    // Reports position changes and counts the seconds that were played in sequence.
    private Runnable positionTicker = new Runnable() {
        // Previous values, so listeners hear about progress and buffer changes only when a value
        // differs from the last tick.
        private long lastPosition = 0L;
        private long lastBuffered = 0L;

        @Override
        public void run() {
            long current = getCurrentPosition();
            long buffered = getBufferedPosition();
            if (current != lastPosition) {
                for (Player.PlayerEventListener listener : listeners) {
                    listener.onProgress(current);
                }
            }
            if (buffered != lastBuffered) {
                for (Player.PlayerEventListener listener : listeners) {
                    listener.onBufferUpdate(buffered);
                }
            }
            lastPosition = current;
            lastBuffered = buffered;
            // Whole seconds, truncated: 10,900 ms gives second 10.
            int second = (int) TimeUnit.MILLISECONDS.toSeconds(current);
            final long newSecond = second;
            try {
                // A tick counts only when the second advances by exactly one: 9 then 10 counts,
                // two ticks inside second 10 do not (10 is not 11), and a seek from 10 to 50 does
                // not.
                if (newSecond == lastSecond + 1L) {
                    playedSeconds++;
                    // Seconds beyond the array, including every second when the array is empty,
                    // still raise playedSeconds but touch no slot and are not reported.
                    if (second < secondCounts.length) {
                        // The first visit to a slot sets it to 1 and adds to uniqueSeconds; later
                        // visits only raise that slot's count.
                        if (secondCounts[second] == 0) {
                            secondCounts[second] = 1;
                            uniqueSeconds++;
                        } else {
                            secondCounts[second]++;
                        }
                        // Second 0 is never reported, because it can only be reached by a step of
                        // one from the initial lastSecond of 0.
                        if (second > 0 && reporter != null) {
                            reporter.onSecondPlayed(second);
                        }
                    }
                }
            } catch (RuntimeException e) {
                PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
            } finally {
                // Updated in finally, so the next tick compares against this second even when
                // counting threw.
                lastSecond = newSecond;
            }
            // Reschedules itself every 500 ms; destroy() removes it.
            handler.postDelayed(positionTicker, 500L);
        }
    };

    /**
     * Sends a full stats report every 15 seconds once load() has posted it.
     */
    private Runnable statsTicker = new Runnable() {
        @Override
        public void run() {
            try {
                if (reporter != null) {
                    reporter.send(buildReport());
                }
            } catch (Exception e) {
                PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
            } finally {
                // Reposted in finally, so one failed report does not end the 15-second cycle.
                handler.postDelayed(statsTicker, 15000L);
            }
        }
    };

    /**
     * The handler is created before the subtitle output and the listener set; no player exists
     * until startPlayback runs.
     */
    VideoPlayerBase(Context context, SurfaceView surfaceView, StatsReporter reporter) {
        this.context = context;
        this.surfaceView = surfaceView;
        handler = new Handler(Looper.getMainLooper(), this);
        defaultSubtitleOutput = new k_2() {
            @Override
            public void U(List<m4.a_2> list) {
                // Reads the field once, so a listener that is cleared between the check and the
                // call cannot cause a null dereference.
                k_2 listener = metadataListener;
                if (listener != null) {
                    listener.U(list);
                }
            }
        };
        listeners = new CopyOnWriteArraySet<>();
        pendingItems = new ArrayList<>();
        this.reporter = reporter;
        subtitleOutput = defaultSubtitleOutput;
    }

    /**
     * The input is Base64 without line wrapping, holding UTF-8 JSON text; an empty cue array posts
     * nothing, and JSON errors are thrown to the caller.
     */
    void applySubtitleData(String data) throws UnsupportedEncodingException, JSONException {
        String jsonString = new String(Base64.decode(data, Base64.NO_WRAP), "UTF-8");
        final Cue[] cues = PlayerUtils.parseCues(jsonString);
        if (cues.length == 0) {
            return;
        }
        // Posted rather than called directly, so the cue listener always runs on the main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchSubtitles(cues);
            }
        });
    }

    /**
     * Both token helpers use the stored context, so they must run before destroy() nulls it.
     */
    void clearCache() {
        TokenStore.getInstance().clearToken(context);
    }

    void saveCache(String token) {
        TokenStore.getInstance().saveToken(context, token);
    }

    @Override
    public void setVolume(float volume) {
        if (player != null) {
            // Any positive volume builds new params, so 0.5 gives new m1_2(0.5, 1f); zero or a
            // negative value uses the shared m1_2.d instead.
            m1_2 params = volume > 0 ? new m1_2(volume, 1f) : m1_2.d;
            player.b(params);
        }
    }

    @Override
    public void release() {
        // Marking paused before calling a() means a start message still in the queue is skipped,
        // and errors mapped to code 6121 that arise afterwards are ignored.
        paused = true;
        if (player != null) {
            player.a();
        }
    }

    @Override
    public void destroy() {
        // Drops every listener and callback reference so nothing keeps the host objects alive; the
        // instance cannot load again because the context is gone.
        context = null;
        listeners.clear();
        pendingItems.clear();
        bufferingListener = null;
        surfaceView = null;
        analyticsListener = null;
        videoSizeListener = null;
        metadataListener = null;
        subtitleOutput = null;
        defaultSubtitleOutput = null;
        exoListener = null;
        mediaSourceListener = null;
        if (reporter != null) {
            reporter.release();
        }
        if (connectivityMonitor != null) {
            connectivityMonitor.stop();
        }
        // Pending ticks are removed before the runnables are nulled, so no queued run remains.
        handler.removeCallbacks(positionTicker);
        handler.removeCallbacks(statsTicker);
        positionTicker = null;
        statsTicker = null;
    }

    @Override
    public boolean getPlayWhenReady() {
        // Before a player exists, the request's autoPlay flag stands in; the result is false when
        // there is no source either.
        return player != null ? player.c() : source != null && source.request.autoPlay;
    }

    @Override
    public void onAdbDetected() {
        // The error message is queued before the stop runnable, so it is handled while stopped is
        // still false and reaches the listeners before stop() clears the source.
        ErrorDetails details = new ErrorDetails("adb", -1, null, null);
        ErrorInfo error = new ErrorInfo(1202, ErrorMessages.forCode(1202), details);
        handler.obtainMessage(MSG_DISPATCH_ERROR, error).sendToTarget();
        handler.post(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        });
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        // A play or pause event is reported even when no player exists yet; a reporting failure is
        // only logged.
        try {
            if (reporter != null) {
                StatsEvents.reportEvent(reporter, play ? "play" : "pause");
            }
        } catch (Exception e) {
            PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
        }
        if (player != null) {
            player.e(play);
        }
    }

    @Override
    public int getPlaybackState() {
        if (player != null) {
            // States 2, 3 and 4 pass through unchanged; any other value, like a missing player,
            // reads as 1.
            switch (player.f()) {
                case 2:
                    return 2;
                case 3:
                    return 3;
                case 4:
                    return 4;
                default:
                    return 1;
            }
        }
        return 1;
    }

    @Override
    public void setCueListener(PlaybackEngine.CueListener listener) {
        bufferingListener = listener;
    }

    public long getBufferedPosition() {
        // Defaults to 0 without a player, which also makes buildReport report no buffer.
        return player != null ? player.q() : 0L;
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0L;
    }

    @Override
    public float getVolume() {
        // Reads the first value of the player's current params, or 1 when no player exists.
        return player != null ? player.d().a : 1f;
    }

    @Override
    public void setVideoSizeListener(PlaybackEngine.VideoSizeListener listener) {
        videoSizeListener = listener;
    }

    @Override
    public Track[] getSelectedTracks() {
        return getSelectedTrackInfo();
    }

    @Override
    public void seekTo(long ms) {
        try {
            if (reporter != null) {
                // The position is reported in whole seconds, so 90,500 ms is reported as 90.
                StatsEvents.reportSeek(reporter, true, (int) ms / 1000);
            }
        } catch (Exception e) {
            PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
        }
        if (player != null) {
            player.k(ms);
        }
    }

    @Override
    public boolean isTextTrackAvailable() {
        return hasTextTrack();
    }

    @Override
    public void removeListener(Player.PlayerEventListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void load(PlaybackEngine.Source info) {
        // stopped is cleared first so that messages produced by this load are not dropped, and
        // source is set before prepareSource reads it.
        stopped = false;
        source = info;
        prepareSource(info);
        // Removing before posting keeps a single 15-second stats chain across repeated loads.
        handler.removeCallbacks(statsTicker);
        handler.post(statsTicker);
        if (connectivityMonitor != null) {
            connectivityMonitor.stop();
        }
        // Monitoring starts only when the request does not allow debugging and the app is not
        // debuggable; otherwise no monitor runs for this load.
        if (!info.request.allowDebugging && !PlayerUtils.isDebuggable(context)) {
            connectivityMonitor = new ConnectivityMonitor(context);
            connectivityMonitor.start(this);
        }
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0L;
    }

    /**
     * Does nothing in this class.
     */
    @Override
    public void updateRequest(MediaRequest request) {
    }

    @Override
    public void selectTracks(Track[] tracks) {
        // A null or empty array changes nothing.
        if (tracks == null || tracks.length == 0) {
            return;
        }
        for (Track track : tracks) {
            // Each track is applied separately, so a null dereference for one track is logged
            // without skipping the others.
            try {
                restoreSelection(track);
            } catch (NullPointerException e) {
                PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void setMetadataListener(k_2 listener) {
        metadataListener = listener;
    }

    @Override
    public void addListener(Player.PlayerEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void stop() {
        // stopped is set first so queued error, ready and ended messages are dropped from here on;
        // setPlayWhenReady(false) also reports a pause event.
        stopped = true;
        setPlayWhenReady(false);
        try {
            if (reporter != null) {
                StatsEvents.reportEvent(reporter, "stop");
                // The final report is built before the counters below are reset, so it still
                // covers this load.
                reporter.send(buildReport());
            }
        } catch (Exception e) {
            PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
        }
        if (player != null) {
            player.stop();
        }
        if (connectivityMonitor != null) {
            connectivityMonitor.stop();
        }
        // Clearing the source makes every listener dispatch a no-op until the next load(), and the
        // reset of readyNotified and errorNotified lets the next load send ready or a prepare
        // error again.
        source = null;
        sourceUrl = null;
        sourceType = null;
        sourceKey = null;
        retryCount = 0;
        trackConfig = null;
        pendingItems.clear();
        lastSecond = 0L;
        playedSeconds = 0L;
        uniqueSeconds = 0L;
        secondCounts = new int[0];
        readyNotified = false;
        errorNotified = false;
    }

    @Override
    public Track[] getTracks() {
        return getTrackInfo();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Called once per startPlayback with a y4.t_2 built from the context and user agent, this
     * class's mediaSourceListener and a new main-looper handler; its result may then be clipped.
     */
    protected abstract f4.t_2 createMediaSource(y4.l_2.a_2 dataSourceFactory,
                                                f4.b0_2 listener, Handler handler, String userAgent);

    /**
     * Used by exoListener.W, which reads the code of the result at once, so the result must not be
     * null.
     */
    protected abstract ErrorInfo toPlaybackError(l3.t_2 exception);

    /**
     * Called at the start of startPlayback for offline requests, before the player is built.
     */
    protected abstract void onSourceFailed();

    /**
     * Called by load() after source has been set and before stats and monitoring start.
     */
    protected abstract void prepareSource(PlaybackEngine.Source info);

    /**
     * Set by setVideoSizeListener and called from exoListener.e only for positive width and
     * height.
     */
    private PlaybackEngine.VideoSizeListener videoSizeListener;

    private void dispatchVolume(float volume) {
        for (Player.PlayerEventListener listener : listeners) {
            listener.onVolumeChanged(volume);
        }
    }

    /**
     * Reports the error together with device info, then gives each listener a PlayerError built
     * from the code, message and details description; nothing is delivered once source is null.
     */
    private void dispatchError(ErrorInfo error) {
        try {
            if (reporter != null) {
                StatsEvents.reportError(reporter, TAGV, PlayerUtils.deviceInfo(context), error);
            }
        } catch (Exception e) {
            PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
        }
        for (Player.PlayerEventListener listener : listeners) {
            PlaybackEngine.Source current = source;
            if (current != null) {
                listener.onError(current.request, new PlayerError(error.code, error.message, error.details.description));
            }
        }
    }

    /**
     * Same as dispatchError, but sends a start error and calls onLoadError; only JSON and
     * null-pointer failures in reporting are caught.
     */
    private void dispatchPrepareError(ErrorInfo error) {
        try {
            if (reporter != null) {
                StatsEvents.reportStartError(reporter, TAGV, PlayerUtils.deviceInfo(context), error);
            }
        } catch (JSONException | NullPointerException e) {
            PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
        }
        for (Player.PlayerEventListener listener : listeners) {
            PlaybackEngine.Source current = source;
            if (current != null) {
                listener.onLoadError(current.request, new PlayerError(error.code, error.message, error.details.description));
            }
        }
    }

    /**
     * Applies one track choice to the track selector; Track.NONE and Track.AUTO are handled by
     * renderer type, and any other track by the indices read from its id.
     */
    private void restoreSelection(Track track) {
        if (player == null || trackSelector == null) {
            return;
        }
        // NONE finds the last renderer whose type value is 3 and calls p(index, true) on the
        // builder for it; with no such renderer nothing changes.
        if (track == Track.NONE) {
            int newIndex = -1;
            for (int i = 0; i < player.l(); i++) {
                if (player.v(i) == 3) {
                    newIndex = i;
                }
            }
            if (newIndex >= 0) {
                trackSelector.M(trackSelector.u()
                        .g().p(newIndex, true));
            }
            return;
        }
        // AUTO finds the last renderer whose type value is 2 and calls g(index) on the builder for
        // it, again only when such a renderer exists.
        if (track == Track.AUTO) {
            int newIndex = -1;
            for (int i = 0; i < player.l(); i++) {
                if (player.v(i) == 2) {
                    newIndex = i;
                }
            }
            if (newIndex >= 0) {
                trackSelector.M(trackSelector.u()
                        .g().g(newIndex));
            }
            return;
        }
        // Three indices are read from the track id; if any of them is negative the choice is
        // logged and ignored.
        int rIndex = PlayerUtils.rendererIndex(track.id);
        int gIndex = PlayerUtils.groupIndex(track.id);
        int trackIndex = PlayerUtils.trackIndex(track.id);
        if (rIndex < 0 || gIndex < 0 || trackIndex < 0) {
            PlayerUtils.logE(TAGV, String.format(Locale.US, "bad index + [%d, %d, %d]",
                    rIndex, gIndex, trackIndex));
            return;
        }
        // Without mapped track info from the selector there are no groups to address, so the
        // choice is skipped.
        final w4.j_2.a_2 info = trackSelector.g();
        if (info == null) {
            return;
        }
        t0_2 groups = info.e(rIndex);
        w4.f_2.f_3 override
                = new w4.f_2.f_3(gIndex, trackIndex);
        // The builder first calls p(rIndex, false) for that renderer and then places the override
        // for group gIndex and track trackIndex on its group array.
        trackSelector.M(trackSelector.u()
                .g().p(rIndex, false)
                .q(rIndex, groups, override));
    }

    private void dispatchPlayerState(boolean playWhenReady, int playbackState) {
        for (Player.PlayerEventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    private void dispatchSubtitles(Cue[] cues) {
        if (bufferingListener != null) {
            bufferingListener.onCues(cues);
        }
    }

    private void dispatchTracks(Track[] trackInfo, Track[] selectedTrackInfo) {
        for (Player.PlayerEventListener listener : listeners) {
            listener.onTracksChanged(trackInfo, selectedTrackInfo);
        }
    }

    /**
     * Walks renderer r, group j and track k of the selector's mapped info and builds a Track for
     * each triple whose support value is 3 or 4; without a player, selector or info it returns an
     * empty array.
     */
    private Track[] getTrackInfo() {
        if (player == null || trackSelector == null) {
            return new Track[0];
        }
        w4.j_2.a_2 trackInfo = trackSelector.g();
        if (trackInfo == null) {
            return new Track[0];
        }
        final ArrayList<Track> result = new ArrayList<>();
        for (int r = 0; r < trackInfo.c(); r++) {
            t0_2 trackGroups = trackInfo.e(r);
            int rType = player.v(r);
            for (int j = 0; j < trackGroups.m; j++) {
                s0_2 group = trackGroups.a(j);
                for (int k = 0; k < group.m; k++) {
                    int support = trackInfo.f(r, j, k);
                    if (support == 4 || support == 3) {
                        PlayerUtils.logD(TAGV, "making track [" + r + ", " + j + ", " + k + "] (" + rType + ")");
                        result.add(PlayerUtils.makeTrack(r, j, k, rType, group.a(k)));
                    }
                }
            }
        }
        return result.toArray(new Track[]{});
    }

    /**
     * Builds one Track per renderer that has a selection of type w4.h_2, using the renderer index,
     * the group found for the selection and the selection's m() value.
     */
    private Track[] getSelectedTrackInfo() {
        if (player == null || trackSelector == null) {
            return new Track[0];
        }
        l_2 selections = player.u();
        w4.j_2.a_2 mti = trackSelector.g();
        // An empty selection array or missing mapped info gives an empty result.
        if (selections == null || selections.a == 0 || mti == null) {
            return new Track[0];
        }
        final List<Track> tracks = new ArrayList<>();
        for (int r = 0; r < mti.c(); r++) {
            PlayerUtils.logD(TAGV, "r " + r);
            w4.k_2 selection = selections.a(r);
            if (selection == null) {
                continue;
            }
            // Selections of any other type are skipped.
            if (selection instanceof w4.h_2) {
                w4.h_2 selected = (w4.h_2) selection;
                t0_2 trackGroups = mti.e(r);
                int group = trackGroups.b(selection.a());
                // A group that cannot be found among the mapped groups yields -1; that renderer is
                // logged and skipped.
                if (group == -1) {
                    PlayerUtils.logE(TAGV, "unexpected tg");
                    continue;
                }
                int type = selected.m();
                w0_2 format = selected.n();
                tracks.add(PlayerUtils.makeTrack(r, group, type, player.v(r), format));
            }
        }
        return tracks.toArray(new Track[]{});
    }

    /**
     * Finds the last renderer whose type value is 2 and returns the negation of m(index, groups)
     * on the selector's current parameters; a missing player, selector, renderer, info or groups
     * all give false.
     */
    private boolean hasTextTrack() {
        if (player == null || trackSelector == null) {
            return false;
        }
        int textTouch = -1;
        for (int i = 0; i < player.l(); i++) {
            if (player.v(i) == 2) {
                textTouch = i;
            }
        }
        if (textTouch < 0) {
            return false;
        }

        w4.j_2.a_2 trackInfo = trackSelector.g();
        if (trackInfo == null) {
            return false;
        }

        t0_2 groups = trackInfo.e(textTouch);
        if (groups == null) {
            return false;
        }

        return !trackSelector.u().m(textTouch, groups);
    }

    /**
     * Builds the JSON payload from the reporter id, the position and the buffer ahead in whole
     * seconds, a status value and both second counters, using 0 for values that need a missing
     * player or reporter.
     */
    private String buildReport() throws JSONException {
        StatsReporter currentReporter = this.reporter;
        long remaining = player == null ? 0L : player.q() - player.getCurrentPosition();
        // The buffer ahead is clamped at 0: buffered 42,000 ms at position 30,500 ms gives 11,500
        // ms, reported as 11 seconds.
        long buffered = remaining > 0L ? remaining : 0L;
        int id = currentReporter == null ? 0 : currentReporter.getId();
        return StatsReporter.createPayload(id,
                player == null ? 0 : (int) (player.getCurrentPosition() / 1000L),
                (int) (buffered / 1000L),
                StatsEvents.playbackStatus(readyNotified, getPlaybackState(), getPlayWhenReady()),
                (int) playedSeconds, (int) uniqueSeconds, 1.0, getPlaybackState() == 2,
                false, 0, 0, true, true, true).toString();
    }

    /**
     * Builds the track selector, its parameters, the media source and a new player, wires this
     * class's listeners into it and starts preparation; it throws if source is null.
     */
    private void startPlayback() {
        if (source.request.offline) {
            onSourceFailed();
        }
        w4.a_2.b_2 bandwidthMeter = new w4.a_2.b_2();
        trackSelector = new w4.f_2(context, bandwidthMeter);
        w4.f_2.e_2 paramsBuilder;

        // A text language other than null or "none" takes precedence; otherwise the request's
        // default language is applied when it is not empty.
        String qualityJson = source.request.defaultLanguage;
        String text = source.textLanguage;
        // Offline loads never restore tracks; otherwise exoListener.C applies source.tracks once
        // after the first track change.
        selectedTracks = source.request.offline ? null : source.tracks;
        if (text != null && !text.equals("none")) {
            paramsBuilder = trackSelector.u()
                    .g()
                    .m(text);
            trackSelector.L(paramsBuilder.a());
        } else if (!PlayerUtils.isEmpty(qualityJson)) {
            paramsBuilder = trackSelector.u()
                    .g()
                    .m(qualityJson);
            trackSelector.L(paramsBuilder.a());
        }

        if (!source.request.offline) {
            // Request bitrates are in kbps and passed on in bps, so 2500 becomes 2,500,000; zero,
            // negative or Integer.MAX_VALUE fall back to the media's default.
            int rate = source.request.maxBitrateKbps;
            if (rate > 0 && rate < Integer.MAX_VALUE) {
                trackSelector.M(trackSelector.u()
                        .g()
                        .l(rate * 1000));
            } else {
                // The default is read from the media JSON; a parse failure is logged and leaves
                // the bitrate unset, and a default of 0 or less is ignored.
                try {
                    MediaInfo unit = new MediaInfo(source.mediaJson);
                    int dbkbps = unit.getDefaultBitrateKbps();
                    PlayerUtils.logD(TAGV, "dbkbps " + dbkbps);
                    if (dbkbps > 0) {
                        trackSelector.M(trackSelector.u()
                                .g()
                                .l(dbkbps * 1000));
                    }
                } catch (JSONException e) {
                    PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
                }
            }
            // The width and height limits are applied for every online load, whichever bitrate
            // path ran.
            trackSelector.M(trackSelector.u()
                    .g()
                    .j(source.request.maxVideoWidth)
                    .i(source.request.maxVideoHeight));
        }

        String userAgent = PlayerUtils.userAgent(context, TAGV);
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        // A fresh main-looper handler is passed here, separate from the message handler of this
        // class.
        f4.t_2 videoSource = createMediaSource(
                new y4.t_2(context, userAgent), mediaSourceListener, mainHandler, userAgent);

        // Clipping applies when either bound is set, e.g. startSeconds 30 gives 30,000,000. A missing
        // end, or one at Integer.MAX_VALUE, passes Long.MIN_VALUE.
        if (source.request.startSeconds > 0 || source.request.endSeconds > 0) {
            long startTimeUs = source.request.startSeconds > 0 ? source.request.startSeconds * 1000000L : 0L;
            long endTimeUs = source.request.endSeconds > 0 && source.request.endSeconds < Integer.MAX_VALUE
                    ? source.request.endSeconds * 1000000L : Long.MIN_VALUE;
            videoSource = new f4.d_2(videoSource, startTimeUs, endTimeUs);
        }

        final int supportedExtensionMode = 0;
        r_2 renderersFactory = new r_2(context);
        renderersFactory = renderersFactory.i(supportedExtensionMode);
        // The second value is at least 50,000: a maxBufferMs of 30,000 gives 50,000, while 120,000
        // is passed as is.
        final l3.p_2 loadControl = new l3.p_2.a_2()
                .b(50000, Math.max(50000, source.request.maxBufferMs), 2500, 5000)
                .a();

        // The previous player has a() called on it before the new one takes its place.
        if (player != null) {
            player.a();
        }
        a2_2 exoPlayer
                = new a2_2.b_2(context, renderersFactory)
                .z(trackSelector)
                .y(loadControl)
                .x();

        // The listeners are attached before the player is stored in the field and before
        // preparation starts, so no early callback is missed.
        exoPlayer.o0(exoListener);
        exoPlayer.J0(surfaceView);
        exoPlayer.q0(subtitleOutput);
        exoPlayer.k0(analyticsListener);
        player = exoPlayer;
        // A positive resume position on the source overrides the request's; with 0 on both,
        // playback starts from the media's start.
        int restoreTo = source.request.resumePosition;
        if (source.resumePosition > 0) {
            restoreTo = source.resumePosition;
        }
        if (restoreTo > 0) {
            PlayerUtils.logD(TAGV, "restore to " + restoreTo);
            exoPlayer.k(restoreTo);
        }
        exoPlayer.e(source.request.autoPlay);
        // The flag passed with the source is true only when no resume position was applied, and
        // A0() then starts preparation.
        exoPlayer.E0(videoSource, restoreTo <= 0);
        exoPlayer.A0();
    }

    /**
     * Reports the loaded event, then calls onLoaded with the current request for each listener,
     * unless stop() has cleared the source.
     */
    private void notifyReady() {
        try {
            if (reporter != null) {
                StatsEvents.reportLoaded(reporter);
            }
        } catch (Exception e) {
            PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
        }
        for (Player.PlayerEventListener listener : listeners) {
            PlaybackEngine.Source current = source;
            if (current != null) {
                listener.onLoaded(current.request);
            }
        }
    }

    /**
     * Reports a videoEnded event, then calls onMediaEnded for each listener while a source is set.
     */
    private void notifyEnded() {
        try {
            if (reporter != null) {
                StatsEvents.reportEvent(reporter, "videoEnded");
            }
        } catch (Exception e) {
            PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
        }
        for (Player.PlayerEventListener listener : listeners) {
            PlaybackEngine.Source current = source;
            if (current != null) {
                listener.onMediaEnded(current.request);
            }
        }
    }

    /**
     * Walks the whole cause chain, so an IllegalStateException whose message contains "setSurface"
     * still matches when it is wrapped inside another exception; other exception types never
     * match.
     */
    boolean isSurfaceError(Throwable cause) {
        while (cause != null) {
            if (cause instanceof IllegalStateException
                    || cause instanceof IllegalArgumentException) {
                String message = cause.getMessage();
                if (message != null && message.contains("setSurface")) {
                    return true;
                }
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * All listener dispatch passes through here on the main looper; message codes that are not
     * handled return false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DISPATCH_ERROR:
                if (stopped) {
                    return true;
                }
                dispatchError((ErrorInfo) msg.obj);
                break;
            // A load gets at most one prepare error, because errorNotified blocks any later one
            // until stop().
            case MSG_DISPATCH_PREPARE_ERROR:
                if (stopped) {
                    return true;
                }
                if (!errorNotified) {
                    errorNotified = true;
                    dispatchPrepareError((ErrorInfo) msg.obj);
                }
                break;
            case MSG_DISPATCH_TRACKS:
                try {
                    Pair<Track[], Track[]> tracks = (Pair<Track[], Track[]>) msg.obj;
                    dispatchTracks(tracks.first, tracks.second);
                } catch (ClassCastException e) {
                    PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
                }
                break;
            // Failures during startup become prepare errors instead of escaping the handler;
            // NoClassDefFoundError is caught as well.
            case MSG_START_TASK:
                if (stopped || paused) {
                    PlayerUtils.logD(TAGV, "stopped or released, skip start");
                    break;
                }
                try {
                    startPlayback();
                } catch (Exception | NoClassDefFoundError e) {
                    String stack = Log.getStackTraceString(e);
                    PlayerUtils.logE(TAGV, stack);
                    ErrorDetails details
                            = new ErrorDetails("startFail", -1, null, stack);
                    // An error of type q0_2 gives code 1251 when its m value is 1 and 6151
                    // otherwise; any other failure gives 6101.
                    int code;
                    if (e instanceof q0_2) {
                        if (((q0_2) e).m == 1) {
                            code = 1251;
                        } else {
                            code = 6151;
                        }
                    } else {
                        code = 6101;
                    }
                    ErrorInfo error = new ErrorInfo(code, ErrorMessages.forCode(code), details);
                    handler.obtainMessage(MSG_DISPATCH_PREPARE_ERROR, error)
                            .sendToTarget();
                }
                break;
            case MSG_DISPATCH_STATE:
                dispatchPlayerState(msg.arg1 != 0, msg.arg2);
                break;
            // arg1 is 1 when the state enters 2 and 0 when it leaves 2 for 3, as sent from
            // exoListener.w.
            case MSG_BUFFERING:
                try {
                    if (reporter != null) {
                        StatsEvents.reportBuffering(reporter, msg.arg1 == 1);
                    }
                } catch (Exception e) {
                    PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
                }
                break;
            // Setting errorNotified here makes later player errors go to the regular error path
            // instead of onLoadError.
            case MSG_DISPATCH_READY:
                if (stopped) {
                    return true;
                }
                errorNotified = true;
                notifyReady();
                // Offline loads with cue data apply their subtitles only once ready has been
                // delivered.
                if (source.request.offline && source.cueData != null) {
                    try {
                        applySubtitleData(source.cueData);
                    } catch (JSONException | UnsupportedEncodingException e) {
                        PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
                    }
                }
                break;
            case MSG_DISPATCH_ENDED:
                if (stopped) {
                    return true;
                }
                notifyEnded();
                break;
            case MSG_DISPATCH_VOLUME:
                dispatchVolume((Float) msg.obj);
                break;
            // Before ready and before any prepare error, a player error is turned into a prepare
            // error; after that it becomes a regular error.
            case MSG_EXO_ERROR:
                PlayerUtils.logE(TAGV, "exo error");
                Message message = !errorNotified
                        ? handler.obtainMessage(MSG_DISPATCH_PREPARE_ERROR, msg.obj)
                        : handler.obtainMessage(MSG_DISPATCH_ERROR, msg.obj);
                message.sendToTarget();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Player events: C, W, b, b0, e, n and w act, T does nothing, and every other callback
     * forwards to a static method of p1_2, o1_2 or a5.m_2.
     */
    private n1_2.e_2 exoListener = new n1_2.e_2() {
        // Posts the current and selected tracks to the listeners, then applies any pending restore
        // selections once for online loads and clears them.
        @Override
        public void C(t0_2 trackGroups, l_2 selections) {
            PlayerUtils.logD(TAGV, "groups " + trackGroups.m + ", selections " + selections.a);
            Track[] tracks = getTrackInfo();
            Track[] selected = getSelectedTrackInfo();
            handler.obtainMessage(MSG_DISPATCH_TRACKS, Pair.create(tracks, selected))
                    .sendToTarget();
            if (!source.request.offline && selectedTracks != null && selectedTracks.length > 0) {
                PlayerUtils.logD(TAGV, "restore selections");
                for (Track track : selectedTracks) {
                    try {
                        restoreSelection(track);
                    } catch (NullPointerException e) {
                        PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
                    }
                }
                selectedTracks = null;
            }
        }

        @Override
        public void F(p3.a_2 attributes) {
            p1_2.c(this, attributes);
        }

        @Override
        public void L(f2_2 timeline, Object manifest, int reason) {
            o1_2.p(this, timeline, manifest, reason);
        }

        @Override
        public void N(int volume, boolean muted) {
            p1_2.d(this, volume, muted);
        }

        @Override
        public void O(int width, int height, int rotation, float ratio) {
            a5.m_2.a(this, width, height, rotation, ratio);
        }

        @Override
        public void P(n1_2.b_2 commands) {
            p1_2.a(this, commands);
        }

        @Override
        public void T() {

        }

        @Override
        public void U(List list) {
            p1_2.b(this, list);
        }

        // Maps the exception with the subclass, drops code 6121 after release(), and queues the
        // rest so handleMessage can choose the prepare or regular error path.
        @Override
        public void W(l3.t_2 exception) {
            ErrorInfo error = toPlaybackError(exception);
            if (paused && error.code == 6121) {
                return;
            }
            handler.obtainMessage(MSG_EXO_ERROR, error).sendToTarget();
        }

        @Override
        public void Y(c1_2 metadata) {
            p1_2.h(this, metadata);
        }

        @Override
        public void a(boolean isLoading) {
            p1_2.m(this, isLoading);
        }

        // Reports the first value of the new params as the volume to the listeners.
        @Override
        public void b(m1_2 params) {
            PlayerUtils.logD(TAGV, "params changed");
            handler.obtainMessage(MSG_DISPATCH_VOLUME, Float.valueOf(params.a)).sendToTarget();
        }

        // Sends the new play flag together with the player's current state, read with f(), for a
        // state-change dispatch.
        @Override
        public void b0(boolean playWhenReady, int reason) {
            handler.obtainMessage(MSG_DISPATCH_STATE, playWhenReady ? 1 : 0, player.f()).sendToTarget();
        }

        @Override
        public void c(boolean playWhenReady, int playbackState) {
            o1_2.j(this, playWhenReady, playbackState);
        }

        @Override
        public void d0(b1_2 mediaItem, int reason) {
            p1_2.g(this, mediaItem, reason);
        }

        // Reports every size to stats, but only sizes with positive width and height reach the
        // size listener.
        @Override
        public void e(a5.a0_2 videoSize) {
            PlayerUtils.logD(TAGV, String.format(Locale.US,
                    "size: %d x %d (pr %f)", videoSize.a, videoSize.b, videoSize.d));
            try {
                StatsEvents.reportVideoSize(reporter, videoSize.a, videoSize.b, videoSize.d);
            } catch (Exception e) {
                PlayerUtils.logE(TAGV, Log.getStackTraceString(e));
            }
            PlaybackEngine.VideoSizeListener listener = videoSizeListener;
            if (videoSize.a > 0
                    && videoSize.b > 0
                    && listener != null) {
                listener.onVideoSizeChanged(videoSize.a, videoSize.b, videoSize.d);
            }
        }

        @Override
        public void e0(int width, int height) {
            p1_2.o(this, width, height);
        }

        @Override
        public void f(int repeatMode) {
            p1_2.j(this, repeatMode);
        }

        @Override
        public void h(boolean enabled) {
            o1_2.d(this, enabled);
        }

        @Override
        public void i(int reason) {
            o1_2.k(this, reason);
        }

        @Override
        public void k(List list) {
            p1_2.n(this, list);
        }

        @Override
        public void k0(boolean isLoading) {
            p1_2.f(this, isLoading);
        }

        @Override
        public void l(n1_2 exoPlayer, n1_2.d_2 events) {
            p1_2.e(this, exoPlayer, events);
        }

        // Only logs; loading changes are not passed on.
        @Override
        public void n(boolean isLoading) {
            PlayerUtils.logD(TAGV, "loading " + isLoading);
        }

        @Override
        public void p() {
            o1_2.m(this);
        }

        @Override
        public void s(f2_2 timeline, int reason) {
            p1_2.p(this, timeline, reason);
        }

        @Override
        public void v(n1_2.f_2 oldPosition, n1_2.f_2 newPosition, int reason) {
            p1_2.k(this, oldPosition, newPosition, reason);
        }

        // Converts state changes into buffering, ready and ended messages, then always sends a
        // state dispatch with the current play flag.
        @Override
        public void w(int state) {
            PlayerUtils.logD(TAGV, "state changed: " + player.c() + " " + PlayerUtils.stateName(state));
            int last = playerState;
            playerState = state;
            switch (state) {
                // Only the move into state 2 counts as buffering starting; repeated reports of
                // state 2 send nothing.
                case 2:
                    if (last != 2) {
                        handler.obtainMessage(MSG_BUFFERING, 1, 0).sendToTarget();
                    }
                    break;
                case 3:
                    // On the first state 3 of a load it queues ready, allocates one counter per
                    // second and starts the position ticker.
                    if (!readyNotified) {
                        readyNotified = true;
                        handler.obtainMessage(MSG_DISPATCH_READY).sendToTarget();
                        long duration = getDuration();
                        // A duration of 125,400 ms gives 125 slots; 0, unknown, or 10,800,000 ms
                        // (3 hours) and above give none.
                        int maxSeconds
                                = duration <= 0 || duration >= 3600000L * 3
                                ? 0
                                : (int) TimeUnit.MILLISECONDS.toSeconds(duration);
                        secondCounts = new int[maxSeconds];
                        Arrays.fill(secondCounts, 0);
                        handler.post(positionTicker);
                    }
                    // Moving from 2 to 3 sends the end of buffering.
                    if (last == 2) {
                        handler.obtainMessage(MSG_BUFFERING, 0, 0).sendToTarget();
                    }
                    break;
                case 1:
                    PlayerUtils.logD(TAGV, "unexpected state : " + PlayerUtils.stateName(state));
                    break;
                case 4:
                    handler.obtainMessage(MSG_DISPATCH_ENDED).sendToTarget();
                    break;
                default:
                    break;
            }
            // Sent for every state, after the specific messages above.
            handler.obtainMessage(MSG_DISPATCH_STATE, player.c() ? 1 : 0, state).sendToTarget();
        }

        @Override
        public void y(y3.a_2 metadata) {
            p1_2.i(this, metadata);
        }
    };

    /**
     * Media source events: A and c0 forward to u_2, S does nothing, and f0, o and u only log the
     * load that was cancelled, failed or started.
     */
    private f4.b0_2 mediaSourceListener = new f4.b0_2() {
        @Override
        public void A(int windowIndex, f4.t_2.a_2 mediaPeriodId, f4.p_2 mediaLoad) {
            u_2.b(this, windowIndex, mediaPeriodId, mediaLoad);
        }

        @Override
        public void S(int windowIndex, f4.t_2.a_2 mediaPeriodId, m_2 loadInfo,
                      f4.p_2 mediaLoad) {
        }

        @Override
        public void c0(int wi, f4.t_2.a_2 mi, f4.p_2 dp) {
            u_2.a(this, wi, mi, dp);
        }

        @Override
        public void f0(int wi, f4.t_2.a_2 mi, m_2 ld,
                       f4.p_2 lr) {
            PlayerUtils.logD(TAGV, "load cancelled " + ld.b.toString()
                    + "\n" + "type " + lr.a + ", trackType " + lr.b);
        }

        @Override
        public void o(int wi, f4.t_2.a_2 mi, m_2 ld,
                      f4.p_2 lr, IOException ie, boolean wc) {
            PlayerUtils.logE(TAGV, "load error " + ld.b.toString()
                    + "\n" + "type " + lr.a + ", trackType " + lr.b
                    + ", canc " + wc);
        }

        @Override
        public void u(int wi, f4.t_2.a_2 mi, m_2 ld, f4.p_2 lr) {

            PlayerUtils.logD(TAGV, "start " + ld.b.toString());
        }
    };

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAGV = "VdoExo";

    /**
     * Codes 1 and 2 are the prepare error and start request; 101 to 108 are the dispatch codes
     * handled in handleMessage.
     */
    private static final int MSG_DISPATCH_PREPARE_ERROR = 1;
    private static final int MSG_START_TASK = 2;

    private static final int MSG_DISPATCH_READY = 101;
    private static final int MSG_BUFFERING = 102;
    private static final int MSG_DISPATCH_ERROR = 103;
    private static final int MSG_DISPATCH_TRACKS = 104;
    private static final int MSG_DISPATCH_STATE = 105;
    private static final int MSG_DISPATCH_ENDED = 106;
    private static final int MSG_DISPATCH_VOLUME = 107;
    private static final int MSG_EXO_ERROR = 108;
}
