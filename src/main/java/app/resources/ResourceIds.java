package app.resources;

/**
 * Attribute resource ID arrays and the indices into them.
 */
public final class ResourceIds {
    // Array index constants
    public static final int FIRST_INDEX = 0;
    /**
     * Both arrays hold exactly two entries, so only FIRST_INDEX and SECOND_INDEX are valid.
     */
    public static final int SECOND_INDEX = 1;

    // Attribute resource ID arrays
    public static final int[] firstIds = { 2130969051, 2130969105 };
    public static final int[] secondIds = { 2130969048, 2130969234 };
}
