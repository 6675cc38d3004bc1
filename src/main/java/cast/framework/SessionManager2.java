/*
 * Declares the session-manager calls that SessionManagerProxy sends over a binder: two handle
 * getters, adding and removing a listener, and a setter for two flags.
 */
package cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionManager2 extends IInterface {
    IObjectWrapper getSessionHandle() throws RemoteException;
    void addListener(SessionManagerListener listener) throws RemoteException;
    void removeListener(SessionManagerListener listener) throws RemoteException;
    IObjectWrapper getCurrentSessionHandle() throws RemoteException;
    void setSessionFlags(boolean flag1, boolean flag2) throws RemoteException;
}
