/* Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): only the members this app calls. */
package com.github.mikephil.charting.utils;

/**
 * Maps values to pixels in the content area and back, for the current value ranges and the
 * view port's zoom and scroll.
 */
public class Transformer {

    private final ViewPortHandler mViewPortHandler;
    private float mXMin;
    private float mXRange = 1f;
    private float mYMin;
    private float mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void setXRange(float xMin, float xRange) {
        mXMin = xMin;
        mXRange = xRange > 0 ? xRange : 1f;
    }

    public void setYRange(float yMin, float yRange) {
        mYMin = yMin;
        mYRange = yRange > 0 ? yRange : 1f;
    }

    public float getXRange() {
        return mXRange;
    }

    /**
     * Pixel width of one x unit.
     */
    public float getPixelsPerX() {
        return mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX() / mXRange;
    }

    public float xToPixel(float x) {
        return mViewPortHandler.contentLeft() + mViewPortHandler.getTransX() + (x - mXMin) * getPixelsPerX();
    }

    public float yToPixel(float y) {
        return mViewPortHandler.contentBottom() - (y - mYMin) / mYRange * mViewPortHandler.contentHeight();
    }

    public float pixelToX(float px) {
        float perX = getPixelsPerX();
        if (perX <= 0) {
            return mXMin;
        }
        return mXMin + (px - mViewPortHandler.contentLeft() - mViewPortHandler.getTransX()) / perX;
    }
}
