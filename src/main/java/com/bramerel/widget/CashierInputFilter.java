package com.bramerel.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Money input: digits with at most one point and two decimals, no leading zeros, and no more
 * than the maximum value. Input that would break these rules is dropped.
 */
public class CashierInputFilter implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("(0|[1-9]\\d*)(\\.\\d{0,2})?");

    private double mMaxValue = Double.MAX_VALUE;

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            // Deleting is always allowed.
            return null;
        }
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (!MONEY.matcher(result).matches()) {
            return "";
        }
        if (Double.parseDouble(result) > mMaxValue) {
            return "";
        }
        return null;
    }
}
