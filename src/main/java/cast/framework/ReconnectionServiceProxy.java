/*
 * Turns each ReconnectionService call into a request on the wrapped IBinder, using code 1 for
 * onCreate, 2 for onStartCommand, 3 for onBind and 4 for onDestroy. onCreate and onDestroy pass an
 * empty parcel to zzb and get no result. The other two write their arguments and read one value
 * from the reply returned by zza.
 */
package cast.framework;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.zzb;
import com.google.android.gms.internal.cast.zzd;

public final class ReconnectionServiceProxy extends zzb implements ReconnectionService {
    ReconnectionServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IReconnectionService");
    }

    @Override
    public final void onDestroy() throws RemoteException {
        zzb(4, zza());
    }

    @Override
    public final IBinder onBind(Intent intent) throws RemoteException {
        Parcel parcel = zza();
        zzd.zza(parcel, intent);
        Parcel transactForResult = zza(3, parcel);
        // The binder is read before the reply is recycled, and it is returned as a raw IBinder
        // without being wrapped.
        IBinder readStrongBinder = transactForResult.readStrongBinder();
        transactForResult.recycle();
        return readStrongBinder;
    }

    @Override
    public final void onCreate() throws RemoteException {
        zzb(1, zza());
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) throws RemoteException {
        Parcel parcel = zza();
        zzd.zza(parcel, intent);
        parcel.writeInt(flags);
        parcel.writeInt(startId);
        Parcel transactForResult = zza(2, parcel);
        int readInt = transactForResult.readInt();
        transactForResult.recycle();
        return readInt;
    }
}
