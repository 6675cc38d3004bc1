/*
 * Server side of the remote media router: dispatchTransaction decodes each transaction code from 1
 * to 11 into a call on the abstract MediaRouter methods that MediaRouterImpl supplies. Calls
 * without a result fall through to a shared no-exception reply, while codes 4, 7, 8, 9 and 10
 * write their result after that marker and return early.
 */
package cast;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.internal.cast.zzd;

public abstract class MediaRouterStub extends zza implements MediaRouter {

    public MediaRouterStub() {
        super("com.google.android.gms.cast.framework.internal.IMediaRouter");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        boolean resultBool;
        switch (code) {
            case 1: {
                Bundle selector = zzd.zza(in, Bundle.CREATOR);
                // The callback binder follows the selector bundle in the parcel, so the bundle
                // must be read first.
                IBinder binder = in.readStrongBinder();
                MediaRouterCallback callback;
                if (binder == null) {
                    // A null binder reaches addCallback as a null callback.
                    callback = null;
                } else {
                    // Use the local implementation when the binder lives in this process
                    IInterface local = binder.queryLocalInterface("com.google.android.gms.cast.framework.internal.IMediaRouterCallback");
                    // Otherwise the binder is wrapped in a MediaRouterCallbackProxy so events
                    // travel back across processes.
                    callback = local instanceof MediaRouterCallback ? (MediaRouterCallback) local : new MediaRouterCallbackProxy(binder);
                }
                addCallback(selector, callback);
                break;
            }
            case 2:
                notifyRouteChanged(zzd.zza(in, Bundle.CREATOR), in.readInt());
                break;
            case 3:
                removeCallback(zzd.zza(in, Bundle.CREATOR));
                break;
            case 4:
                resultBool = canHandleRoute(zzd.zza(in, Bundle.CREATOR), in.readInt());
                out.writeNoException();
                zzd.writeBoolean(out, resultBool);
                return true;
            case 5:
                removeRoute(in.readString());
                break;
            case 6:
                selectDefaultRoute();
                break;
            case 7:
                resultBool = isSelectedRoute();
                out.writeNoException();
                zzd.writeBoolean(out, resultBool);
                return true;
            case 8:
                Bundle resultBundle = getRouteInfo(in.readString());
                out.writeNoException();
                // A null bundle from getRouteInfo, returned when no route matches, is passed to
                // zzd.zzb as well.
                zzd.zzb(out, resultBundle);
                return true;
            case 9:
                String resultString = getRouteId();
                out.writeNoException();
                out.writeString(resultString);
                return true;
            case 10:
                getVersion();
                out.writeNoException();
                // The reply is the constant 12451009, the same value MediaRouterImpl.getVersion
                // returns.
                out.writeInt(12451009);
                return true;
            case 11:
                clearCallbacks();
                break;
            default:
                // Unknown codes return false and write nothing to out.
                return false;
        }
        out.writeNoException();
        return true;
    }
}
