/*
 * Wraps a sequence so that iterator() succeeds at most once. The atomic getAndSet of the held
 * sequence to null makes this hold even when threads race, and every later call throws
 * IllegalStateException.
 */
package app.sequence;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

public final class ConstrainedOnceSequence<T> implements Sequence<T> {
    private final AtomicReference<Sequence<T>> sequenceRef;

    public ConstrainedOnceSequence(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNull(sequence, "sequence");

        this.sequenceRef = new AtomicReference<>((Sequence<T>) sequence);
    }

    @Override
    public Iterator<T> iterator() {
        final Sequence<T> sequence = sequenceRef.getAndSet(null);
        if (sequence == null) throw new IllegalStateException("This sequence can be consumed only once.");

        return sequence.iterator();
    }
}
