package com.bramerel.widget.stock;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the stock charts: x labels by index (mXAxisLabels), a theme, extra lines (moving
 * averages), several markers and several selection listeners.
 * Construction runs init() and then initChart(), once the axes are final.
 */
public abstract class RaeCombinedChart extends CombinedChart {

    protected List<String> mXAxisLabels;
    protected RaeChartTheme mTheme = new RaeChartTheme();
    private List<IMarker> mMarkers;
    private List<OnChartValueSelectedListener> mValueSelectedListeners;

    public RaeCombinedChart(Context context) {
        super(context);
        initChart();
    }

    public RaeCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public RaeCombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
    }

    @Override
    protected void init() {
        super.init();
        mChartTouchListener = new RaeCombinedChartTouchListener(this);
        getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return getXAxisLabel(value);
            }
        });
        setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (mValueSelectedListeners == null) return;
                for (OnChartValueSelectedListener listener : mValueSelectedListeners) {
                    listener.onValueSelected(e, h);
                }
            }

            @Override
            public void onNothingSelected() {
                if (mValueSelectedListeners == null) return;
                for (OnChartValueSelectedListener listener : mValueSelectedListeners) {
                    listener.onNothingSelected();
                }
            }
        });
    }

    /**
     * Called after init(): binds the x axis renderer to the chart's (final) x axis.
     */
    protected void initChart() {
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    }

    public abstract ChartType getDefaultChartType();

    /**
     * True when the data may not be dragged past its first and last values. (Scrolling in these
     * charts always stops at the ends, so nothing here depends on it.)
     */
    public boolean hasNoDragOffset() {
        return false;
    }

    public void setTheme(RaeChartTheme theme) {
        mTheme = theme;
        theme.loadChartTheme(this);
        invalidate();
    }

    /**
     * Adds a line (e.g. a moving average) to the chart's data, coloured by the theme for its type.
     */
    public void addLineData(List<Entry> entries, ChartType type) {
        if (mData == null) {
            setData(new CombinedData());
        }
        LineDataSet dataSet = new LineDataSet(entries, type.name());
        mTheme.loadDataSetTheme(dataSet);
        LineData lineData = mData.getLineData();
        if (lineData == null) {
            mData.setData(new LineData(dataSet));
        } else {
            lineData.addDataSet(dataSet);
            mData.notifyDataChanged();
        }
        invalidate();
    }

    public void setChartScaleX(float scaleX) {
        mViewPortHandler.setScaleX(scaleX);
        invalidate();
    }

    /**
     * Scrolls to the newest (rightmost) entries.
     */
    public void moveViewToEnd() {
        if (mData != null && mData.getEntryCount() > 0) {
            moveViewToX(mData.getXMax());
        }
    }

    public boolean hasHighlighted() {
        return valuesToHighlight();
    }

    public String getAxisLeftLabel(float value) {
        return getAxisLeft().getValueFormatter().getFormattedValue(value, getAxisLeft());
    }

    /**
     * The label at index x of mXAxisLabels, or "" outside it.
     */
    public String getXAxisLabel(float value) {
        int index = (int) value;
        if (mXAxisLabels == null || index < 0 || index >= mXAxisLabels.size()) {
            return "";
        }
        return mXAxisLabels.get(index);
    }

    /**
     * A marker drawn besides the one of setMarker.
     */
    public void addMarker(IMarker marker) {
        if (mMarkers == null) {
            mMarkers = new ArrayList<>();
        }
        mMarkers.add(marker);
        if (marker instanceof MarkerView) {
            ((MarkerView) marker).setChartView(this);
        }
    }

    public void addOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        if (mValueSelectedListeners == null) {
            mValueSelectedListeners = new ArrayList<>();
        }
        mValueSelectedListeners.add(listener);
    }

    /**
     * Size (sp) of the no-data text.
     */
    public void setNoDataTextSize(float size) {
        mInfoPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        super.drawMarkers(canvas);
        if (mMarkers != null) {
            for (IMarker marker : mMarkers) {
                drawMarker(canvas, marker);
            }
        }
    }
}
