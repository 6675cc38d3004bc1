package cast.framework;

import android.os.IInterface;

public interface SessionProvider extends IInterface {
    u5.a_2 getSessionFor(String sessionId);
    boolean isSessionEnabled();
    String getAppId();
    /**
     * SessionProviderStub replies with a fixed constant, not with this method's return value.
     */
    int getVersionCode();
}
