/* Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): only the members this app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Candles; the y range spans their lows and highs.
 */
public class CandleDataSet extends DataSet<CandleEntry> {

    private int mIncreasingColor = Color.RED;
    private int mDecreasingColor = Color.GREEN;

    public CandleDataSet(List<CandleEntry> values, String label) {
        super(values, label);
    }

    @Override
    protected float lowOf(CandleEntry e) {
        return e.getLow();
    }

    @Override
    protected float highOf(CandleEntry e) {
        return e.getHigh();
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public int getIncreasingColor() {
        return mIncreasingColor;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    public int getDecreasingColor() {
        return mDecreasingColor;
    }
}
