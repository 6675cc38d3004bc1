/*
 * Adapts a bare iterator into a sequence. The wrapper would hand out the same iterator on every
 * call, so asSequence passes it through constrainOnce, which returns an existing
 * ConstrainedOnceSequence as it is instead of wrapping it twice.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

class IteratorSequencesKt extends IteratorSequenceBase {
    public static <T> Sequence<T> asSequence(final Iterator<? extends T> iterator) {
        Intrinsics.checkNotNull(iterator, "<this>");

        return constrainOnce(new Sequence<T>() {
            @Override public Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        });
    }

    public static final <T> Sequence<T> constrainOnce(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNull(sequence, "<this>");

        return sequence instanceof ConstrainedOnceSequence
            ? (Sequence<T>) sequence
            : new ConstrainedOnceSequence<>(sequence);
    }
}
