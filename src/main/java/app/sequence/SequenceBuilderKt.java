/*
 * Builds lazy sequences from a coroutine block. buildIterator creates a SequenceBuilderIterator,
 * passes it to createCoroutine in both argument positions, and stores the resulting step with
 * setNextStep before returning it. buildSequence calls buildIterator on every iterator() call, so
 * each iteration reruns the block from the start.
 */
package app.sequence;

import app.results.Function2;

import java.util.Iterator;

import base.Unit;
import checks.Preconditions;
import coroutines.Continuation;
import intrinsics.CoroutineIntrinsics;

class SequenceBuilderKt {
    public static final <T> Iterator<T> buildIterator(Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ?> block) {
        Preconditions.checkNotNull(block, "block");

        SequenceBuilderIterator<T> iterator = new SequenceBuilderIterator<>();
        iterator.setNextStep(CoroutineIntrinsics.createCoroutine(block, iterator, iterator));
        return iterator;
    }

    public static <T> Sequence<T> buildSequence(Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ?> block) {
        Preconditions.checkNotNull(block, "block");

        return new Sequence<T>() {
            @Override public Iterator<T> iterator() {
                return buildIterator(block);
            }
        };
    }
}
