package cast;

import android.os.IInterface;

/**
 * Calls are dispatched by CastDeviceControllerListenerStub by transaction code. A new method needs
 * a matching case there, reading its arguments in the same order.
 */
public interface CastDeviceControllerListener extends IInterface {

    void onApplicationConnected(int statusCode);

    void onApplicationStopped(String appId, String sessionId);

    void onDisconnected(int reason);

    void onDeviceStatus(f5.a_2 context, String sessionId, String applicationName, boolean connected);

    void onVolumeUpdated(String deviceId, double volume, boolean isMuted);

    void onMessageReceived(String namespace, byte[] message);

    void onDeviceInfo(DeviceInfo deviceInfo);

    void onStatusError(int statusCode);

    void onErrorCode(int errorCode);

    void onActiveInputChanged(int state);

    void onStatusChanged(ApplicationStatus status);

    void onTextMessage(String namespace, long opId);

    void onDataReceived(String namespace, long opId, int type);
}
