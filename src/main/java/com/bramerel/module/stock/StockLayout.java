/*
 * After inflation, adds two overlay children centred over the chart: a progress spinner and a grey
 * empty-data text, both hidden at first. showLoading hides the text and shows the spinner, while
 * dismissLoading and setEmpty each toggle one overlay on its own, so both can be visible together.
 */
package com.bramerel.module.stock;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds a chart and lays a loading indicator or an empty-data text over it. While the quotation
 * is not live (setIsTrade(false)) the chart is dimmed.
 */
public class StockLayout extends FrameLayout {

    private ProgressBar mLoadingView;
    private TextView mEmptyView;

    public StockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLoadingView = new ProgressBar(getContext());
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mEmptyView = new TextView(getContext());
        mEmptyView.setText("暂无数据");
        mEmptyView.setTextColor(Color.GRAY);
        mEmptyView.setVisibility(GONE);
        addView(mEmptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        mEmptyView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
    }

    public void dismissLoading() {
        mLoadingView.setVisibility(GONE);
    }

    public void setEmpty(boolean empty) {
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
    }

    public void setIsTrade(boolean isTrade) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the inflated children fade to half opacity; the overlays stay fully opaque.
            if (child != mLoadingView && child != mEmptyView) {
                child.setAlpha(isTrade ? 1f : 0.5f);
            }
        }
    }
}
