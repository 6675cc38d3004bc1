/*
 * Result type built on ResultBase for a k5.f_2 client; createFailedResult returns the given Status
 * itself as the failed k5.j_2 result.
 */
package cast;

import com.google.android.gms.common.api.Status;

public class MediaRouterResult extends ResultBase {

    public MediaRouterResult(k5.f_2 client) {
        super(client);
    }

    protected void doExecute(k5.a_2.b_2 call) {
        throw new AbstractMethodError();
    }

    @Override
    public k5.j_2 createFailedResult(Status status) {
        return status;
    }

    public void setRequestHandler(RequestHandler handler) {
        throw null;
    }
}
