/* Stand-in for blankj utilcode 1.x (old package com.blankj.utilcode.utils, not served on Maven Central): only the members this app calls. */
package com.blankj.utilcode.utils;

import android.content.Context;

/**
 * Holds the application context that the other utils classes use.
 */
public final class Utils {

    private static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("u should init first");
        }
        return context;
    }
}
