/*
 * Client-side Binder proxy for the remote cast device controller: each method gets a parcel from
 * zza(), writes its arguments in parameter order and hands the parcel with a fixed transaction
 * code to zzb. The codes used are 1, 5, 9, 11, 12, 13 and 14, so they do not follow method order
 * and must match the receiver's numbering.
 */
package cast;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.internal.cast.zzb;
import com.google.android.gms.internal.cast.zzd;

public final class CastDeviceControllerProxy extends zzb implements CastDeviceController {

    CastDeviceControllerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.internal.ICastDeviceController");
    }

    @Override
    public final void start() throws RemoteException {
        Parcel out = zza();
        zzb(1, out);
    }

    @Override
    public final void disconnect(String deviceId) throws RemoteException {
        Parcel out = zza();
        out.writeString(deviceId);
        zzb(11, out);
    }

    @Override
    public final void setVolume(String deviceId, String volume, long opId) throws RemoteException {
        Parcel out = zza();
        out.writeString(deviceId);
        out.writeString(volume);
        out.writeLong(opId);
        zzb(9, out);
    }

    @Override
    public final void sendMessage(String uri, LaunchOptions msgData) throws RemoteException {
        Parcel out = zza();
        out.writeString(uri);
        // The LaunchOptions object is written after the uri string, so the receiver has to read
        // them in that order.
        zzd.zza(out, msgData);
        zzb(13, out);
    }

    @Override
    public final void launchApplication(String appId, String sessionId, com.google.android.gms.cast.zzbg options) throws RemoteException {
        Parcel out = zza();
        out.writeString(appId);
        out.writeString(sessionId);
        // Two strings go first, then the options object, all under code 14.
        zzd.zza(out, options);
        zzb(14, out);
    }

    @Override
    public final void stopApplication(String sessionId) throws RemoteException {
        Parcel out = zza();
        out.writeString(sessionId);
        zzb(12, out);
    }

    @Override
    public final void leaveApplication(String sessionId) throws RemoteException {
        Parcel out = zza();
        out.writeString(sessionId);
        zzb(5, out);
    }
}
