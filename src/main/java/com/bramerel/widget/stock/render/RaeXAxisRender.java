/*
 * Draws at most three x labels: the first visible whole index, the last, and one midway between
 * them. Each label's text comes from the axis's value formatter.
 */
package com.bramerel.widget.stock.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bramerel.widget.stock.RaeCombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * X labels of a time line: the first visible label at the left edge, the last at the right edge
 * and one in the middle.
 */
public class RaeXAxisRender extends XAxisRenderer {

    private final RaeCombinedChart mChart;

    public RaeXAxisRender(ViewPortHandler viewPortHandler, XAxis xAxis, RaeCombinedChart chart, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        mChart = chart;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        // Rounding inward keeps labels on whole indices inside the view. For example, a visible
        // range of 2.3 to 9.8 gives first 3 and last 9.
        int first = (int) Math.ceil(mChart.getLowestVisibleX());
        int last = (int) Math.floor(mChart.getHighestVisibleX());
        // A range holding no whole index, such as 2.3 to 2.8, gives first 3 and last 2, so nothing
        // is drawn.
        if (last < first) {
            return;
        }
        drawLabel(c, format(first), mTrans.xToPixel(first), Paint.Align.LEFT);
        // A middle label is drawn only when an index lies between the ends. With 3 and 9, the
        // middle is (3+9)/2 = 6. With 3 and 4, only the two ends are drawn.
        if (last - first >= 2) {
            int middle = (first + last) / 2;
            drawLabel(c, format(middle), mTrans.xToPixel(middle), Paint.Align.CENTER);
        }
        // When one index is visible, only its left-aligned label is drawn.
        if (last > first) {
            drawLabel(c, format(last), mTrans.xToPixel(last), Paint.Align.RIGHT);
        }
    }

    private String format(int x) {
        return mXAxis.getValueFormatter().getFormattedValue(x, mXAxis);
    }
}
