/*
 * Holds one fixed theme resource id, set once in a static initializer.
 */
package vdo.cast;

public final class ThemeRes {

    public static final int themeResId;

    static {
        themeResId = 2131886912;
    }
}
