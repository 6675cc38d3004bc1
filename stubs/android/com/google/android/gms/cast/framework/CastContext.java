package com.google.android.gms.cast.framework;

import android.content.Context;

/**
 * Stand-in for the Cast framework (play-services-cast-framework is served, but it loads its
 * implementation from Google Play services on the device at run time, and neither that nor a Cast
 * device can be had here): the app's one Cast context. Its session manager
 * finds no Cast device, so no session ever starts.
 */
public class CastContext {

    private static CastContext instance;
    private final SessionManager sessionManager = new SessionManager();

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext();
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
