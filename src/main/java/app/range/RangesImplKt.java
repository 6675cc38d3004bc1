/*
 * Static helpers that return the larger or smaller of two ints or longs and build a descending
 * progression with step -1. For example, downTo(5, 2) yields 5, 4, 3, 2.
 */
package app.range;

import kotlin.ranges.IntProgression;

class RangesImplKt extends ProgressionBase {

  public static int maxInt(int a, int b) {
    return a >= b ? a : b;
  }

  public static long maxLong(long a, long b) {
    return a >= b ? a : b;
  }

  public static int minInt(int a, int b) {
    return a <= b ? a : b;
  }

  public static long minLong(long a, long b) {
    return a <= b ? a : b;
  }



  public static IntProgression downTo(int a,int b){
    return(IntProgression.Companion.fromClosedRange(a, b, -1));
  }

}
