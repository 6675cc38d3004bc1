package cast.framework;

import android.os.IInterface;

/**
 * SessionManagerListenerStub dispatches codes 1 to 11 to these methods. Every callback that takes
 * arguments takes the session handle first.
 */
public interface SessionManagerListener extends IInterface {
    u5.a_2 getListenerHandle();
    int getVersionCode();
    void onSessionStartingWithHandle(u5.a_2 handle);
    void onSessionStartFailedWithMessage(u5.a_2 handle, String message);
    void onSessionResumed(u5.a_2 handle, int appInfo);
    void onSessionResumeFailedWithId(u5.a_2 handle, int code);
    void onSessionEndingWithId(u5.a_2 handle, int code);
    void onSessionEndedWithHandle(u5.a_2 handle);
    void onSessionEndFailedWithMessage(u5.a_2 handle, String message);
    void onSessionSuspendedWithId(u5.a_2 handle, int code);
    void onSessionStateChangedWithHandle(u5.a_2 handle, boolean flag);
}
