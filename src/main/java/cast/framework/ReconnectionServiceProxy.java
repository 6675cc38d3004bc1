package cast.framework;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ReconnectionServiceProxy extends a6.p_2 implements ReconnectionService {
    ReconnectionServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IReconnectionService");
    }

    @Override
    public final void onDestroy() throws RemoteException {
        // onCreate and onDestroy carry no arguments and read no reply.
        j3(4, i1());
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // The intent is sent and the binder is read back from the reply. Parcel.readStrongBinder
        // returns null if the remote side wrote none.
        Parcel parcel = i1();
        a6.e0_2.d(parcel, intent);
        Parcel transactForResult = i3(3, parcel);
        IBinder readStrongBinder = transactForResult.readStrongBinder();
        transactForResult.recycle();
        return readStrongBinder;
    }

    @Override
    public final void onCreate() throws RemoteException {
        j3(1, i1());
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Parcel parcel = i1();
        a6.e0_2.d(parcel, intent);
        parcel.writeInt(flags);
        parcel.writeInt(startId);
        Parcel transactForResult = i3(2, parcel);
        int readInt = transactForResult.readInt();
        transactForResult.recycle();
        return readInt;
    }
}
