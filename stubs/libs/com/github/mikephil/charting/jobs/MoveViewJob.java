/* Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): only the members this app calls. */
package com.github.mikephil.charting.jobs;

import android.view.View;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Scrolls a chart so that an x value is at the left edge of its content, then redraws the view.
 */
public class MoveViewJob implements Runnable {

    private final ViewPortHandler mViewPortHandler;
    private final float mXValue;
    private final Transformer mTransformer;
    private final View mView;

    public MoveViewJob(ViewPortHandler viewPortHandler, float xValue, float yValue, Transformer trans, View v) {
        mViewPortHandler = viewPortHandler;
        mXValue = xValue;
        mTransformer = trans;
        mView = v;
    }

    public static MoveViewJob getInstance(ViewPortHandler viewPortHandler, float xValue, float yValue, Transformer trans, View v) {
        return new MoveViewJob(viewPortHandler, xValue, yValue, trans, v);
    }

    @Override
    public void run() {
        mViewPortHandler.translateX(mViewPortHandler.contentLeft() - mTransformer.xToPixel(mXValue));
        mView.invalidate();
    }
}
