/*
 * Declares four calls named after Android service callbacks that can be made across a binder. It
 * also holds a stub base whose static helper turns an IBinder into a ReconnectionService.
 */
package cast.framework;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.zza;

public interface ReconnectionService extends IInterface {
    void onCreate() throws RemoteException;

    int onStartCommand(Intent intent, int flags, int startId) throws RemoteException;

    void onDestroy() throws RemoteException;

    IBinder onBind(Intent intent) throws RemoteException;

    abstract class ReconnectionServiceStub extends zza implements ReconnectionService {

        /**
         * Returns null for a null binder. If queryLocalInterface yields an object that already
         * implements this interface, as in the same process, that object is returned directly;
         * otherwise calls go through a new ReconnectionServiceProxy.
         */
        public static ReconnectionService asReconnectionService(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.IReconnectionService");
            if (queryLocalInterface instanceof ReconnectionService) {
                return (ReconnectionService) queryLocalInterface;
            }
            return new ReconnectionServiceProxy(iBinder);
        }

        protected ReconnectionServiceStub() {
            super(null);
        }
    }
}
