/*
 * Republishes two R.id values under constant names in this package for reuse.
 */
package cast.framework;

public final class CastIconIds {
    public static final int primaryIconId = R.id.cast_icon_primary;
    public static final int secondaryIconId = R.id.cast_icon_secondary;
}
