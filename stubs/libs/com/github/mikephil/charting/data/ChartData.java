/* Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): only the members this app calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The data sets of one kind of chart data and their common range.
 */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected final List<T> mDataSets = new ArrayList<>();

    protected ChartData() {
    }

    protected ChartData(List<T> dataSets) {
        mDataSets.addAll(dataSets);
    }

    public void addDataSet(T dataSet) {
        mDataSets.add(dataSet);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    /**
     * Number of entries over all data sets.
     */
    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getXMin() {
        float min = Float.NaN;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0 && (Float.isNaN(min) || set.getXMin() < min)) min = set.getXMin();
        }
        return min;
    }

    public float getXMax() {
        float max = Float.NaN;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0 && (Float.isNaN(max) || set.getXMax() > max)) max = set.getXMax();
        }
        return max;
    }

    public float getYMin(float fromX, float toX) {
        float min = Float.NaN;
        for (T set : mDataSets) {
            float v = set.getYMin(fromX, toX);
            if (!Float.isNaN(v) && (Float.isNaN(min) || v < min)) min = v;
        }
        return min;
    }

    public float getYMax(float fromX, float toX) {
        float max = Float.NaN;
        for (T set : mDataSets) {
            float v = set.getYMax(fromX, toX);
            if (!Float.isNaN(v) && (Float.isNaN(max) || v > max)) max = v;
        }
        return max;
    }

    /**
     * The entry a highlight points at (its data set, its x), or null.
     */
    public Entry getEntryForHighlight(Highlight highlight) {
        if (highlight.getDataSetIndex() < 0 || highlight.getDataSetIndex() >= mDataSets.size()) {
            return null;
        }
        T set = mDataSets.get(highlight.getDataSetIndex());
        // Only an entry whose x equals the highlight's x exactly is found here, else null;
        // MPAndroidChart instead asks the data set for the entry nearest the highlight's x and y.
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == highlight.getX()) {
                return e;
            }
        }
        return null;
    }
}
