/*
 * Receives progress reports for a bitmap fetch over Binder: code 1 passes two longs to
 * publishProgress, code 2 calls getVersion and replies with the constant 12451009, and other codes
 * return false.
 */
package cast;

import android.os.Parcel;

public abstract class FetchBitmapTaskProgressPublisherStub extends BinderStub implements FetchBitmapTaskProgressPublisher {

    public FetchBitmapTaskProgressPublisherStub() {
        super("com.google.android.gms.cast.framework.media.internal.IFetchBitmapTaskProgressPublisher");
    }

    @Override
    protected final boolean onTransactRequest(int code, Parcel in, Parcel out, int flags) {
        switch (code) {
            case 1:
                publishProgress(in.readLong(), in.readLong());
                break;
            case 2:
                getVersion();
                out.writeNoException();
                out.writeInt(12451009);
                return true;
            default:
                return false;
        }
        // Only code 1 reaches here, so its reply carries just the no-exception marker.
        out.writeNoException();
        return true;
    }
}
