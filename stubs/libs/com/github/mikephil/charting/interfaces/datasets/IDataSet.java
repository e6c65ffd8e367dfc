/* Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): only the members this app calls. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * A list of entries with its label and value range.
 */
public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    float getXMin();

    float getXMax();

    /**
     * Lowest value of the entries with x in [fromX, toX]; NaN when there is none.
     */
    float getYMin(float fromX, float toX);

    /**
     * Highest value of the entries with x in [fromX, toX]; NaN when there is none.
     */
    float getYMax(float fromX, float toX);
}
