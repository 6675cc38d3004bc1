/*
 * Declares session queries and volume commands, plus a stub base whose asSession helper adapts an
 * IBinder. The helper reuses a same-process implementation when queryLocalInterface provides one
 * and otherwise wraps the binder in a SessionProxy.
 */
package cast.framework;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.cast.zza;

public interface Session extends IInterface {
    boolean isConnecting() throws RemoteException;

    void setRouteVolume(int newVolume) throws RemoteException;

    void setSessionVolume(int newVolume) throws RemoteException;

    void adjustSessionVolume(int delta) throws RemoteException;

    IObjectWrapper getCastDeviceHandle() throws RemoteException;

    boolean isMuted() throws RemoteException;

    abstract class SessionStub extends zza implements Session {

        public static Session asSession(IBinder iBinder) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ISession");
            if (queryLocalInterface instanceof Session) {
                return (Session) queryLocalInterface;
            }
            return new SessionProxy(iBinder);
        }

        protected SessionStub() {
            super(null);
        }
    }
}
