package com.bramerel.module.stock;

import android.view.MotionEvent;

import com.bramerel.widget.stock.RaeCombinedChart;
import com.github.mikephil.charting.listener.ChartTouchListener;

/**
 * Chart gestures with the chart they happened on, for a host (activity) of chart fragments.
 */
public interface OnChartGestureListener2 {

    void onChartGestureStart(RaeCombinedChart chart, MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartGestureEnd(RaeCombinedChart chart, MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartLongPressed(RaeCombinedChart chart, MotionEvent me);
}
