package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Stand-in for the Cast framework (play-services-cast-framework is served, but it loads its
 * implementation from Google Play services on the device at run time, and neither that nor a Cast
 * device can be had here): a session with a Cast device and its remote
 * player.
 */
public class CastSession extends Session {

    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }
}
