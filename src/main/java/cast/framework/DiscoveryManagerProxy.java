/*
 * Forwards getDiscoveryHandle through the IBinder given at construction, tagged with the
 * IDiscoveryManager descriptor.
 */
package cast.framework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.cast.zzb;

public final class DiscoveryManagerProxy extends zzb implements DiscoveryManager {
    DiscoveryManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }

    @Override
    public final IObjectWrapper getDiscoveryHandle() throws RemoteException {
        // Sends code 5 with the empty parcel from zza(), then reads one strong binder from the
        // reply and wraps it as an IObjectWrapper. The reply is recycled only after that read.
        Parcel transactForResult = zza(5, zza());
        IObjectWrapper asObjectWrapper = IObjectWrapper.Stub.asInterface(transactForResult.readStrongBinder());
        transactForResult.recycle();
        return asObjectWrapper;
    }
}
