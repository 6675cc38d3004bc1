/*
 * Groups int attribute arrays, each in ascending order, with fixed positions into controllerAttrs
 * so other code can pick out an entry by index.
 */
package cast.framework;

public final class CastStyleableIds {
    /**
     * Holds 27 entries, so valid indices run from 0 to 26. Inserting or removing a value shifts
     * every later position, and the index constants below must move with it.
     */
    public static final int[] controllerAttrs = {2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968739, 2130968742, 2130968743, 2130968744, 2130968745, 2130968749, 2130968754, 2130968757, 2130968758, 2130968759, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968769, 2130968770, 2130968771};
    public static final int[] mediaAttrs = {2130968737, 2130968738, 2130968740, 2130968741, 2130968748, 2130968773};
    public static final int[] routeAttrs = {2130968736, 2130968739, 2130968742, 2130968743, 2130968749, 2130968751, 2130968752, 2130968753, 2130968755, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773};
    public static final int[] volumeAttrs = {2130968746, 2130968750, 2130968756};
    // indices into controllerAttrs
    public static final int controllerAttrIndex0 = 0;
    public static final int controllerAttrIndex18 = 18;
    public static final int controllerAttrIndex20 = 20;
    public static final int controllerAttrIndex23 = 23;
}
