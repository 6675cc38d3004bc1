/*
 * Holds one non-null value and passes it to onDispose at most once. dispose swaps the value for
 * null with getAndSet, so repeated or concurrent calls run onDispose only for the caller that got
 * the value, and a null value means disposed.
 */
package app.disposable;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;

abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {

  ReferenceDisposable(T value) {
    super(ObjectHelper.requireNonNull(value, "value is null"));
  }

  public final boolean isDisposed() {
    return get() == null;
  }

  protected abstract void onDispose(T value);

  @Override
  public final void dispose() {
    if (get() != null) {
      T v = getAndSet(null);
      if (v != null) {
        onDispose(v);
      }
    }
  }
}
