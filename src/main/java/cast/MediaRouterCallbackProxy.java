/*
 * Forwards route events to a remote listener: each method gets a parcel from zza(), writes the
 * route id, then the bundle, and passes the parcel to zzc with a fixed code.
 */
package cast;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.zzb;
import com.google.android.gms.internal.cast.zzd;

public final class MediaRouterCallbackProxy extends zzb implements MediaRouterCallback {

    MediaRouterCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.internal.IMediaRouterCallback");
    }

    @Override
    public final void onRouteSelected(String routeId, Bundle selector) throws RemoteException {
        Parcel out = zza();
        out.writeString(routeId);
        zzd.zza(out, selector);
        zzc(1, out);
    }

    @Override
    public final void onRouteUnselected(String routeId, Bundle info) throws RemoteException {
        Parcel out = zza();
        out.writeString(routeId);
        zzd.zza(out, info);
        // Codes run selected 1, unselected 2, removed 3, changed 4, added 6, which is not the
        // interface's declaration order; no method here sends code 5.
        zzc(2, out);
    }

    @Override
    public final void onRouteRemoved(String routeId, Bundle info) throws RemoteException {
        Parcel out = zza();
        out.writeString(routeId);
        zzd.zza(out, info);
        zzc(3, out);
    }

    @Override
    public final void onRouteChanged(String routeId, Bundle info) throws RemoteException {
        Parcel out = zza();
        out.writeString(routeId);
        zzd.zza(out, info);
        zzc(4, out);
    }

    @Override
    public final void onRouteAdded(String routeId, Bundle info, int flags) throws RemoteException {
        Parcel out = zza();
        out.writeString(routeId);
        zzd.zza(out, info);
        // onRouteAdded is the only event with an extra argument, so the flags int follows the
        // bundle.
        out.writeInt(flags);
        zzc(6, out);
    }
}
