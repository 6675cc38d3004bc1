package app.sequence;

/**
 * The base CollectionSequencesKt extends; it holds none of the helpers.
 */
class CollectionSequenceBase {
}
