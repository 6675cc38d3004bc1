/*
 * Sends calls for the remote ICastSession interface through the IBinder given at construction.
 * Each method takes a parcel from i1(), writes its arguments in a fixed order and hands the parcel
 * with its own code to j3; none of them reads a reply. The receiver reads parcel fields in
 * sequence, so it must read them in the same order they are written here.
 */
package cast.framework;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CastSessionProxy extends a6.p_2 implements h0_2 {
    CastSessionProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ICastSession");
    }

    @Override
    public final void E(f5.a_2 remoteContext, String appId, String sessionId, boolean relaunchIfRunning) throws RemoteException {
        Parcel parcel = i1();
        // For code 4 the order is remoteContext through a6.e0_2.d, then appId, then sessionId,
        // then the boolean through a6.e0_2.a.
        a6.e0_2.d(parcel, remoteContext);
        parcel.writeString(appId);
        parcel.writeString(sessionId);
        a6.e0_2.a(parcel, relaunchIfRunning);
        j3(4, parcel);
    }

    @Override
    public final void m(int deviceVolume) throws RemoteException {
        Parcel parcel = i1();
        parcel.writeInt(deviceVolume);
        j3(5, parcel);
    }

    @Override
    public final void n(int playbackState) throws RemoteException {
        Parcel parcel = i1();
        parcel.writeInt(playbackState);
        j3(2, parcel);
    }

    @Override
    public final void o(j5.b_2 callbacks) throws RemoteException {
        Parcel parcel = i1();
        a6.e0_2.d(parcel, callbacks);
        j3(3, parcel);
    }

    @Override
    public final void q(Bundle sessionExtras) throws RemoteException {
        Parcel parcel = i1();
        a6.e0_2.d(parcel, sessionExtras);
        j3(1, parcel);
    }

    @Override
    public final void q1(boolean isMuted, int muteReason) throws RemoteException {
        Parcel parcel = i1();
        a6.e0_2.a(parcel, isMuted);
        // the int argument is not sent; 0 is always written
        parcel.writeInt(0);
        j3(6, parcel);
    }
}
