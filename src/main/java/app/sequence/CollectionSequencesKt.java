/*
 * Turns a sequence into a list by draining its iterator into a collection. collectTo appends each
 * element in iteration order to any destination and returns that same destination. toMutableList
 * uses a fresh ArrayList, and toList passes that result through optimizeReadOnlyList. Each call
 * takes one iterator, so a once-only sequence can be converted only once.
 */
package app.sequence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

class CollectionSequencesKt extends CollectionSequenceBase {
    public static final <T, C extends Collection<? super T>> C collectTo(Sequence<? extends T> sequence, C destination) {
        Intrinsics.checkNotNull(sequence, "<this>");
        Intrinsics.checkNotNull(destination, "destination");

        for (Iterator<? extends T> iterator = sequence.iterator(); iterator.hasNext(); ) destination.add(iterator.next());
        return destination;
    }

    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNull(sequence, "<this>");
        return CollectionsKt.optimizeReadOnlyList(toMutableList(sequence));
    }

    public static final <T> List<T> toMutableList(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNull(sequence, "<this>");

        return collectTo(sequence, new ArrayList<T>());
    }
}
