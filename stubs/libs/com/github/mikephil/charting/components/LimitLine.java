/* Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): only the members this app calls. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * A horizontal line across the chart at a y value, with an optional label.
 */
public class LimitLine {

    public enum LimitLabelPosition {
        RIGHT_TOP
    }

    private final float mLimit;
    private final String mLabel;
    private float mLineWidth = 1f;
    private int mLineColor = Color.RED;
    private float[] mDashIntervals;
    private float mDashPhase;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashIntervals = new float[]{lineLength, spaceLength};
        mDashPhase = phase;
    }

    /**
     * Dash and gap lengths, or null for a solid line.
     */
    public float[] getDashIntervals() {
        return mDashIntervals;
    }

    public float getDashPhase() {
        return mDashPhase;
    }

    /**
     * The label is always drawn at the right, above the line (RIGHT_TOP).
     */
    public void setLabelPosition(LimitLabelPosition position) {
    }
}
