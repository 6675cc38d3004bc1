package cast.framework;

import android.os.IBinder;
import android.os.Parcel;

public final class DiscoveryManagerProxy extends a6.p_2 implements DiscoveryManager {
    DiscoveryManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }

    @Override
    public final u5.a_2 getDiscoveryHandle() {
        // The reply is recycled only after its binder has been read and wrapped. No read may
        // follow the recycle.
        Parcel transactForResult = i3(5, i1());
        u5.a_2 asObjectWrapper = u5.a_2.a_3.i3(transactForResult.readStrongBinder());
        transactForResult.recycle();
        return asObjectWrapper;
    }
}
