/*
 * Four index constants, 0 to 3, select the matching entry of the four-element LAYOUT_IDS array.
 */
package app.constants;

public final class ItemLayouts {
    public static final int INDEX_FIRST = 0;
    public static final int INDEX_SECOND = 1;
    public static final int INDEX_THIRD = 2;
    public static final int INDEX_FOURTH = 3;

    public static final int[] LAYOUT_IDS = {
        2130968819, 2130968820,
        2130968821, 2130968822
    };
}
