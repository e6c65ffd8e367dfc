/* Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): only the members this app calls. */
package com.github.mikephil.charting.data;

import java.util.Arrays;

/**
 * Candle data sets.
 */
public class CandleData extends ChartData<CandleDataSet> {

    public CandleData(CandleDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }
}
