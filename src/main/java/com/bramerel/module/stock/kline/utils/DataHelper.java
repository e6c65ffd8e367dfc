/*
 * Computes 5-, 10- and 20-candle simple moving averages of the close in a single pass. Each
 * running sum adds the current close and drops the close that has just left its window. Candles
 * before a full window get NaN.
 */
package com.bramerel.module.stock.kline.utils;

import com.bramerel.module.stock.adapter.KLineNewEntity;

import java.util.List;

/**
 * Values derived from the candles.
 */
public final class DataHelper {

    /**
     * Sets the 5, 10 and 20 candle moving averages of the close on each candle.
     */
    public static void calculate(List<KLineNewEntity> datas) {
        float ma5 = 0;
        float ma10 = 0;
        float ma20 = 0;
        for (int i = 0; i < datas.size(); i++) {
            KLineNewEntity point = datas.get(i);
            ma5 += point.Close;
            ma10 += point.Close;
            ma20 += point.Close;
            // For example, at i = 5 the sum holds closes 0 to 5, and subtracting close 0 leaves
            // closes 1 to 5, which is exactly five values.
            if (i >= 5) ma5 -= datas.get(i - 5).Close;
            if (i >= 10) ma10 -= datas.get(i - 10).Close;
            if (i >= 20) ma20 -= datas.get(i - 20).Close;
            // The condition i >= 4 means five closes have been summed. An empty list sets nothing.
            point.MA5Price = i >= 4 ? ma5 / 5f : Float.NaN;
            point.MA10Price = i >= 9 ? ma10 / 10f : Float.NaN;
            point.MA20Price = i >= 19 ? ma20 / 20f : Float.NaN;
        }
    }
}
