/* Stand-in for Umeng share (com.umeng.socialize, not served on Maven Central): only the members this app calls. */
package com.umeng.socialize;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

/**
 * The share API singleton; getting it with a context stores the application context in
 * ContextUtil.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        // The app passes Bugly's TinkerManager.getApplication(), which is null until Tinker is
        // installed; the context is then left unset.
        if (context != null) {
            ContextUtil.setContext(context.getApplicationContext());
        }
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }
}
