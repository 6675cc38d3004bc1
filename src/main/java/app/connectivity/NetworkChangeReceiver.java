/*
 * Turns each broadcast it receives into a call on one listener: onNetworkAvailable when
 * NetworkUtils reports a connection, onNetworkLost otherwise.
 */
package app.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface Listener {
        void onNetworkAvailable();
        void onNetworkLost();
    }

    private Listener listener;

    public NetworkChangeReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are not read, only the current connection state, so the listener
        // must not be null.
        if (NetworkUtils.isConnected(context)) {
            listener.onNetworkAvailable();
        } else {
            listener.onNetworkLost();
        }
    }
}
