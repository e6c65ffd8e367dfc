package com.bramerel.basic;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * The application: Tinker creates the delegate (an ApplicationLike named by its class name) and
 * hands it the application's life cycle. Activities are tracked by AppLifecycle.
 */
public class BramerelTinkerApplication extends TinkerApplication {

    /**
     * @param tinkerFlags       Tinker's ShareConstants.TINKER_* flags
     * @param delegateClassName the ApplicationLike class, with a (Application, int, boolean, long,
     *                          long, Intent) constructor
     */
    public BramerelTinkerApplication(int tinkerFlags, String delegateClassName) {
        super(tinkerFlags, delegateClassName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(AppLifecycle.getDefault());
    }
}
