/* Stand-in for Bugly's crash-report SDK (a crash-report service that can't run here): only the members this app calls. */
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {

    public static void init(Context context, String appId, boolean debug) {
        Log.i("Bugly", "crash reporting is not available here (app id " + appId + ")");
    }
}
