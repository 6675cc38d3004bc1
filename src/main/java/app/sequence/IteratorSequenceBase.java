package app.sequence;

/**
 * The base IteratorSequencesKt extends; it holds none of the helpers.
 */
class IteratorSequenceBase {
}
