/*
 * Declares callbacks for each stage of a session's life, typed by T so an implementation receives
 * its concrete Session type. Start, resume and end each have a matching failure callback.
 */
package cast.framework;

public interface SessionListener<T extends com.google.android.gms.cast.framework.Session> {
    void onSessionStarting(T session, String appId);

    void onSessionStarted(T session);

    void onSessionStartFailed(T session, int reason);

    void onSessionResumed(T session, boolean errorCode);

    void onSessionResumeFailed(T session, String appId);

    void onSessionEnding(T session, int error);

    void onSessionEnded(T session, int error);

    void onSessionEndFailed(T session, int reason);

    void onSessionSuspended(T session);
}
