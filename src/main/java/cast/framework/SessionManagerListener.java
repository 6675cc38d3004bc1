/*
 * Declares the session events SessionManagerListenerStub delivers. Each event carries the session
 * as an IObjectWrapper handle, some with an extra string, int or boolean, alongside getters for
 * the listener's own handle and version.
 */
package cast.framework;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionManagerListener extends IInterface {
    IObjectWrapper getListenerHandle();
    /**
     * SessionManagerListenerStub ignores this return value and always replies with 12451009.
     */
    int getVersionCode();
    void onSessionStartingWithHandle(IObjectWrapper handle);
    void onSessionStartFailedWithMessage(IObjectWrapper handle, String message);
    void onSessionResumed(IObjectWrapper handle, int appInfo);
    void onSessionResumeFailedWithId(IObjectWrapper handle, int code);
    void onSessionEndingWithId(IObjectWrapper handle, int code);
    void onSessionEndedWithHandle(IObjectWrapper handle);
    void onSessionEndFailedWithMessage(IObjectWrapper handle, String message);
    void onSessionSuspendedWithId(IObjectWrapper handle, int code);
    void onSessionStateChangedWithHandle(IObjectWrapper handle, boolean flag);
}
