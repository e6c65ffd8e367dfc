/* Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.jobs.MoveViewJob;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A chart of candle and line data on one x axis, with price labels left and right, x labels below,
 * grid, limit lines of the left axis, highlight cross and markers. The y range follows the visible
 * entries; the x axis can be zoomed and scrolled by touch.
 */
public class CombinedChart extends View {

    /**
     * Five labels, evenly spaced from the padded minimum to the padded maximum and not rounded;
     * the y axis of MPAndroidChart defaults to six labels at rounded intervals.
     */
    private static final int Y_LABEL_COUNT = 5;

    protected CombinedData mData;
    protected XAxis mXAxis;
    private YAxis mAxisLeft;
    private YAxis mAxisRight;
    protected XAxisRenderer mXAxisRenderer;
    protected ViewPortHandler mViewPortHandler;
    protected Transformer mLeftAxisTransformer;
    protected ChartTouchListener mChartTouchListener;
    protected IMarker mMarker;
    protected boolean mDrawMarkers = true;
    protected Highlight[] mIndicesToHighlight;
    protected Paint mInfoPaint;
    private String mNoDataText = "No chart data available.";
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private MoveViewJob mPendingMoveJob;
    private float mYMin;
    private float mYMax;
    private Paint mLabelPaint;
    private Paint mGridPaint;
    private Paint mRenderPaint;
    private Paint mLimitPaint;
    private Paint mHighlightPaint;

    public CombinedChart(Context context) {
        super(context);
        init();
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mViewPortHandler = new ViewPortHandler();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis();
        mAxisRight = new YAxis();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mChartTouchListener = new ChartTouchListener(this);
        float density = getResources().getDisplayMetrics().density;
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(12 * density);
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelPaint.setTextSize(10 * density);
        mGridPaint = new Paint();
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLimitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLimitPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStrokeWidth(density);
    }

    public void setData(CombinedData data) {
        mData = data;
        mIndicesToHighlight = null;
        calcXRange();
        invalidate();
    }

    public CombinedData getData() {
        return mData;
    }

    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    /**
     * Drops the data (the no-data text is shown) and the highlight.
     */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
        // The chart is handed to a MarkerView here; in MPAndroidChart, setMarker only stores the
        // marker, and the caller links it with MarkerView.setChartView.
        if (marker instanceof MarkerView) {
            ((MarkerView) marker).setChartView(this);
        }
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    private boolean hasEntries() {
        return mData != null && mData.getEntryCount() > 0;
    }

    /**
     * The x range shown at scale 1: all entries, with half a unit more at each end when there
     * are candles so the outer candles fit.
     */
    private void calcXRange() {
        if (!hasEntries()) {
            return;
        }
        float space = mData.getCandleData() != null ? 0.5f : 0f;
        float min = mData.getXMin() - space;
        float max = mData.getXMax() + space;
        mLeftAxisTransformer.setXRange(min, max - min);
        mXAxisRenderer.setDataRange(mData.getXMin(), mData.getXMax());
    }

    /**
     * The y range of the entries in the visible part, with some space above and below.
     */
    private void calcYRange() {
        float from = mViewPortHandler.hasChartDimens() ? mLeftAxisTransformer.pixelToX(mViewPortHandler.contentLeft()) - 1 : -Float.MAX_VALUE;
        float to = mViewPortHandler.hasChartDimens() ? mLeftAxisTransformer.pixelToX(mViewPortHandler.contentRight()) + 1 : Float.MAX_VALUE;
        float min = mData.getYMin(from, to);
        float max = mData.getYMax(from, to);
        if (Float.isNaN(min) || Float.isNaN(max)) {
            min = 0;
            max = 1;
        }
        float space = max > min ? (max - min) * 0.1f : Math.max(1f, Math.abs(max) * 0.01f);
        mYMin = min - space;
        mYMax = max + space;
        mLeftAxisTransformer.setYRange(mYMin, mYMax - mYMin);
    }

    /**
     * Recomputes the y range for the entries now visible and redraws.
     */
    public void autoScale() {
        if (hasEntries()) {
            calcXRange();
            calcYRange();
        }
        invalidate();
    }

    /**
     * Scrolls so that x is at the left edge (once the chart has a size).
     */
    public void moveViewToX(float xValue) {
        calcXRange();
        MoveViewJob job = MoveViewJob.getInstance(mViewPortHandler, xValue, 0, mLeftAxisTransformer, this);
        if (mViewPortHandler.hasChartDimens()) {
            job.run();
        } else {
            mPendingMoveJob = job;
        }
    }

    /**
     * Limits zooming in so that at least this many x units stay visible.
     */
    public void setVisibleXRangeMinimum(float minXRange) {
        calcXRange();
        if (minXRange > 0) {
            mViewPortHandler.setMaximumScaleX(mLeftAxisTransformer.getXRange() / minXRange);
        }
        invalidate();
    }

    public float getLowestVisibleX() {
        if (!hasEntries()) {
            return 0;
        }
        calcXRange();
        if (!mViewPortHandler.hasChartDimens()) {
            return mData.getXMin();
        }
        return Math.max(mData.getXMin(), mLeftAxisTransformer.pixelToX(mViewPortHandler.contentLeft()));
    }

    public float getHighestVisibleX() {
        if (!hasEntries()) {
            return 0;
        }
        calcXRange();
        if (!mViewPortHandler.hasChartDimens()) {
            return mData.getXMax();
        }
        return Math.min(mData.getXMax(), mLeftAxisTransformer.pixelToX(mViewPortHandler.contentRight()));
    }

    public void translateX(float dx) {
        mViewPortHandler.translateX(dx);
        invalidate();
    }

    public void zoomX(float factor, float pivotX) {
        mViewPortHandler.zoomX(factor, pivotX);
        invalidate();
    }

    /**
     * The entry nearest to the touched x: a candle when there are candles, else a point of the
     * first line.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (!hasEntries()) {
            return null;
        }
        // Only the first candle set is searched, or the first line set when there are no candles,
        // and only by x; MPAndroidChart's combined highlighter checks every data set and picks the
        // nearest by pixel distance, counting y.
        float xValue = mLeftAxisTransformer.pixelToX(x);
        DataSet<?> set;
        int dataIndex = 0;
        if (mData.getCandleData() != null && mData.getCandleData().getDataSetCount() > 0) {
            set = mData.getCandleData().getDataSetByIndex(0);
        } else if (mData.getLineData() != null && mData.getLineData().getDataSetCount() > 0
                && mData.getLineData().getDataSetByIndex(0) instanceof DataSet) {
            set = (DataSet<?>) mData.getLineData().getDataSetByIndex(0);
            dataIndex = mData.getCandleData() != null ? 1 : 0;
        } else {
            return null;
        }
        Entry e = set.getEntryForXValue(xValue);
        return e == null ? null : new Highlight(e.getX(), e.getY(), dataIndex, 0);
    }

    public boolean valuesToHighlight() {
        return mData != null && mIndicesToHighlight != null && mIndicesToHighlight.length > 0;
    }

    public Highlight getHighlighted() {
        return valuesToHighlight() ? mIndicesToHighlight[0] : null;
    }

    /**
     * Highlights the entry (null clears) and tells the selection listener when asked to.
     */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high != null && mData != null) {
            e = mData.getEntryForHighlight(high);
        }
        if (e == null) {
            mIndicesToHighlight = null;
        } else {
            mIndicesToHighlight = new Highlight[]{high};
        }
        if (callListener && mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high);
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        if (mPendingMoveJob != null && mViewPortHandler.hasChartDimens()) {
            MoveViewJob job = mPendingMoveJob;
            mPendingMoveJob = null;
            job.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mChartTouchListener == null || !hasEntries()) {
            return super.onTouchEvent(event);
        }
        return mChartTouchListener.onTouch(this, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            if (mNoDataText != null) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        calcXRange();
        // The y range is refitted to the visible entries on every draw here; MPAndroidChart keeps
        // it fitted to all entries unless setAutoScaleMinMaxEnabled(true) is called.
        calcYRange();
        // room for the labels: left and right axis labels, x labels below
        float pad = 4 * getResources().getDisplayMetrics().density;
        float left = labelWidth(mAxisLeft) + 2 * pad;
        float right = labelWidth(mAxisRight) + 2 * pad;
        float bottom = mXAxisRenderer.getLabelHeight() + 2 * pad;
        mViewPortHandler.restrainViewPort(left, pad, right, bottom);
        calcYRange();

        drawYGridAndLabels(canvas, pad);
        mXAxisRenderer.renderGridLines(canvas);

        int saveId = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        if (mData.getCandleData() != null) {
            for (CandleDataSet set : mData.getCandleData().getDataSets()) {
                drawCandles(canvas, set);
            }
        }
        if (mData.getLineData() != null) {
            for (ILineDataSet set : mData.getLineData().getDataSets()) {
                drawLine(canvas, set);
            }
        }
        drawLimitLines(canvas);
        drawHighlight(canvas);
        canvas.restoreToCount(saveId);

        mXAxisRenderer.renderAxisLabels(canvas);
        drawMarkers(canvas);
    }

    private float labelWidth(YAxis axis) {
        return Math.max(mLabelPaint.measureText(axis.getValueFormatter().getFormattedValue(mYMax, axis)),
                mLabelPaint.measureText(axis.getValueFormatter().getFormattedValue(mYMin, axis)));
    }

    private void drawYGridAndLabels(Canvas canvas, float pad) {
        mGridPaint.setColor(mAxisLeft.getGridColor());
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float value = mYMin + (mYMax - mYMin) * i / (Y_LABEL_COUNT - 1);
            float py = mLeftAxisTransformer.yToPixel(value);
            canvas.drawLine(mViewPortHandler.contentLeft(), py, mViewPortHandler.contentRight(), py, mGridPaint);
            float baseline = Math.max(mViewPortHandler.contentTop() - mLabelPaint.ascent(),
                    Math.min(mViewPortHandler.contentBottom(), py + mLabelPaint.descent()));
            mLabelPaint.setColor(mAxisLeft.getTextColor());
            mLabelPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(value, mAxisLeft),
                    mViewPortHandler.contentLeft() - pad, baseline, mLabelPaint);
            mLabelPaint.setColor(mAxisRight.getTextColor());
            mLabelPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mAxisRight.getValueFormatter().getFormattedValue(value, mAxisRight),
                    mViewPortHandler.contentRight() + pad, baseline, mLabelPaint);
        }
    }

    private void drawCandles(Canvas canvas, CandleDataSet set) {
        // Bodies span 0.7 of an x unit and both kinds are filled; MPAndroidChart candle sets
        // default to a bar space of 0.1, which gives bodies 0.8 of a unit wide, and draw
        // increasing bodies as outlines.
        float half = mLeftAxisTransformer.getPixelsPerX() * 0.35f;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setStrokeWidth(1f);
        for (int i = 0; i < set.getEntryCount(); i++) {
            CandleEntry e = set.getEntryForIndex(i);
            float px = mLeftAxisTransformer.xToPixel(e.getX());
            if (px + half < mViewPortHandler.contentLeft() || px - half > mViewPortHandler.contentRight()) {
                continue;
            }
            mRenderPaint.setColor(e.getClose() >= e.getOpen() ? set.getIncreasingColor() : set.getDecreasingColor());
            canvas.drawLine(px, mLeftAxisTransformer.yToPixel(e.getHigh()), px, mLeftAxisTransformer.yToPixel(e.getLow()), mRenderPaint);
            float top = mLeftAxisTransformer.yToPixel(Math.max(e.getOpen(), e.getClose()));
            float bottom = mLeftAxisTransformer.yToPixel(Math.min(e.getOpen(), e.getClose()));
            canvas.drawRect(px - half, top, px + half, Math.max(bottom, top + 1), mRenderPaint);
        }
    }

    private void drawLine(Canvas canvas, ILineDataSet set) {
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(set.getColor());
        mRenderPaint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
        Path path = new Path();
        boolean drawing = false;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (Float.isNaN(e.getY())) {
                drawing = false;
                continue;
            }
            float px = mLeftAxisTransformer.xToPixel(e.getX());
            float py = mLeftAxisTransformer.yToPixel(e.getY());
            if (drawing) {
                path.lineTo(px, py);
            } else {
                path.moveTo(px, py);
                drawing = true;
            }
        }
        canvas.drawPath(path, mRenderPaint);
    }

    private void drawLimitLines(Canvas canvas) {
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            float py = mLeftAxisTransformer.yToPixel(line.getLimit());
            mLimitPaint.setColor(line.getLineColor());
            // The width is used as pixels; MPAndroidChart's LimitLine.setLineWidth clamps the
            // width to 0.2 to 12 and converts it from dp.
            mLimitPaint.setStrokeWidth(line.getLineWidth());
            mLimitPaint.setPathEffect(line.getDashIntervals() == null ? null
                    : new DashPathEffect(line.getDashIntervals(), line.getDashPhase()));
            Path path = new Path();
            path.moveTo(mViewPortHandler.contentLeft(), py);
            path.lineTo(mViewPortHandler.contentRight(), py);
            canvas.drawPath(path, mLimitPaint);
            if (line.getLabel() != null) {
                mLabelPaint.setColor(line.getLineColor());
                mLabelPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(line.getLabel(), mViewPortHandler.contentRight(), py - mLabelPaint.descent(), mLabelPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (!valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (mData.getEntryForHighlight(h) == null) {
                continue;
            }
            float px = mLeftAxisTransformer.xToPixel(h.getX());
            float py = mLeftAxisTransformer.yToPixel(h.getY());
            h.setDraw(px, py);
            Object set = mData.getAllData().get(h.getDataIndex()).getDataSetByIndex(h.getDataSetIndex());
            mHighlightPaint.setColor(set instanceof DataSet ? ((DataSet<?>) set).getHighLightColor() : Color.GRAY);
            canvas.drawLine(px, mViewPortHandler.contentTop(), px, mViewPortHandler.contentBottom(), mHighlightPaint);
            canvas.drawLine(mViewPortHandler.contentLeft(), py, mViewPortHandler.contentRight(), py, mHighlightPaint);
        }
    }

    /**
     * Draws the marker at each highlighted entry.
     */
    protected void drawMarkers(Canvas canvas) {
        drawMarker(canvas, mMarker);
    }

    protected void drawMarker(Canvas canvas, IMarker marker) {
        if (!mDrawMarkers || marker == null || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            marker.refreshContent(e, h);
            // The marker is drawn even when the highlighted point lies outside the content area;
            // MPAndroidChart skips those markers.
            marker.draw(canvas, h.getDrawX(), h.getDrawY());
        }
    }
}
