package cast.framework;

import android.os.IInterface;

public interface DiscoveryManager extends IInterface {
    /**
     * Returns the discovery handle as a u5.a_2 wrapper, not the manager itself.
     */
    u5.a_2 getDiscoveryHandle();
}
