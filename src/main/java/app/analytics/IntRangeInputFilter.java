package app.analytics;

import android.text.InputFilter;
import android.text.Spanned;

public class IntRangeInputFilter implements InputFilter {

    private int minValue, maxValue;

    /**
     * Non-numeric bounds make parseInt throw NumberFormatException here.
     */
    public IntRangeInputFilter(String minVal, String maxVal) {

        this.minValue = Integer.parseInt(minVal);
        this.maxValue = Integer.parseInt(maxVal);

    }


    /**
     * Bounds are inclusive and can come in either order, e.g. (10, 1) accepts 1 through 10.
     */
    private boolean isInRange(int from, int to, int value) {

        return to > from ? value >= from && value <= to : value >= to && value <= from;

    }

    @Override

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        try {

            // Checks the text as it would read after the edit. With range 1..100, typing 5
            // after "12" tests 125 and is rejected. Unparsable input also ends up returning "".
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()).toString());

            if (isInRange(minValue, maxValue, input)) {

                return null;

            }

        } catch (NumberFormatException nfe) { nfe.printStackTrace(); }

        return "";

    }
}
