/*
 * Receives requests under the ISessionManagerListener descriptor and turns each code into a
 * SessionManagerListener call. Event codes carry a strong binder first, which is turned back into
 * an IObjectWrapper, followed by at most one string, int or boolean. Codes 1 and 11 write a value
 * back instead. Every handled code writes the no-exception marker before any result.
 */
package cast.framework;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.internal.cast.zzd;

public abstract class SessionManagerListenerStub extends zza implements SessionManagerListener {
    public SessionManagerListenerStub() { super("com.google.android.gms.cast.framework.ISessionManagerListener"); }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // The codes are not in the interface's declaration order: 4 is resume, 5 ended, 6 ending,
        // 8 state change, 9 suspended and 10 resume failure. Any new code must match the sender's
        // numbering, not the method list.
        switch (code) {
            case 1:
                IObjectWrapper handle = getListenerHandle();
                reply.writeNoException();
                zzd.zza(reply, handle);
                return true;
            case 2:
                onSessionStartingWithHandle(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 3:
                // Java evaluates arguments left to right, so the binder is read before the string,
                // matching the order the sender wrote them.
                onSessionStartFailedWithMessage(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;
            case 4:
                onSessionResumed(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                return true;
            case 5:
                onSessionEndedWithHandle(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 6:
                onSessionEndingWithId(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                return true;
            case 7:
                onSessionEndFailedWithMessage(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;
            case 8:
                onSessionStateChangedWithHandle(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), zzd.zza(data));
                reply.writeNoException();
                return true;
            case 9:
                onSessionSuspendedWithId(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                return true;
            case 10:
                onSessionResumeFailedWithId(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                return true;
            case 11:
                // getVersionCode runs but its result is dropped, and 12451009 is written
                // regardless.
                getVersionCode();
                reply.writeNoException();
                reply.writeInt(12451009);
                return true;
            default:
                return false;
        }
    }
}
