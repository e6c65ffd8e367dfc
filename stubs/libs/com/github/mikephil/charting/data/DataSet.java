/* Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): only the members this app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * Holds the entries of one series (sorted by x, as the callers add them) and computes their range.
 * Entries whose y is NaN are gaps: they count as entries but not in the y range.
 */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    protected final List<T> mValues;
    private final String mLabel;
    private int mColor = Color.BLACK;
    private int mHighLightColor = Color.GRAY;
    private float mXMin = Float.NaN;
    private float mXMax = Float.NaN;

    public DataSet(List<T> values, String label) {
        mValues = values;
        mLabel = label;
        calcMinMax();
    }

    public void calcMinMax() {
        mXMin = Float.NaN;
        mXMax = Float.NaN;
        for (T e : mValues) {
            if (Float.isNaN(mXMin) || e.getX() < mXMin) mXMin = e.getX();
            if (Float.isNaN(mXMax) || e.getX() > mXMax) mXMax = e.getX();
        }
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public String getLabel() {
        return mLabel;
    }

    @Override
    public float getXMin() {
        return mXMin;
    }

    @Override
    public float getXMax() {
        return mXMax;
    }

    /**
     * The entry whose x is closest to the given x, or null when the set is empty.
     */
    public T getEntryForXValue(float x) {
        T closest = null;
        for (T e : mValues) {
            if (closest == null || Math.abs(e.getX() - x) < Math.abs(closest.getX() - x)) {
                closest = e;
            }
        }
        return closest;
    }

    protected float lowOf(T e) {
        return e.getY();
    }

    protected float highOf(T e) {
        return e.getY();
    }

    @Override
    public float getYMin(float fromX, float toX) {
        float min = Float.NaN;
        for (T e : mValues) {
            if (e.getX() < fromX || e.getX() > toX || Float.isNaN(lowOf(e))) continue;
            if (Float.isNaN(min) || lowOf(e) < min) min = lowOf(e);
        }
        return min;
    }

    @Override
    public float getYMax(float fromX, float toX) {
        float max = Float.NaN;
        for (T e : mValues) {
            if (e.getX() < fromX || e.getX() > toX || Float.isNaN(highOf(e))) continue;
            if (Float.isNaN(max) || highOf(e) > max) max = highOf(e);
        }
        return max;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }
}
