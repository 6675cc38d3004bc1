package cast.framework;

import android.os.Parcel;

public abstract class SessionProviderStub extends a6.a_2 implements SessionProvider {
    public SessionProviderStub() { super("com.google.android.gms.cast.framework.ISessionProvider"); }

    @Override
    protected final boolean i1(int code, Parcel data, Parcel reply, int flags) {
        // Codes 1 to 4 map to the four interface methods, and any other code returns false.
        switch (code) {
            case 1:
                // A null string read from the parcel is passed straight to getSessionFor.
                u5.a_2 handle = getSessionFor(data.readString());
                reply.writeNoException();
                a6.e0_2.c(reply, handle);
                return true;
            case 2:
                boolean enabled = isSessionEnabled();
                reply.writeNoException();
                a6.e0_2.a(reply, enabled);
                return true;
            case 3:
                String appId = getAppId();
                reply.writeNoException();
                reply.writeString(appId);
                return true;
            case 4:
                // getVersionCode runs but its value is unused, and the reply always carries
                // 12451009.
                getVersionCode();
                reply.writeNoException();
                reply.writeInt(12451009);
                return true;
            default:
                return false;
        }
    }
}
