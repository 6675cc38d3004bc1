package cast;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Transaction codes are not sequential and must match the remote controller exactly. Fields are
 * written in parameter order.
 */
public final class CastDeviceControllerProxy extends ProxyBase implements CastDeviceController {

    CastDeviceControllerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.internal.ICastDeviceController");
    }

    @Override
    public final void start() {
        Parcel out = obtainParcel();
        transact(1, out);
    }

    @Override
    public final void disconnect(String deviceId) {
        Parcel out = obtainParcel();
        // The device id is the only field for code 11.
        out.writeString(deviceId);
        transact(11, out);
    }

    @Override
    public final void setVolume(String deviceId, String volume, long opId) {
        Parcel out = obtainParcel();
        out.writeString(deviceId);
        out.writeString(volume);
        out.writeLong(opId);
        transact(9, out);
    }

    @Override
    public final void sendMessage(String uri, f5.d_2 msgData) {
        Parcel out = obtainParcel();
        out.writeString(uri);
        // The Parcelable is written after the uri, so the remote side reads the uri first.
        ParcelUtils.writeParcelable(out, msgData);
        transact(13, out);
    }

    @Override
    public final void launchApplication(String appId, String sessionId, f5.p_2 options) {
        Parcel out = obtainParcel();
        out.writeString(appId);
        out.writeString(sessionId);
        // The Parcelable goes after both strings.
        ParcelUtils.writeParcelable(out, options);
        transact(14, out);
    }

    @Override
    public final void stopApplication(String sessionId) {
        Parcel out = obtainParcel();
        out.writeString(sessionId);
        transact(12, out);
    }

    @Override
    public final void leaveApplication(String sessionId) {
        Parcel out = obtainParcel();
        out.writeString(sessionId);
        transact(5, out);
    }
}
