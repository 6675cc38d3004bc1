/*
 * Receives incoming requests under the ISessionProxy descriptor and routes each code to a
 * SessionBridge method. It unpacks Bundle or boolean arguments and writes any result after the
 * no-exception marker. Subclasses supply the method bodies.
 */
package cast.framework;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.internal.cast.zzd;

public abstract class SessionBridgeStub extends zza implements SessionBridge {
    public SessionBridgeStub() { super("com.google.android.gms.cast.framework.ISessionProxy"); }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                IObjectWrapper handle = getSessionHandle();
                reply.writeNoException();
                zzd.zza(reply, handle);
                return true;
            // The codes do not follow the interface's method order: 2 is the message callback, 3
            // status, 7 data and 8 event.
            case 2:
                onSessionMessage(zzd.zza(data, Bundle.CREATOR));
                reply.writeNoException(); return true;
            case 3:
                onSessionStatus(zzd.zza(data, Bundle.CREATOR));
                reply.writeNoException(); return true;
            case 4:
                // The boolean is unpacked by zzd.zza(data), with no Bundle creator.
                setSessionActive(zzd.zza(data));
                reply.writeNoException(); return true;
            case 5:
                long timestamp = getSessionTimestamp();
                reply.writeNoException();
                reply.writeLong(timestamp);
                return true;
            case 6:
                // The value getVersionCode returns is discarded, and the reply always carries the
                // constant 12451009.
                getVersionCode();
                reply.writeNoException();
                reply.writeInt(12451009);
                return true;
            case 7:
                onSessionData(zzd.zza(data, Bundle.CREATOR));
                reply.writeNoException(); return true;
            case 8:
                onSessionEvent(zzd.zza(data, Bundle.CREATOR));
                reply.writeNoException(); return true;
            // Any other code returns false and is left unhandled by this switch.
            default:
                return false;
        }
    }
}
