package com.bramerel.basic;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * The application's delegate under Tinker. Installs Bugly's Tinker support (which makes
 * TinkerManager.getApplication() answer) and, once created, lets the app set up crash reporting
 * in onInitBugly().
 */
public class BramerelApplicationLike extends DefaultApplicationLike {

    public BramerelApplicationLike(Application application,
                                   int tinkerFlags,
                                   boolean tinkerLoadVerifyFlag,
                                   long applicationStartElapsedTime,
                                   long applicationStartMillisTime,
                                   Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        Beta.installTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onInitBugly();
    }

    /**
     * Sets up crash reporting and upgrades; the app overrides it.
     */
    public void onInitBugly() {
    }
}
