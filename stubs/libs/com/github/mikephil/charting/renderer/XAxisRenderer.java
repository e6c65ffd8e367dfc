/* Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): only the members this app calls. */
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the x axis: a few labels of the visible range below the content (through the axis'
 * formatter) and a grid line at each.
 */
public class XAxisRenderer {

    private static final int LABEL_COUNT = 4;

    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridPaint = new Paint();
    private float mXMin = Float.NaN;
    private float mXMax = Float.NaN;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint.setTextSize(10 * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    /**
     * The x values the data spans; labels are only drawn for values in it.
     */
    public void setDataRange(float xMin, float xMax) {
        mXMin = xMin;
        mXMax = xMax;
    }

    /**
     * Height the labels need below the content.
     */
    public float getLabelHeight() {
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * Whole x values spread over the visible part of the data.
     */
    protected int[] computeLabelPositions() {
        float low = Math.max(mXMin, mTrans.pixelToX(mViewPortHandler.contentLeft()));
        float high = Math.min(mXMax, mTrans.pixelToX(mViewPortHandler.contentRight()));
        if (Float.isNaN(low) || Float.isNaN(high) || high < low) {
            return new int[0];
        }
        int first = (int) Math.ceil(low);
        int last = (int) Math.floor(high);
        if (last < first) {
            return new int[0];
        }
        int step = Math.max(1, (int) Math.ceil((last - first) / (float) (LABEL_COUNT - 1)));
        int count = (last - first) / step + 1;
        int[] positions = new int[count];
        for (int i = 0; i < count; i++) {
            positions[i] = first + i * step;
        }
        return positions;
    }

    public void renderGridLines(Canvas c) {
        mGridPaint.setColor(mXAxis.getGridColor());
        for (int x : computeLabelPositions()) {
            float px = mTrans.xToPixel(x);
            c.drawLine(px, mViewPortHandler.contentTop(), px, mViewPortHandler.contentBottom(), mGridPaint);
        }
    }

    public void renderAxisLabels(Canvas c) {
        for (int x : computeLabelPositions()) {
            drawLabel(c, mXAxis.getValueFormatter().getFormattedValue(x, mXAxis), mTrans.xToPixel(x), Paint.Align.CENTER);
        }
    }

    /**
     * Draws one label under the content at px, kept inside the view.
     */
    protected void drawLabel(Canvas c, String text, float px, Paint.Align align) {
        if (text == null) {
            return;
        }
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        float width = mAxisLabelPaint.measureText(text);
        float left = align == Paint.Align.CENTER ? px - width / 2f : align == Paint.Align.RIGHT ? px - width : px;
        left = Math.max(0, Math.min(mViewPortHandler.getChartWidth() - width, left));
        float baseline = mViewPortHandler.contentBottom() - mAxisLabelPaint.getFontMetrics().ascent;
        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
        c.drawText(text, left, baseline, mAxisLabelPaint);
    }
}
