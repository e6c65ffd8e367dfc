package com.bramerel.widget.stock;

/**
 * Kinds of chart and of the lines drawn in them: candles, time line and the 5/10/20 moving
 * averages.
 */
public enum ChartType {
    K_LINE,
    TIME_LINE,
    M5,
    M10,
    M20
}
