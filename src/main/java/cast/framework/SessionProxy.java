package cast.framework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class SessionProxy extends a6.p_2 implements Session {
    SessionProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ISession");
    }

    /**
     * The three volume calls each send one int, under codes 13, 12 and 15. Only the code tells the
     * receiver which one it is, so swapping codes calls the wrong method silently.
     */
    @Override
    public final void setSessionVolume(int volume) throws RemoteException {
        Parcel parcel = i1();
        parcel.writeInt(volume);
        j3(13, parcel);
    }

    @Override
    public final void adjustSessionVolume(int volume) throws RemoteException {
        Parcel parcel = i1();
        parcel.writeInt(volume);
        j3(12, parcel);
    }

    @Override
    public final boolean isMuted() {
        Parcel transactForResult = i3(5, i1());
        boolean readBoolean = a6.e0_2.e(transactForResult);
        transactForResult.recycle();
        return readBoolean;
    }

    @Override
    public final boolean isConnecting() {
        // Codes 9 and 5 both read a single boolean reply, so a swapped code still parses but
        // returns the other flag.
        Parcel transactForResult = i3(9, i1());
        boolean readBoolean = a6.e0_2.e(transactForResult);
        transactForResult.recycle();
        return readBoolean;
    }

    @Override
    public final void setRouteVolume(int volume) throws RemoteException {
        Parcel parcel = i1();
        parcel.writeInt(volume);
        j3(15, parcel);
    }

    @Override
    public final u5.a_2 getCastDeviceHandle() {
        // The reply parcel is recycled before returning, so nothing may read it afterward.
        Parcel transactForResult = i3(1, i1());
        u5.a_2 asObjectWrapper = u5.a_2.a_3.i3(transactForResult.readStrongBinder());
        transactForResult.recycle();
        return asObjectWrapper;
    }
}
