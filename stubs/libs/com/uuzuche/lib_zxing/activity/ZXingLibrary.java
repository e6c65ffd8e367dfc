/* Stand-in for lib_zxing (com.uuzuche, not served on Maven Central): only the members this app calls. */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Records the screen size that the scan screen lays itself out by.
 */
public class ZXingLibrary {

    static int screenWidthPx;

    public static void initDisplayOpinion(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidthPx = dm.widthPixels;
    }
}
