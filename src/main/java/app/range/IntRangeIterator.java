package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/** An iterator over a progression of values of type `Int`. */
public final class IntRangeIterator extends IntIterator {
  private final int step;
  private final int last;

  private boolean hasRemaining;
  private int next;

  public IntRangeIterator(int start, int last, int step) {
    this.step = step;
    this.last = last;
    // Empty when start already lies past last in the step's direction, e.g. start 5, last 3, step
    // 1.
    this.hasRemaining = (step > 0) ? (start <= last) : (start >= last);
    this.next = hasRemaining ? start : last;
  }

  @Override
  public boolean hasNext() {
    return hasRemaining;
  }

  /**
   * Returns the next element in the iteration without boxing.
   *
   * @throws NoSuchElementException if there are no more elements.
   */
  @Override
  public int nextInt() {
    int value = next;
    // Iteration ends only when next equals last exactly, so last must be reachable from start in
    // whole steps, e.g. 0, 2, 4 with last 4 and step 2.
    if (value == last) {
      if (!hasRemaining) throw new NoSuchElementException();
      hasRemaining = false;
    } else {
      next += step;
    }
    return value;
  }
}
