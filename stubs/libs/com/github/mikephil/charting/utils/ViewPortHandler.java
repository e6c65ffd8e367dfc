/* Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): only the members this app calls. */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The chart's size, its content area (the view less the axis label space) and the horizontal
 * zoom and scroll. At scale 1 all data fits the content width; at scale s the data is s content
 * widths wide and transX (at most 0) tells how far it is scrolled.
 */
public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private float mChartWidth;
    private float mChartHeight;
    private float mScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;
    private float mTransX;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
        if (mContentRect.isEmpty()) {
            mContentRect.set(0, 0, width, height);
        }
        limitTransAndScale();
    }

    public boolean hasChartDimens() {
        return mChartWidth > 0 && mChartHeight > 0;
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    /**
     * Sets the content area by the space left free at each side.
     */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
        limitTransAndScale();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getTransX() {
        return mTransX;
    }

    public void setMaximumScaleX(float maxScaleX) {
        mMaxScaleX = Math.max(1f, maxScaleX);
        limitTransAndScale();
    }

    /**
     * Multiplies the scale by the factor, keeping the point at pivotX in place.
     */
    public void zoomX(float factor, float pivotX) {
        float width = contentWidth();
        float oldScale = mScaleX;
        mScaleX = Math.max(1f, Math.min(mMaxScaleX, mScaleX * factor));
        if (width > 0) {
            float fraction = (pivotX - contentLeft() - mTransX) / (width * oldScale);
            mTransX = pivotX - contentLeft() - fraction * width * mScaleX;
        }
        limitTransAndScale();
    }

    /**
     * Sets the scale, keeping the left edge where it is.
     */
    public void setScaleX(float scaleX) {
        zoomX(scaleX / mScaleX, contentLeft());
    }

    public void translateX(float dx) {
        mTransX += dx;
        limitTransAndScale();
    }

    private void limitTransAndScale() {
        mScaleX = Math.max(1f, Math.min(mMaxScaleX, mScaleX));
        float minTrans = -(contentWidth() * mScaleX - contentWidth());
        mTransX = Math.max(minTrans, Math.min(0, mTransX));
    }
}
