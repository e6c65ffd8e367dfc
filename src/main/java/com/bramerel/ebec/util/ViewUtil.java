/*
 * Static helpers that set one dimension of a view's layout params.
 */
package com.bramerel.ebec.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtil {

    public static void setViewHeight(View view, int height) {
        com.bramerel.module.ViewUtil.setHeight(view, height);
    }

    /**
     * The view must already have layout params, or getLayoutParams returns null.
     */
    public static void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }
}
