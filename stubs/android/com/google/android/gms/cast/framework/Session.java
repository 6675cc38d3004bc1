package com.google.android.gms.cast.framework;

/**
 * Stand-in for the Cast framework (play-services-cast-framework is served, but it loads its
 * implementation from Google Play services on the device at run time, and neither that nor a Cast
 * device can be had here): a session with a receiver device.
 */
public abstract class Session {
}
