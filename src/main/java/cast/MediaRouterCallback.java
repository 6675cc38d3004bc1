/*
 * Declares route events delivered to a registered listener; MediaRouterStub hands addCallback
 * either a local implementation or a MediaRouterCallbackProxy that forwards each event across
 * processes.
 */
package cast;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface MediaRouterCallback extends IInterface {

    void onRouteSelected(String routeId, Bundle selector) throws RemoteException;

    void onRouteUnselected(String routeId, Bundle info) throws RemoteException;

    void onRouteAdded(String routeId, Bundle selector, int flags) throws RemoteException;

    void onRouteRemoved(String routeId, Bundle info) throws RemoteException;

    void onRouteChanged(String route_id, Bundle info) throws RemoteException;
}
