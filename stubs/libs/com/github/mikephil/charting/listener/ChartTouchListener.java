/* Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): only the members this app calls. */
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Turns touches on a chart into scrolling, horizontal zoom and highlights, and reports them to the
 * chart's OnChartGestureListener:
 * a tap highlights the nearest entry (tapping it again clears it); a long press highlights and then
 * follows the finger until it is lifted; a drag scrolls (and clears a highlight); two fingers zoom
 * horizontally; a double tap zooms in.
 */
public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /**
     * Only six gestures exist in this stub; MPAndroidChart's enum also has Y_ZOOM, PINCH_ZOOM,
     * ROTATE and FLING.
     */
    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS
    }

    protected final CombinedChart mChart;
    protected ChartGesture mLastGesture = ChartGesture.NONE;
    private final GestureDetector mGestureDetector;
    private final int mTouchSlop;
    private boolean mHighlightFollowsTouch;
    private float mLastX;
    private float mPinchDistance;

    public ChartTouchListener(CombinedChart chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
        mTouchSlop = ViewConfiguration.get(chart.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastGesture = ChartGesture.NONE;
                mHighlightFollowsTouch = false;
                mLastX = event.getX();
                if (listener != null) listener.onChartGestureStart(event, mLastGesture);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    mLastGesture = ChartGesture.X_ZOOM;
                    mPinchDistance = Math.abs(event.getX(0) - event.getX(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastGesture == ChartGesture.X_ZOOM) {
                    if (event.getPointerCount() >= 2) {
                        float distance = Math.abs(event.getX(0) - event.getX(1));
                        if (mPinchDistance > mTouchSlop && distance > mTouchSlop) {
                            float scale = distance / mPinchDistance;
                            mChart.zoomX(scale, (event.getX(0) + event.getX(1)) / 2f);
                            if (listener != null) listener.onChartScale(event, scale, 1f);
                        }
                        mPinchDistance = distance;
                    }
                } else if (mHighlightFollowsTouch) {
                    mChart.highlightValue(mChart.getHighlightByTouchPoint(event.getX(), event.getY()), true);
                } else {
                    float dx = event.getX() - mLastX;
                    if (mLastGesture == ChartGesture.DRAG || Math.abs(dx) > mTouchSlop) {
                        mLastGesture = ChartGesture.DRAG;
                        mLastX = event.getX();
                        onDrag(event, dx);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHighlightFollowsTouch = false;
                if (listener != null) listener.onChartGestureEnd(event, mLastGesture);
                break;
            default:
        }
        return true;
    }

    /**
     * A drag by dx pixels: scrolls the chart and clears the highlight.
     */
    protected void onDrag(MotionEvent event, float dx) {
        if (mChart.valuesToHighlight()) {
            mChart.highlightValue(null, true);
        }
        mChart.translateX(dx);
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) listener.onChartTranslate(event, dx, 0f);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mLastGesture != ChartGesture.NONE) {
            return false;
        }
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) listener.onChartSingleTapped(e);
        Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
        Highlight current = mChart.getHighlighted();
        if (h != null && current != null && h.getX() == current.getX() && h.getDataIndex() == current.getDataIndex()) {
            h = null;
        }
        mChart.highlightValue(h, true);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) listener.onChartDoubleTapped(e);
        // Only the x axis is zoomed here, by 1.4 around the tap; the library's double tap zooms by
        // 1.4 on each axis whose scaling is enabled.
        mChart.zoomX(1.4f, e.getX());
        if (listener != null) listener.onChartScale(e, 1.4f, 1f);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (mLastGesture != ChartGesture.NONE) {
            return;
        }
        // Besides telling the listener, this stub highlights the touched entry and lets the
        // highlight follow the finger until it is lifted; in MPAndroidChart a long press only
        // notifies the listener.
        mLastGesture = ChartGesture.LONG_PRESS;
        mHighlightFollowsTouch = true;
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) listener.onChartLongPressed(e);
        mChart.highlightValue(mChart.getHighlightByTouchPoint(e.getX(), e.getY()), true);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) listener.onChartFling(e1, e2, velocityX, velocityY);
        return true;
    }
}
