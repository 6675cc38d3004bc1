/*
 * Declares commands sent to a remote cast device controller; CastDeviceControllerProxy writes each
 * call's arguments into a parcel under its own transaction code, and each method may throw
 * RemoteException from the cross-process call.
 */
package cast;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;

public interface CastDeviceController extends IInterface {

    void start() throws RemoteException;

    void disconnect(String deviceId) throws RemoteException;

    void setVolume(String deviceId, String volume, long opId) throws RemoteException;

    void sendMessage(String uri, LaunchOptions messageData) throws RemoteException;

    void launchApplication(String appId, String sessionId, com.google.android.gms.cast.zzbg options) throws RemoteException;

    void stopApplication(String sessionId) throws RemoteException;

    void leaveApplication(String sessionId) throws RemoteException;
}
