/*
 * Single entry point that forwards unchanged: sequence goes to buildSequence, asSequence to the
 * once-only iterator adapter, and toList to the collection conversion.
 */
package app.sequence;

import app.results.Function2;

import java.util.Iterator;
import java.util.List;

import base.Unit;
import coroutines.Continuation;

public final class SequencesKt extends CollectionSequencesKt {
    public static <T> Sequence<T> sequence(Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ?> block) {
        return SequenceBuilderKt.buildSequence(block);
    }

    public static <T> Sequence<T> asSequence(Iterator<? extends T> iterator) {
        return IteratorSequencesKt.asSequence(iterator);
    }

    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        return CollectionSequencesKt.toList(sequence);
    }
}
