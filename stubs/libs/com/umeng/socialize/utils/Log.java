/* Stand-in for Umeng share (com.umeng.socialize.utils, not served on Maven Central): only the members this app calls. */
package com.umeng.socialize.utils;

import com.umeng.socialize.Config;

/**
 * Share SDK log, written to android.util.Log only while Config.DEBUG is on.
 */
public class Log {

    public static void i(String tag, String msg) {
        if (Config.DEBUG) {
            android.util.Log.i(tag, msg);
        }
    }
}
