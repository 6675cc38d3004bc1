/*
 * Implements the remote MediaRouter calls on top of a y0.g_2 router. Callbacks arrive per selector
 * bundle, are wrapped in CallbackAdapter and kept in subscribers keyed by the y0.f_2 built from
 * that bundle; they are handed to router.a only when notifyRouteChanged runs for the same
 * selector, and passed to router.i on removal. Route lookups scan router.f() and match on each
 * route's d() id.
 */
package cast;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class MediaRouterImpl extends MediaRouterStub {

    private final y0.g_2 router;
    // route selector -> callbacks registered for it
    private final Map<y0.f_2, Set<y0.g_2.a_2>> subscribers = new HashMap<>();

    public MediaRouterImpl(y0.g_2 router) {
        this.router = router;
    }

    public final void setMediaSession(MediaSessionCompat session) {
        router.k(session);
    }

    @Override
    public final void clearCallbacks() {
        for (Set<y0.g_2.a_2> callbacks : subscribers.values()) {
            for (y0.g_2.a_2 cb : callbacks) {
                router.i(cb);
            }
        }
        subscribers.clear();
    }

    @Override
    public final void removeCallback(Bundle selector) {
        // Only adapters stored under this exact selector are passed to router.i.
        y0.f_2 filter = y0.f_2.d(selector);
        Set<y0.g_2.a_2> callbacks = subscribers.get(filter);
        if (callbacks == null) {
            return;
        }
        for (y0.g_2.a_2 callback : callbacks) {
            router.i(callback);
        }
    }

    @Override
    public final void addCallback(Bundle selector, MediaRouterCallback adapter) {
        y0.f_2 filter = y0.f_2.d(selector);
        if (!subscribers.containsKey(filter)) {
            subscribers.put(filter, new HashSet<>());
        }
        // Nothing reaches router here; the new adapter is only stored until notifyRouteChanged
        // runs for this selector.
        subscribers.get(filter).add(new CallbackAdapter(adapter));
    }

    @Override
    public final boolean canHandleRoute(Bundle selector, int flags) {
        return router.h(y0.f_2.d(selector), flags);
    }

    @Override
    public final String getRouteId() {
        return router.g().d();
    }

    @Override
    public final boolean isSelectedRoute() {
        return router.g().d().equals(router.d().d());
    }

    @Override
    public final void notifyRouteChanged(Bundle selector, int flags) {
        y0.f_2 filter = y0.f_2.d(selector);
        // The lookup relies on the y0.f_2 built here matching the key that addCallback stored for
        // an equal bundle.
        for (y0.g_2.a_2 callback : subscribers.get(filter)) {
            router.a(filter, callback, flags);
        }
    }

    @Override
    public final void removeRoute(String routeId) {
        // Stops at the first route whose id matches; an unknown id leaves the router untouched.
        for (y0.g_2.g_3 route : router.f()) {
            if (route.d().equals(routeId)) {
                router.j(route);
                break;
            }
        }
    }

    @Override
    public final Bundle getRouteInfo(String routeId) {
        for (y0.g_2.g_3 route : router.f()) {
            if (route.d().equals(routeId)) {
                return route.c();
            }
        }
        // No matching id yields null, which MediaRouterStub still writes into the reply parcel.
        return null;
    }

    @Override
    public final void selectDefaultRoute() {
        router.j(router.d());
    }

    @Override
    public final int getVersion() {
        return 12451009;
    }
}
