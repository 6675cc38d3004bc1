/*
 * Receiver for sequence-building blocks. yieldAllSequence forwards the sequence's iterator to
 * yieldAllIterator and returns the suspension marker when that call suspends, and otherwise
 * Unit.INSTANCE, whatever was returned.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.sequences.Sequence;

public abstract class SequenceScope<T> {
    public abstract Object yieldValue(T value, Continuation<? super Unit> completion);

    public abstract Object yieldAllIterator(Iterator<? extends T> iterator, Continuation<? super Unit> completion);

    public final Object yieldAllSequence(Sequence<? extends T> sequence, Continuation<? super Unit> completion) {
        Object result = yieldAllIterator(sequence.iterator(), completion);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
