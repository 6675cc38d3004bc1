package cast.framework;

import android.os.Bundle;
import android.os.Parcel;

public abstract class SessionBridgeStub extends a6.a_2 implements SessionBridge {
    /**
     * The descriptor names ISessionProxy even though the class is SessionBridgeStub. Callers must
     * use that exact string.
     */
    public SessionBridgeStub() { super("com.google.android.gms.cast.framework.ISessionProxy"); }

    @Override
    protected final boolean i1(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                u5.a_2 handle = getSessionHandle();
                reply.writeNoException();
                a6.e0_2.c(reply, handle);
                return true;
            case 2:
                // Codes 2, 3, 7 and 8 each read one Bundle through Bundle.CREATOR and differ only
                // in which callback receives it.
                onSessionMessage(a6.e0_2.b(data, Bundle.CREATOR));
                reply.writeNoException(); return true;
            case 3:
                onSessionStatus(a6.e0_2.b(data, Bundle.CREATOR));
                reply.writeNoException(); return true;
            case 4:
                setSessionActive(a6.e0_2.e(data));
                reply.writeNoException(); return true;
            case 5:
                long timestamp = getSessionTimestamp();
                reply.writeNoException();
                // The timestamp is written as a long after the header, and a reader taking an int
                // would misalign.
                reply.writeLong(timestamp);
                return true;
            case 6:
                // The return value is discarded, and the reply always carries the shared constant.
                getVersionCode();
                reply.writeNoException();
                reply.writeInt(12451009);
                return true;
            case 7:
                onSessionData(a6.e0_2.b(data, Bundle.CREATOR));
                reply.writeNoException(); return true;
            case 8:
                onSessionEvent(a6.e0_2.b(data, Bundle.CREATOR));
                reply.writeNoException(); return true;
            default:
                return false;
        }
    }
}
