/* Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): only the members this app calls. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An axis: label formatter, colours and limit lines.
 */
public abstract class AxisBase {

    private final IAxisValueFormatter mDefaultFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return String.format(Locale.US, "%.2f", value);
        }
    };
    private IAxisValueFormatter mFormatter;
    private int mTextColor = Color.DKGRAY;
    private int mGridColor = Color.LTGRAY;
    private final List<LimitLine> mLimitLines = new ArrayList<>();

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mFormatter = formatter;
    }

    /**
     * The formatter set, or one with two decimals.
     */
    public IAxisValueFormatter getValueFormatter() {
        return mFormatter != null ? mFormatter : mDefaultFormatter;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void addLimitLine(LimitLine limitLine) {
        mLimitLines.add(limitLine);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }
}
