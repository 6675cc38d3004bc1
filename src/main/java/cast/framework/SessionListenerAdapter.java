/*
 * Wraps one a_2 as a c0_2. G and K forward to the wrapped object, d reports the constant 12451009,
 * and j exposes the wrapped object through u5.b_2.k3.
 */
package cast.framework;

public final class SessionListenerAdapter extends c0_2 {
    private final a_2 listener;

    public SessionListenerAdapter(a_2 listener) {
        this.listener = listener;
    }

    @Override
    public final void G() {
        this.listener.G();
    }

    @Override
    public final void K() {
        this.listener.K();
    }

    @Override
    public final int d() {
        return 12451009;
    }

    @Override
    public final u5.a_2 j() {
        return u5.b_2.k3(this.listener);
    }
}
