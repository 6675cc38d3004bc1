package cast;

import android.os.IInterface;

/**
 * Each method here maps to a fixed transaction code in CastDeviceControllerProxy; change both
 * together.
 */
public interface CastDeviceController extends IInterface {

    void start();

    void disconnect(String deviceId);

    void setVolume(String deviceId, String volume, long opId);

    void sendMessage(String uri, f5.d_2 messageData);

    void launchApplication(String appId, String sessionId, f5.p_2 options);

    void stopApplication(String sessionId);

    void leaveApplication(String sessionId);
}
