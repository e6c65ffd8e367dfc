/*
 * Draws the base K-line chart and can lay a grey, centred loading text over it. showLoading and
 * refreshEnd set and clear the flag that onDraw reads. startAnimation drives the base view's
 * mAnimationFraction field from 0 to 1 over 300 ms and redraws on each frame. The text is drawn
 * after super.onDraw, so it sits on top of the candles.
 */
package com.bramerel.module.stock.kline.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The K-line view: a BaseKChartView with a loading state and a grow-in animation of the candles.
 */
public class KChartView extends BaseKChartView {

    private boolean mLoading;
    private final Paint mLoadingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;

    public KChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingPaint.setColor(Color.GRAY);
        mLoadingPaint.setTextAlign(Paint.Align.CENTER);
        // The size is 12 scaled pixels. scaledDensity follows the user's font size setting, so at
        // a scaledDensity of 2.0 the text is 24 px.
        mLoadingPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Shows the loading text until refreshEnd.
     */
    public void showLoading() {
        mLoading = true;
        invalidate();
    }

    public void refreshEnd() {
        mLoading = false;
        invalidate();
    }

    /**
     * Lets the candles grow in from the middle of the price range.
     */
    public void startAnimation() {
        // A second call cancels the running animator, so only one animator writes the fraction at
        // a time, and the new one starts again from 0.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the base view's fraction and then invalidates, so the next
                // draw uses the new value.
                mAnimationFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // end() jumps the animator to its final value of 1 and fires the update listener once
            // more, so a view that is detached mid-animation keeps a full fraction rather than a
            // partial one.
            mAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLoading) {
            canvas.drawText("加载中...", getWidth() / 2f, getHeight() / 2f, mLoadingPaint);
        }
    }
}
