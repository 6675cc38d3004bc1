package cast.framework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every call writes its arguments in order under a per-method code. Getters read a binder and then
 * recycle the reply.
 */
public final class SessionManagerProxy extends a6.p_2 implements SessionManager2 {
    SessionManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ISessionManager");
    }

    @Override
    public final void setSessionFlags(boolean active, boolean ignoreSsl) throws RemoteException {
        Parcel parcel = i1();
        // the first flag is always sent as true
        a6.e0_2.a(parcel, true);
        a6.e0_2.a(parcel, ignoreSsl);
        j3(6, parcel);
    }

    @Override
    public final void addListener(SessionManagerListener sessionManagerListener) throws RemoteException {
        Parcel parcel = i1();
        // addListener and removeListener write the listener identically and differ only by code, 2
        // versus 3.
        a6.e0_2.c(parcel, sessionManagerListener);
        j3(2, parcel);
    }

    @Override
    public final u5.a_2 getCurrentSessionHandle() {
        // The two handle getters differ only by code, 1 here and 7 below, so each code must stay
        // tied to its method.
        Parcel transactForResult = i3(1, i1());
        u5.a_2 asObjectWrapper = u5.a_2.a_3.i3(transactForResult.readStrongBinder());
        transactForResult.recycle();
        return asObjectWrapper;
    }

    @Override
    public final u5.a_2 getSessionHandle() {
        Parcel transactForResult = i3(7, i1());
        u5.a_2 asObjectWrapper = u5.a_2.a_3.i3(transactForResult.readStrongBinder());
        transactForResult.recycle();
        return asObjectWrapper;
    }

    @Override
    public final void removeListener(SessionManagerListener sessionManagerListener) throws RemoteException {
        Parcel parcel = i1();
        a6.e0_2.c(parcel, sessionManagerListener);
        j3(3, parcel);
    }
}
