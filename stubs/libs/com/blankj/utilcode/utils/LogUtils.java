/* Stand-in for blankj utilcode 1.x (old package com.blankj.utilcode.utils, not served on Maven Central): only the members this app calls. */
package com.blankj.utilcode.utils;

import android.util.Log;

/**
 * Writes to android.util.Log while the log switch is on. Without a tag, the calling class's
 * simple name is the tag.
 */
public final class LogUtils {

    private static boolean logSwitch = true;

    public static Builder getBuilder() {
        return new Builder();
    }

    public static void i(Object msg) {
        i(callerTag(), msg);
    }

    public static void i(String tag, Object msg) {
        if (logSwitch) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, Object msg) {
        if (logSwitch) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(Object msg) {
        e(callerTag(), msg);
    }

    public static void e(String tag, Object msg) {
        if (logSwitch) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    private static String callerTag() {
        // [0] getStackTrace, [1] callerTag, [2] i/e(Object), [3] the caller
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        if (trace.length > 3) {
            String name = trace[3].getClassName();
            name = name.substring(name.lastIndexOf('.') + 1);
            int inner = name.indexOf('$');
            return inner > 0 ? name.substring(0, inner) : name;
        }
        return "LogUtils";
    }

    public static class Builder {

        private boolean logSwitch = true;

        public Builder setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        public void create() {
            LogUtils.logSwitch = logSwitch;
        }
    }
}
