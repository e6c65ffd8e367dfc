/* Stand-in for Bugly's Tinker manager (part of the update service that can't run here): only the members this app calls. */
package com.tencent.bugly.beta.tinker;

import android.app.Application;

public class TinkerManager {

    public static Application application;

    public static Application getApplication() {
        return application;
    }
}
