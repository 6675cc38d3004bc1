package cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Which remote method is reached depends on the codes in SessionManagerProxy, not on declaration
 * order here.
 */
public interface SessionManager2 extends IInterface {
    u5.a_2 getSessionHandle();
    void addListener(SessionManagerListener listener) throws RemoteException;
    void removeListener(SessionManagerListener listener) throws RemoteException;
    u5.a_2 getCurrentSessionHandle();
    void setSessionFlags(boolean flag1, boolean flag2) throws RemoteException;
}
