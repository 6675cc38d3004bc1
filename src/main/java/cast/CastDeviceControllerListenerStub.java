/*
 * Receives cast controller events over Binder and forwards them to the abstract
 * CastDeviceControllerListener methods a subclass implements. dispatchTransaction maps each
 * transaction code from 1 to 13 to one callback, reading its arguments from the incoming parcel in
 * the order the sender wrote them.
 */
package cast;

import android.os.Parcel;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.internal.cast.zzd;

public abstract class CastDeviceControllerListenerStub extends zza implements CastDeviceControllerListener {
    public CastDeviceControllerListenerStub() {
        super("com.google.android.gms.cast.internal.ICastDeviceControllerListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        // Known codes return true without writing anything to out; any other code returns false.
        switch (code) {
            case 1:
                onActiveInputChanged(in.readInt());
                break;
            case 2:
                // Reads the parcelled ApplicationMetadata first, then two strings, then a boolean;
                // changing this order would misread every later field.
                onDeviceStatus(zzd.zza(in, ApplicationMetadata.CREATOR), in.readString(), in.readString(), zzd.zza(in));
                break;
            case 3:
                onErrorCode(in.readInt());
                break;
            case 4:
                onVolumeUpdated(in.readString(), in.readDouble(), zzd.zza(in));
                break;
            case 5:
                onApplicationStopped(in.readString(), in.readString());
                break;
            case 6:
                onMessageReceived(in.readString(), in.createByteArray());
                break;
            case 7:
                onApplicationConnected(in.readInt());
                break;
            case 8:
                onDisconnected(in.readInt());
                break;
            case 9:
                onStatusError(in.readInt());
                break;
            case 10:
                // Codes 10 and 11 both start with a string and a long; only code 10 reads an extra
                // int after them.
                onDataReceived(in.readString(), in.readLong(), in.readInt());
                break;
            case 11:
                onTextMessage(in.readString(), in.readLong());
                break;
            case 12:
                onStatusChanged(zzd.zza(in, com.google.android.gms.cast.internal.zzb.CREATOR));
                break;
            case 13:
                onDeviceInfo(zzd.zza(in, com.google.android.gms.cast.internal.zzu.CREATOR));
                break;
            default:
                return false;
        }
        return true;
    }
}
