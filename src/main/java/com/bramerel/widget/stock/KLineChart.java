/*
 * Candlestick (K-line) chart built on RaeCombinedChart. setCandleData replaces the chart data with
 * one candle set plus, when enabled, 5, 10 and 20 period moving-average lines, applies the theme,
 * then picks an initial zoom and scrolls to the newest entries. On each onDraw, unless something
 * is highlighted, the visible x range goes to an optional gesture listener, so the listener
 * follows pans and zooms. Candle width and the minimum candle count are read inside setCandleData,
 * so set them before calling it.
 */
package com.bramerel.widget.stock;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.bramerel.widget.stock.listener.OnChartGestureValueChangeListener;
import com.bramerel.widget.stock.utils.ChartDataConverter;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;

import java.util.List;

/**
 * k线
 */

public class KLineChart extends RaeCombinedChart {
    /**
     * Target on-screen width of one candle in dp; zero or less turns off the automatic zoom in
     * setCandleData.
     */
    private int mCandleWidth = 6;
    private boolean mMAEnable = true;
    /**
     * Minimum number of candles kept visible, and the count that must be exceeded before the
     * automatic zoom applies.
     */
    private int mMinXCount = 30;
    protected OnChartGestureValueChangeListener mOnChartGestureValueChangeListener;


    public KLineChart(Context context) {
        super(context);
    }

    public KLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ChartType getDefaultChartType() {
        return ChartType.K_LINE;
    }

    @Override
    public boolean hasNoDragOffset() {
        return true;
    }

    @Override
    protected void initChart() {
        super.initChart();
        //cancel the invalid drag remove highlight circumstances
        ((RaeCombinedChartTouchListener) mChartTouchListener).setHighlightedDragEnabled(false);
    }

    public void setOnChartGestureValueChangeListener(OnChartGestureValueChangeListener listener) {
        this.mOnChartGestureValueChangeListener = listener;
    }

    public void setCandleData(List<String> xAxisValues, List<CandleEntry> result) {
        // The stored labels replace any earlier set along with the data.
        mXAxisLabels = xAxisValues;
        CandleDataSet candleDataSet = new CandleDataSet(result, "");
        CandleData data = new CandleData(candleDataSet);
        CombinedData combinedData = new CombinedData();
        combinedData.setData(data);
        setData(combinedData);
        // MA Lines
        if (mMAEnable) {
            addLineData(ChartDataConverter.MA(result, 5), ChartType.M5);
            addLineData(ChartDataConverter.MA(result, 10), ChartType.M10);
            addLineData(ChartDataConverter.MA(result, 20), ChartType.M20);
        }
        mTheme.loadDataSetTheme(candleDataSet);

        // scale so that each candle takes mCandleWidth dp
        if (mCandleWidth > 0 && mViewPortHandler.getScaleX() == 1f && data.getEntryCount() > mMinXCount) {
            // Before layout getWidth() is 0, so the display width is used instead.
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mCandleWidth, getResources().getDisplayMetrics());
            // Example: 300 entries on a 1080 px view with 6 dp at density 3 gives 18 px per candle
            // and 60 candles per screen, so the scale is 5 and the maximum zoom becomes 15.
            float scale = data.getEntryCount() / (width / pixels);
            setChartScaleX(scale);
            mViewPortHandler.setMaximumScaleX(scale + 10);
            autoScale();
        } else {
            // With few candles or a zoom already in place, only a lower bound on the visible range
            // is set.
            setVisibleXRangeMinimum(mMinXCount);
        }
        // Scroll so the latest candles are on screen.
        moveViewToEnd();
    }

    public void setMinXCount(int minValue) {
        this.mMinXCount = minValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() <= 0)
            return;
        // While a candle is highlighted, the range report is skipped so the listener keeps the
        // highlight's context.
        if (mOnChartGestureValueChangeListener == null || hasHighlighted()) {
            return;
        }
        // The visible x bounds are truncated to whole entry indices.
        int lowVisibleX = (int) getLowestVisibleX();
        int highVisibleX = (int) getHighestVisibleX();
        mOnChartGestureValueChangeListener.onChartGestureValueChange(lowVisibleX, highVisibleX);
    }

    public void setCandleWidth(int width) {
        this.mCandleWidth = width;
    }
}
