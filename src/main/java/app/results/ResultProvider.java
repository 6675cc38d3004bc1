package app.results;

import app.values.ValueSource;

/**
 * Adds getResult on top of whatever ValueSource declares for the same R.
 */
public interface ResultProvider<R> extends ValueSource<R> {
    R getResult();
}
