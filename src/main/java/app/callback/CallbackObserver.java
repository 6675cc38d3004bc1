package app.callback;

import ib.d_2;

import java.util.concurrent.atomic.AtomicReference;

import app.disposable.b_2;

import nb.c_2;

/**
 * An observer that passes the value or the error to the matching consumer.
 *
 * @param <T> the value type
 */
public final class CallbackObserver<T> extends AtomicReference<b_2>
implements d_2<T>, b_2 {


    final c_2<? super T> onNextConsumer;

    final c_2<? super Throwable> onErrorConsumer;

    public CallbackObserver(c_2<? super T> onNextConsumer, c_2<? super Throwable> onErrorConsumer) {
        this.onNextConsumer = onNextConsumer;
        this.onErrorConsumer = onErrorConsumer;
    }

    @Override
    public void a(T t) {
        // The reference is set before the consumer runs, so a consumer that throws still leaves
        // this observer marked DISPOSED.
        lazySet(ob.b_2.DISPOSED);
        try {
            onNextConsumer.accept(t);
        } catch (Throwable ex) {
            // Failures from the value consumer are caught here and never reach the caller.
            mb.b_2.b(ex);
            ub.a_2.j(ex);
        }

    }

    @Override
    public void b(b_2 d) {
        ob.b_2.h(this, d);
    }

    @Override
    public void d() {
        ob.b_2.e(this);
    }

    @Override
    public void onError(Throwable e) {
        lazySet(ob.b_2.DISPOSED);
        try {
            onErrorConsumer.accept(e);
        } catch (Throwable ex) {
            mb.b_2.b(ex);
            ub.a_2.j(new mb.a_2(e, ex));
        }
    }
}
