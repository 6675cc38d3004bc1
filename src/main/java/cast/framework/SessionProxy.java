/*
 * Sends ISession calls through the IBinder given at construction. The three volume setters each
 * write one int and pass it to zzb, using codes 13, 12 and 15. The getters send an empty parcel
 * with codes 1, 5 and 9, read a binder or a boolean from the reply and then recycle it.
 */
package cast.framework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.cast.zzb;
import com.google.android.gms.internal.cast.zzd;

public final class SessionProxy extends zzb implements Session {
    SessionProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ISession");
    }

    @Override
    public final void setSessionVolume(int volume) throws RemoteException {
        Parcel parcel = zza();
        parcel.writeInt(volume);
        zzb(13, parcel);
    }

    @Override
    public final void adjustSessionVolume(int volume) throws RemoteException {
        Parcel parcel = zza();
        parcel.writeInt(volume);
        zzb(12, parcel);
    }

    @Override
    public final boolean isMuted() throws RemoteException {
        Parcel transactForResult = zza(5, zza());
        // The boolean is read from the reply through zzd.zza before the reply is recycled.
        boolean readBoolean = zzd.zza(transactForResult);
        transactForResult.recycle();
        return readBoolean;
    }

    @Override
    public final boolean isConnecting() throws RemoteException {
        Parcel transactForResult = zza(9, zza());
        boolean readBoolean = zzd.zza(transactForResult);
        transactForResult.recycle();
        return readBoolean;
    }

    @Override
    public final void setRouteVolume(int volume) throws RemoteException {
        Parcel parcel = zza();
        parcel.writeInt(volume);
        zzb(15, parcel);
    }

    @Override
    public final IObjectWrapper getCastDeviceHandle() throws RemoteException {
        Parcel transactForResult = zza(1, zza());
        IObjectWrapper asObjectWrapper = IObjectWrapper.Stub.asInterface(transactForResult.readStrongBinder());
        transactForResult.recycle();
        return asObjectWrapper;
    }
}
