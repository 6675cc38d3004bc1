/*
 * Adapts a Single's outcome to two consumers: the success value goes to the first and the error to
 * the second, and the observer doubles as the Disposable a caller keeps to cancel. The upstream
 * Disposable sits in the object's own AtomicReference slot, filled once by onSubscribe, and either
 * terminal event swaps in the disposed marker before calling its consumer.
 */
package app.callback;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An observer that passes the value or the error to the matching consumer.
 *
 * @param <T> the value type
 */
public final class CallbackObserver<T> extends AtomicReference<Disposable>
implements SingleObserver<T>, Disposable {


    final Consumer<? super T> onNextConsumer;

    final Consumer<? super Throwable> onErrorConsumer;

    public CallbackObserver(Consumer<? super T> onNextConsumer, Consumer<? super Throwable> onErrorConsumer) {
        this.onNextConsumer = onNextConsumer;
        this.onErrorConsumer = onErrorConsumer;
    }

    @Override
    public void onSuccess(T t) {
        // Marking disposed first makes isDisposed true inside the consumer and turns a later
        // dispose into a no-op, since the upstream has already finished.
        lazySet(DisposableHelper.DISPOSED);
        try {
            onNextConsumer.accept(t);
        } catch (Throwable ex) {
            // Fatal errors are rethrown; any other consumer failure has nowhere downstream to go,
            // so it goes to the global RxJava error handler.
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }

    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onError(Throwable e) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            onErrorConsumer.accept(e);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // The original error and the consumer's own failure are reported together.
            RxJavaPlugins.onError(new CompositeException(e, ex));
        }
    }
}
