package com.bramerel.widget.stock.listener;

/**
 * Told the lowest and highest visible x index of a chart.
 */
public interface OnChartGestureValueChangeListener {

    void onChartGestureValueChange(int min, int max);
}
