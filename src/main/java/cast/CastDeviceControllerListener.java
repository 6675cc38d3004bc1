/*
 * Declares events a remote cast device controller reports back to this process.
 * CastDeviceControllerListenerStub unpacks each incoming transaction into one of these calls, so
 * implementations receive ready-made values; all return void, none declares RemoteException, and
 * the stub writes no reply for them.
 */
package cast;

import android.os.IInterface;

import com.google.android.gms.cast.ApplicationMetadata;

public interface CastDeviceControllerListener extends IInterface {

    void onApplicationConnected(int statusCode);

    void onApplicationStopped(String appId, String sessionId);

    void onDisconnected(int reason);

    void onDeviceStatus(ApplicationMetadata context, String sessionId, String applicationName, boolean connected);

    void onVolumeUpdated(String deviceId, double volume, boolean isMuted);

    void onMessageReceived(String namespace, byte[] message);

    void onDeviceInfo(com.google.android.gms.cast.internal.zzu deviceInfo);

    void onStatusError(int statusCode);

    void onErrorCode(int errorCode);

    void onActiveInputChanged(int state);

    void onStatusChanged(com.google.android.gms.cast.internal.zzb status);

    void onTextMessage(String namespace, long opId);

    void onDataReceived(String namespace, long opId, int type);
}
