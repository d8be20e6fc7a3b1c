/*
 * An InputFilter that lets an edit through only when the resulting text parses as an int inside
 * the range set by its two bounds, given in either order.
 */
package com.fenlevo.ecalculo.utilities;

import android.text.InputFilter;
import android.text.Spanned;

public class MinMaxFilter implements InputFilter {

    private int mIntMin;
    private int mIntMax;

    public MinMaxFilter(int minValue, int maxValue) {
        this.mIntMin = minValue;
        this.mIntMax = maxValue;
    }

    public MinMaxFilter(String minValue, String maxValue) {
        this.mIntMin = Integer.parseInt(minValue);
        this.mIntMax = Integer.parseInt(maxValue);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Remove the string out of destination that is to be replaced
            String destString = dest.toString();
            // Builds the text as it would look after the edit. For example, typing "5" at the end
            // of "12" gives "125".
            String newVal = destString.substring(0, dstart) + source.subSequence(start, end).toString() + destString.substring(dend);
            int input = Integer.parseInt(newVal);
            if (isInRange(mIntMin, mIntMax, input))
                return null;
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        // Returning "" drops the edit. Text that cannot be parsed, including the empty text left
        // when everything is deleted, ends up here.
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        // The bounds may come in either order, so (10, 1) accepts 1 to 10 inclusive.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
