/*
 * Public entry point that forwards each max, min and downTo call unchanged to RangesImplKt. That
 * class is package-private, so callers outside the package cannot name it directly.
 */
package app.range;

import kotlin.ranges.IntProgression;

public final class RangesKt extends RangesImplKt {

  public static int maxInt(int a, int b) {
    return RangesImplKt.maxInt(a,b);
  }


  public static long maxLong(long a, long b) {
    return RangesImplKt.maxLong(a,b);
  }

  public static int minInt(int a, int b) {
    return RangesImplKt.minInt(a,b);
  }

  public static long minLong(long a, long b) {
    return RangesImplKt.minLong(a,b);
  }

  public static IntProgression downTo(int a, int b) {
    return RangesImplKt.downTo(a,b);
  }


}
