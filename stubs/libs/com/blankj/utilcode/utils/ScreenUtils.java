/* Stand-in for blankj utilcode 1.x (old package com.blankj.utilcode.utils, not served on Maven Central): only the members this app calls. */
package com.blankj.utilcode.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size in pixels, read through the context given to {@link Utils#init}.
 */
public final class ScreenUtils {

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
