package cast.framework;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface Session extends IInterface {
    boolean isConnecting();

    void setRouteVolume(int newVolume) throws RemoteException;

    void setSessionVolume(int newVolume) throws RemoteException;

    void adjustSessionVolume(int delta) throws RemoteException;

    u5.a_2 getCastDeviceHandle();

    boolean isMuted();

    abstract class SessionStub extends a6.a_2 implements Session {

        /**
         * Null in gives null out, and an in-process binder is returned as is. Any other binder is
         * wrapped in SessionProxy.
         */
        public static Session asSession(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // This descriptor must equal the one SessionProxy passes, or the local lookup never
            // matches.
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
