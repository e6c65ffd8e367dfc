/*
 * Default colours live in protected fields, so a subclass can change any of them. loadChartTheme
 * colours the text and grid of all three axes. loadDataSetTheme gives every data set the highlight
 * colour, gives candles their rising and falling colours, and colours lines by their label.
 */
package com.bramerel.widget.stock;

import android.graphics.Color;

import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Colours of a stock chart: axes and grid, the price line, candles (rising red, falling green) and
 * the moving-average lines. A data set's line colour follows its label (a ChartType name for the
 * moving averages).
 */
public class RaeChartTheme {

    /**
     * Protected and not final, so a subclass constructor can override any default before a theme
     * is loaded.
     */
    protected int mTextColor = Color.parseColor("#999999");
    protected int mGridColor = Color.parseColor("#EEEEEE");
    protected int mHighlightColor = Color.parseColor("#666666");
    protected int mLineColor = Color.parseColor("#29B2FF");
    protected float mLineWidth = 1f;
    protected int mIncreasingColor = Color.parseColor("#E94B4B");
    protected int mDecreasingColor = Color.parseColor("#1DBF60");
    protected int mMA5Color = Color.DKGRAY;
    protected int mMA10Color = Color.DKGRAY;
    protected int mMA20Color = Color.DKGRAY;

    /**
     * Touches only text and grid colours. RaeCombinedChart.setTheme calls it and then redraws.
     */
    public void loadChartTheme(RaeCombinedChart chart) {
        chart.getXAxis().setTextColor(mTextColor);
        chart.getXAxis().setGridColor(mGridColor);
        chart.getAxisLeft().setTextColor(mTextColor);
        chart.getAxisLeft().setGridColor(mGridColor);
        chart.getAxisRight().setTextColor(mTextColor);
        chart.getAxisRight().setGridColor(mGridColor);
    }

    /**
     * Data sets that are neither candles nor lines get only the highlight colour.
     */
    public void loadDataSetTheme(DataSet<?> dataSet) {
        dataSet.setHighLightColor(mHighlightColor);
        if (dataSet instanceof CandleDataSet) {
            ((CandleDataSet) dataSet).setIncreasingColor(mIncreasingColor);
            ((CandleDataSet) dataSet).setDecreasingColor(mDecreasingColor);
        } else if (dataSet instanceof LineDataSet) {
            String label = dataSet.getLabel();
            // Labels other than the three moving averages, such as K_LINE, TIME_LINE or null, keep
            // the price-line colour. Comparing name().equals(label) tolerates a null label.
            int color = mLineColor;
            // For example, the label "M10" yields mMA10Color. All three averages default to dark
            // grey until a subclass sets them apart.
            if (ChartType.M5.name().equals(label)) {
                color = mMA5Color;
            } else if (ChartType.M10.name().equals(label)) {
                color = mMA10Color;
            } else if (ChartType.M20.name().equals(label)) {
                color = mMA20Color;
            }
            dataSet.setColor(color);
            ((LineDataSet) dataSet).setLineWidth(mLineWidth);
        }
    }
}
