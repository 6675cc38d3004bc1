package cast.framework;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionProvider extends IInterface {
    IObjectWrapper getSessionFor(String sessionId);
    boolean isSessionEnabled();
    String getAppId();
    /**
     * SessionProviderStub replies with a fixed constant, not with this method's return value.
     */
    int getVersionCode();
}
