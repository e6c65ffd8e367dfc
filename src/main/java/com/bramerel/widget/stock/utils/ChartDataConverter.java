package com.bramerel.widget.stock.utils;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart data derived from other chart data.
 */
public final class ChartDataConverter {

    /**
     * Moving average of the close over the given number of candles: one entry per candle at the
     * candle's x; NaN while fewer candles than the period are available.
     */
    public static List<Entry> MA(List<CandleEntry> entries, int period) {
        List<Entry> result = new ArrayList<>();
        float sum = 0;
        for (int i = 0; i < entries.size(); i++) {
            sum += entries.get(i).getClose();
            if (i >= period) {
                sum -= entries.get(i - period).getClose();
            }
            result.add(new Entry(entries.get(i).getX(), i >= period - 1 ? sum / period : Float.NaN));
        }
        return result;
    }
}
