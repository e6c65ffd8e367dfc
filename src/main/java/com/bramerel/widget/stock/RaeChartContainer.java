/*
 * A plain FrameLayout. It only has the XML-inflation constructor, so it must be inflated from a
 * layout.
 */
package com.bramerel.widget.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container holding a stock chart.
 */
public class RaeChartContainer extends FrameLayout {

    public RaeChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
