package cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface DiscoveryManager extends IInterface {
    /**
     * Returns the discovery handle as an IObjectWrapper, not the manager itself.
     */
    IObjectWrapper getDiscoveryHandle() throws RemoteException;
}
