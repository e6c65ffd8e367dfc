/*
 * Static helpers that resize a view in pixels by editing its current LayoutParams and setting them
 * back; the view must already have layout params.
 */
package com.bramerel.module;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtil {

    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
