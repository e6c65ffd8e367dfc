package com.bramerel.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The app's pull-to-refresh layout: one content child, with ultra-ptr's classic header
 * ("pull down to refresh", last update time) above it.
 */
public class CommonRefreshLayout extends PtrClassicFrameLayout {

    public CommonRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
