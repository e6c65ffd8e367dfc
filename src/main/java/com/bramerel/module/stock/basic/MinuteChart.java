/*
 * Draws an intraday price line whose x axis shows a list of time labels and whose right axis shows
 * the percentage change from a reference value. setData stores the labels on a custom RaeXAxis
 * that the x-axis formatter reads, pads missing points with NaN so the axis spans every label, and
 * draws the reference value as a dashed limit line on the left axis. The left and right axis
 * formatters share one DecimalFormat, and highlightValue refuses highlights that land on the NaN
 * padding.
 */
package com.bramerel.module.stock.basic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.bramerel.widget.stock.ChartType;
import com.bramerel.widget.stock.RaeCombinedChart;
import com.bramerel.widget.stock.RaeXAxis;
import com.bramerel.widget.stock.render.RaeXAxisRender;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.List;

public class MinuteChart extends RaeCombinedChart {

    /**
     * Shared by both y-axis formatters, which is why each formatter applies its own pattern right
     * before formatting.
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat();
    /**
     * 昨收值
     **/
    protected float mLimitValue = Float.NaN;
    private RaeXAxis mRaeXAxis;

    public MinuteChart(Context context) {
        super(context);
    }

    public MinuteChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinuteChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();

        // The formatter reads mRaeXAxis only when a label is drawn, so it can be created before
        // mRaeXAxis is assigned below.
        final IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The label is picked by the truncated x value and wraps with the modulo when x
                // runs past the end: with 240 labels, x 245 shows the label at index 5. Without
                // labels the raw number is shown.
                int x = (int) value;
                String formatValue;
                if (mRaeXAxis.getXAxisValues() != null &&
                        mRaeXAxis.getXAxisValues().size() > 0) {
                    List<String> xAxisValues = mRaeXAxis.getXAxisValues();
                    formatValue = xAxisValues.get(x % xAxisValues.size());
                } else {
                    formatValue = String.valueOf(value);
                }
                return formatValue;
            }
        };
        mXAxis.setValueFormatter(formatter);

        //自定义xAxis
        mXAxis = mRaeXAxis = new RaeXAxis();
        getXAxis().setValueFormatter(formatter);
        getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // For example 12345.6 is shown as 12,345.60.
                mDecimalFormat.applyPattern("###,##0.00");
                return mDecimalFormat.format(value);
            }
        });
        getAxisRight().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // A zero or negative reference value gives 0.00% here; the initial NaN passes this
                // test but makes percent NaN, which is caught below.
                if (mLimitValue <= 0) {
                    return "0.00%";
                }
                // Change relative to the reference: with a reference of 100, the value 102 gives
                // 0.02, shown as 2.00%, and 98 gives -2.00%.
                float percent = -(1 - (value / mLimitValue));

                if (Float.isNaN(percent)) {
                    return "0.00%";
                }
                mDecimalFormat.applyPattern("0.00%");
                return mDecimalFormat.format(percent);
            }
        });

    }

    @Override
    protected void initChart() {
        mXAxisRenderer = new RaeXAxisRender(mViewPortHandler, mXAxis, this, mLeftAxisTransformer);
    }

    @Override
    public ChartType getDefaultChartType() {
        return ChartType.TIME_LINE;
    }

    /**
     * 初始化数据
     *
     * @param xValues    X值
     * @param yValues    Y值
     * @param limitValue 昨收值
     */
    public void setData(final List<String> xValues, List<Entry> yValues, float limitValue) {
        mLimitValue = limitValue;
        mXAxisLabels = xValues;

        // Counts only the real points, taken before padding, so the view can later be moved to the
        // last real entry.
        int maxVisibleRange = yValues.size();
        if (xValues.size() > yValues.size()) {
            // Adds NaN points from x = size up to labels - 1, which assumes the real entries sit
            // at x 0 to size - 1; with 240 labels and 100 points, entries 100 to 239 are added.
            // The caller's list itself grows.
            for (int i = yValues.size(); i < xValues.size(); i++) {
                yValues.add(new Entry(i, Float.NaN));
            }
        }

        final LineDataSet lineDataSet = new LineDataSet(yValues, "");
        LineData lineData = new LineData(lineDataSet);
        // The labels must be in place before the chart data is set, since the x-axis formatter
        // reads them.
        mRaeXAxis.setXAxisValues(xValues);
        CombinedData combinedData = new CombinedData();
        combinedData.setData(lineData);
        setData(combinedData);

        setLimitValue(limitValue);

        mTheme.loadDataSetTheme(lineDataSet);

        // move the view to the last real entry
        moveViewToX(maxVisibleRange);
        // Keeps at least 30 x units on screen when zooming in.
        setVisibleXRangeMinimum(30);
    }

    @Override
    public void highlightValue(Highlight high, boolean callListener) {
        if (high != null) {
            final Entry e = mData.getEntryForHighlight(high);
            // Points that are NaN padding get no highlight; passing null to the base class clears
            // any highlight instead.
            if (e != null && Float.isNaN(e.getY())) {
                high = null;
            }
        }
        super.highlightValue(high, callListener);
    }

    /**
     * @param limitValue 昨收值
     */
    public void setLimitValue(float limitValue) {
        // Only one limit line is kept, so calling this again replaces the line instead of stacking
        // another.
        getAxisLeft().removeAllLimitLines();
        LimitLine limitLine = new LimitLine(limitValue, null);
        limitLine.setLineWidth(1.0F);
        limitLine.enableDashedLine(8, 8, 0);
        limitLine.setLineColor(Color.parseColor("#29B2FF"));
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        getAxisLeft().addLimitLine(limitLine);
    }
}
