/*
 * Declares the route operations remote callers can invoke; MediaRouterStub turns incoming
 * transactions into these calls and MediaRouterImpl carries them out on a y0.g_2 router.
 */
package cast;

import android.os.Bundle;
import android.os.IInterface;

public interface MediaRouter extends IInterface {

    void addCallback(Bundle selector, MediaRouterCallback callback);

    void clearCallbacks();

    boolean canHandleRoute(Bundle selector, int flags);

    String getRouteId();

    boolean isSelectedRoute();

    Bundle getRouteInfo(String routeId);

    void selectDefaultRoute();

    void removeRoute(String routeId);

    void notifyRouteChanged(Bundle selector, int flags);

    void removeCallback(Bundle selector);

    int getVersion();
}
