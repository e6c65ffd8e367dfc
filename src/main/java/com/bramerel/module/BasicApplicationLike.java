/*
 * Tinker application delegate, loaded by class name from EBECBasicApplication. Its onInitBugly
 * hook starts Bugly crash reporting and upgrade checks only for builds whose type is not debug.
 */
package com.bramerel.module;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.bramerel.basic.BramerelApplicationLike;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

public class BasicApplicationLike extends BramerelApplicationLike {

    public BasicApplicationLike(Application application,
                           int tinkerFlags,
                           boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime,
                           long applicationStartMillisTime,
                           Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onInitBugly() {
        Log.e("tag","initapplication");
        // The build type is compared case-insensitively, so "Debug" also skips Bugly. With
        // BUILD_TYPE "release" the branch runs.
        if(!BuildConfig.BUILD_TYPE.equalsIgnoreCase("debug")){
            Log.i("rae-ebec","初始化日志上报");
            // initDelay is in milliseconds, so upgrade initialisation starts 5 s after launch.
            Beta.initDelay  =5000;
            // The last argument passes BuildConfig.DEBUG as Bugly's debug flag.
            Bugly.init(getApplication(), BuildConfig.BUGLY_APP_ID, (BuildConfig.DEBUG));
        }
    }

}
