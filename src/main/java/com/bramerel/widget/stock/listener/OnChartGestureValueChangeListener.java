package com.bramerel.widget.stock.listener;

/**
 * Told the lowest and highest visible x index of a chart.
 */
public interface OnChartGestureValueChangeListener {

    void OnChartGestureValueChange(int min, int max);
}
