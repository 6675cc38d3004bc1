package app.disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;

/**
 * A disposable container that can hold onto multiple other disposables.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {


    /**
     * Created on the first add and set to null on dispose. A null set means either nothing was
     * added yet or the container is disposed.
     */
    OpenHashSet<Disposable> disposables;

    /**
     * Volatile so that the unlocked fast-path checks in dispose, add and remove see a dispose made
     * on another thread.
     */
    volatile boolean disposed;

    /**
     * After this call, adding Disposables will dispose them immediately.
     */
    @Override
    public void dispose() {
        // Double-checked: this unlocked read skips the lock once disposed, and the re-check under
        // the lock lets only one caller take the set.
        if (disposed) {
            return;
        }
        OpenHashSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = disposables;
            disposables = null;
        }

        // Runs outside the lock, so the members' dispose code never runs while this container's
        // monitor is held.
        disposeAll(set);
    }

    /**
     * True if the container is disposed and no new disposables can be added.
     */
    public boolean isDisposed() {
        return disposed;
    }


    /**
     * Disposes every member even when some throw. A fatal error is rethrown at once; of the others,
     * one goes through ExceptionHelper.wrapOrThrow and several become a CompositeException.
     */
    void disposeAll(final OpenHashSet<Disposable> set) {
        if (set == null) {
            return;
        }

        List<Throwable> errors = null;

      // Works on an array snapshot, so the set itself is not walked while members dispose.
      for (Object o : set.keys()) {
        if (o instanceof Disposable) {
          try {
            ((Disposable) o).dispose();
          } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            if (errors == null) {
              errors = new ArrayList<>();
            }
            errors.add(ex);
          }
        }
      }

      if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    /**
     * Add a disposable object if the container hasn't been disposed.
     * <p>
     * If the container has been disposed, calling {@code add} will
     * automatically call {@link Disposable#dispose dispose} on the {@code disposable}
     * passed.
     *
     * @param d the disposable to add, not {@code null}
     * @return {@code true} if the disposable was added, {@code false} if the container
     * has been disposed
     */
    @Override
    public boolean add(Disposable d) {
        ObjectHelper.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet<Disposable> set = disposables;
                    if (set == null) {
                        set = new OpenHashSet<>();
                        disposables = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        // Reached only when the container is disposed: the item is disposed at once instead of
        // being stored.
        d.dispose();
        return false;
    }

    /**
     * Remove a disposable from this container without disposing it.
     *
     * @param d the disposable to remove, not {@code null}
     * @return {@code true} if the operation was successful,
     * {@code false} if the disposable was not found in the container
     */
    @Override
    public boolean remove(Disposable d) {
        ObjectHelper.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            OpenHashSet<Disposable> set = disposables;
            // A null set here means nothing was ever added, because disposal was already ruled out
            // under the lock.
            if (set == null || !set.remove(d)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Atomically remove the given Disposables from the container and
     * dispose them.
     *
     * @param d the disposable to dispose and remove, not {@code null}
     * @return {@code true} if the operation was successful, {@code false} if the disposable was not found in the container
     */
    @Override
    public boolean delete(Disposable d) {
        // Disposes only an item that was actually removed, so an absent item, or one already taken
        // by dispose(), is not disposed again by this call.
        if (remove(d)) {
            d.dispose();
            return true;
        }
        return false;
    }
}
