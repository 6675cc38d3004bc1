package app.util;

import java.util.List;

/**
 * Turns a list of boxed numbers (such as the unanswered question numbers of a preview) into an
 * int array.
 */
public class IntArrayUtils {

    public static int[] toIntArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
