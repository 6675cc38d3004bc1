/*
 * A closed int range with step 1, built on IntProgression. A range whose first element exceeds its
 * last is empty, as EMPTY (1..0) is. All empty ranges compare equal and hash to -1; other ranges
 * compare and hash by their bounds, so 2..5 hashes to 31 * 2 + 5 = 67. contains tests both bounds
 * inclusively.
 */
package app.range;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression {

  public static final Companion companion = new Companion(null);
  private static final IntRange EMPTY = new IntRange(1, 0);


  public IntRange(int start, int endInclusive) {
    super(start, endInclusive, 1);
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof IntRange) {
      if (isEmpty() && ((IntRange) other).isEmpty()) return true;
      return getFirst() == ((IntRange) other).getFirst() && getLast() == ((IntRange) other).getLast();
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (isEmpty()) return -1;
    return 31 * getFirst() + getLast();
  }

  @Override
  public boolean isEmpty() {
    return getFirst() > getLast();
  }

  public boolean contains(int value) {
    return getFirst() <= value && value <= getLast();
  }

  @Override
  public String toString() {
    return getFirst() + ".." + getLast();
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
