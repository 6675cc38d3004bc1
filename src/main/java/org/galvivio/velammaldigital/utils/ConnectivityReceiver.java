package org.galvivio.velammaldigital.utils;

import android.content.Context;

import app.connectivity.NetworkUtils;

/**
 * Answers whether the device is online. MainApplication hands it the application context at
 * start.
 */
public class ConnectivityReceiver {

    static Context appContext;

    public static boolean isConnected() {
        return NetworkUtils.isConnected(appContext);
    }
}
