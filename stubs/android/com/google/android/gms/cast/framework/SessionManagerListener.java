package com.google.android.gms.cast.framework;

/**
 * Stand-in for the Cast framework (play-services-cast-framework is served, but it loads its
 * implementation from Google Play services on the device at run time, and neither that nor a Cast
 * device can be had here): told of a session's start, end, suspension and
 * resumption.
 */
public interface SessionManagerListener<T extends Session> {
    void onSessionStarting(T session);

    void onSessionStarted(T session, String sessionId);

    void onSessionStartFailed(T session, int error);

    void onSessionEnding(T session);

    void onSessionEnded(T session, int error);

    void onSessionResuming(T session, String sessionId);

    void onSessionResumed(T session, boolean wasSuspended);

    void onSessionResumeFailed(T session, int error);

    void onSessionSuspended(T session, int reason);
}
