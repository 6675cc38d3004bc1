/*
 * Base for session providers: subclasses decide how sessions are created and whether they are
 * enabled, while the base keeps the context and app id. Remote requests reach
 * SessionProviderBinder through SessionProviderStub and are forwarded to this instance's methods.
 */
package cast.framework;

import android.content.Context;
import android.os.IBinder;

public abstract class SessionProviderBase {
    private final Context context;
    private final String appId;
    /**
     * Created once per provider, so getBinder returns the same object on every call.
     */
    private final SessionProviderBinder binderStub = new SessionProviderBinder();

    protected SessionProviderBase(Context context, String appId) {
        this.context = n5.n_2.j(context).getApplicationContext();
        this.appId = n5.n_2.f(appId);
    }

    public abstract o_2 createSession(String sessionId);
    public abstract boolean isSessionEnabled();

    public final String getAppId() { return this.appId; }
    public final Context getContext() { return this.context; }

    public final IBinder getBinder() {
        return this.binderStub;
    }

    private final class SessionProviderBinder extends SessionProviderStub {
        @Override
        public final u5.a_2 getSessionFor(String sessionId) {
            o_2 session = createSession(sessionId);
            // A null session from createSession becomes a null handle in the reply instead of
            // having l() called on it.
            if (session == null) return null;
            return session.l();
        }

        @Override
        public final int getVersionCode() { return 12451009; }
        @Override
        public final boolean isSessionEnabled() { return SessionProviderBase.this.isSessionEnabled(); }
        @Override
        public final String getAppId() { return SessionProviderBase.this.getAppId(); }
    }
}
