package com.bramerel.widget.stock;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.ChartTouchListener;

/**
 * Touch handling of the stock charts. With highlighted drag disabled, a drag while an entry is
 * highlighted moves the highlight along instead of scrolling the chart and clearing it.
 */
public class RaeCombinedChartTouchListener extends ChartTouchListener {

    private boolean mHighlightedDragEnabled = true;

    public RaeCombinedChartTouchListener(RaeCombinedChart chart) {
        super(chart);
    }

    public void setHighlightedDragEnabled(boolean enabled) {
        mHighlightedDragEnabled = enabled;
    }

    @Override
    protected void onDrag(MotionEvent event, float dx) {
        if (!mHighlightedDragEnabled && mChart.valuesToHighlight()) {
            mChart.highlightValue(mChart.getHighlightByTouchPoint(event.getX(), event.getY()), true);
            return;
        }
        super.onDrag(event, dx);
    }
}
