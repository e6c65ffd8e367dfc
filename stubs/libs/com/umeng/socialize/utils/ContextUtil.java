/* Stand-in for Umeng share (com.umeng.socialize.utils, not served on Maven Central): only the members this app calls. */
package com.umeng.socialize.utils;

import android.content.Context;

/**
 * The context stored by UMShareAPI.get; until then the package name is "" (which no package
 * lookup finds).
 */
public class ContextUtil {

    private static Context context;

    public static void setContext(Context context) {
        ContextUtil.context = context;
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }
}
