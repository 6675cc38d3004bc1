/*
 * Receives requests under the ISessionProvider descriptor and maps codes 1 to 4 onto
 * SessionProvider. Code 1 returns a session handle for a session ID read from the request; codes 2
 * to 4 return the enabled flag, the app ID and the version.
 */
package cast.framework;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.internal.cast.zzd;

public abstract class SessionProviderStub extends zza implements SessionProvider {
    public SessionProviderStub() { super("com.google.android.gms.cast.framework.ISessionProvider"); }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                IObjectWrapper handle = getSessionFor(data.readString());
                reply.writeNoException();
                zzd.zza(reply, handle);
                return true;
            case 2:
                boolean enabled = isSessionEnabled();
                reply.writeNoException();
                zzd.writeBoolean(reply, enabled);
                return true;
            case 3:
                String appId = getAppId();
                reply.writeNoException();
                reply.writeString(appId);
                return true;
            case 4:
                // The returned version is not used; the reply carries 12451009, the same value
                // SessionProviderBase's binder returns.
                getVersionCode();
                reply.writeNoException();
                reply.writeInt(12451009);
                return true;
            default:
                return false;
        }
    }
}
