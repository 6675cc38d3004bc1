package app.results;

import kotlin.Function;

/**
 * Adds getResult on top of whatever Function declares for the same R.
 */
public interface ResultProvider<R> extends Function<R> {
    R getResult();
}
