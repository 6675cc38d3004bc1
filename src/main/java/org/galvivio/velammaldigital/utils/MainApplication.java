package org.galvivio.velammaldigital.utils;

import android.app.Application;

/**
 * The application: gives ConnectivityReceiver the context it checks the network with.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ConnectivityReceiver.appContext = getApplicationContext();
    }
}
