package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cast framework (play-services-cast-framework is served, but it loads its
 * implementation from Google Play services on the device at run time, and neither that nor a Cast
 * device can be had here): keeps the listeners of Cast sessions. With no
 * device there is no current session and nothing to tell them.
 */
public class SessionManager {

    private final List<SessionManagerListener<?>> listeners = new ArrayList<>();

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.add(listener);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class sessionClass) {
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() {
        return null;
    }
}
