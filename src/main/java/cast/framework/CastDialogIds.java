/*
 * Holds one fixed int constant, dialogThemeId, for other code to reference by name.
 */
package cast.framework;

public final class CastDialogIds {
    public static final int dialogThemeId = 2131951860;
}
