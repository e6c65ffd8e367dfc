package com.bramerel.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Shows a signed amount with two decimals, such as "+12.30", coloured for a rise (above 0) or
 * a fall (below 0); zero keeps the view's own text colour.
 */
public class PriceTextView extends AppCompatTextView {

    private final ColorStateList mNormalColors;

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNormalColors = getTextColors();
    }

    public void setPrice(double price) {
        setText(format(price));
        applyColor(price);
    }

    /**
     * The amount followed by the rate, a fraction shown as percent: (12.3, 0.05) gives
     * "+12.30(+5.00%)".
     */
    public void setPriceWithPrecent(double price, double percent) {
        setText(format(price) + "(" + format(percent * 100) + "%)");
        applyColor(price);
    }

    private static String format(double value) {
        String text = String.format(Locale.US, "%.2f", value);
        return value > 0 ? "+" + text : text;
    }

    private void applyColor(double value) {
        if (value > 0) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.widget_price_rise));
        } else if (value < 0) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.widget_price_fall));
        } else {
            setTextColor(mNormalColors);
        }
    }
}
