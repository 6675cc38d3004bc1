package cast.framework;

import android.os.Parcel;

public abstract class SessionManagerListenerStub extends a6.a_2 implements SessionManagerListener {
    public SessionManagerListenerStub() { super("com.google.android.gms.cast.framework.ISessionManagerListener"); }

    @Override
    protected final boolean i1(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                u5.a_2 handle = getListenerHandle();
                // The header goes first so the caller can check for an exception before reading
                // the handle.
                reply.writeNoException();
                a6.e0_2.c(reply, handle);
                return true;
            case 2:
                onSessionStartingWithHandle(u5.a_2.a_3.i3(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 3:
                // The binder is read before the string, and these reads must follow the sender's
                // write order.
                onSessionStartFailedWithMessage(u5.a_2.a_3.i3(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;
            case 4:
                onSessionResumed(u5.a_2.a_3.i3(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                return true;
            case 5:
                onSessionEndedWithHandle(u5.a_2.a_3.i3(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 6:
                onSessionEndingWithId(u5.a_2.a_3.i3(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                return true;
            case 7:
                onSessionEndFailedWithMessage(u5.a_2.a_3.i3(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;
            case 8:
                // Code 8 reads a boolean after the handle, while codes 4, 6, 9 and 10 read an int
                // there.
                onSessionStateChangedWithHandle(u5.a_2.a_3.i3(data.readStrongBinder()), a6.e0_2.e(data));
                reply.writeNoException();
                return true;
            case 9:
                onSessionSuspendedWithId(u5.a_2.a_3.i3(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                return true;
            case 10:
                onSessionResumeFailedWithId(u5.a_2.a_3.i3(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                return true;
            case 11:
                // The reply carries the constant 12451009 whatever getVersionCode returns. It must
                // match the value in the other stubs.
                getVersionCode();
                reply.writeNoException();
                reply.writeInt(12451009);
                return true;
            default:
                // Unknown codes return false, so they are reported as unhandled.
                return false;
        }
    }
}
