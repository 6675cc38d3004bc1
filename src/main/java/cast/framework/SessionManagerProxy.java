/*
 * Sends ISessionManager calls through the IBinder given at construction. Calls without a result
 * take a parcel from zza() and pass it to zzb with their code: 2 adds a listener, 3 removes one
 * and 6 sets the flags. The two getters use codes 1 and 7, read one strong binder from the reply
 * of zza(code, parcel) and wrap it as an IObjectWrapper.
 */
package cast.framework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.cast.zzb;
import com.google.android.gms.internal.cast.zzd;

public final class SessionManagerProxy extends zzb implements SessionManager2 {
    SessionManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ISessionManager");
    }

    @Override
    public final void setSessionFlags(boolean active, boolean ignoreSsl) throws RemoteException {
        Parcel parcel = zza();
        // The two booleans are written in argument order, so swapping these lines would swap their
        // meaning at the receiver.
        zzd.writeBoolean(parcel, active);
        zzd.writeBoolean(parcel, ignoreSsl);
        zzb(6, parcel);
    }

    @Override
    public final void addListener(SessionManagerListener sessionManagerListener) throws RemoteException {
        Parcel parcel = zza();
        zzd.zza(parcel, sessionManagerListener);
        zzb(2, parcel);
    }

    @Override
    public final IObjectWrapper getCurrentSessionHandle() throws RemoteException {
        Parcel transactForResult = zza(1, zza());
        IObjectWrapper asObjectWrapper = IObjectWrapper.Stub.asInterface(transactForResult.readStrongBinder());
        // Recycling comes only after the binder is read, because a recycled parcel must not be
        // read again.
        transactForResult.recycle();
        return asObjectWrapper;
    }

    @Override
    public final IObjectWrapper getSessionHandle() throws RemoteException {
        Parcel transactForResult = zza(7, zza());
        IObjectWrapper asObjectWrapper = IObjectWrapper.Stub.asInterface(transactForResult.readStrongBinder());
        transactForResult.recycle();
        return asObjectWrapper;
    }

    @Override
    public final void removeListener(SessionManagerListener sessionManagerListener) throws RemoteException {
        Parcel parcel = zza();
        zzd.zza(parcel, sessionManagerListener);
        zzb(3, parcel);
    }
}
