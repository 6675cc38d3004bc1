package app.range;

/**
 * The base RangesImplKt extends; it holds none of the helpers (RangesImplKt has them all).
 */
class ProgressionBase {
}
