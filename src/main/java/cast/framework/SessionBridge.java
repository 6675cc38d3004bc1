/*
 * Declares the calls SessionBridgeStub dispatches: three getters, four Bundle callbacks and a
 * setter for an active flag.
 */
package cast.framework;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionBridge extends IInterface {
    IObjectWrapper getSessionHandle();
    int getVersionCode();
    void onSessionStatus(Bundle bundle);
    void onSessionEvent(Bundle bundle);
    void onSessionData(Bundle bundle);
    void onSessionMessage(Bundle bundle);
    void setSessionActive(boolean active);
    long getSessionTimestamp();
}
