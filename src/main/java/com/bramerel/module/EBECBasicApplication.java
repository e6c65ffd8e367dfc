/*
 * Application entry point built on Tinker. It names BasicApplicationLike as its delegate class.
 * onCreate sets up ApiFactory and AppRouter right away, then moves the Umeng share, WeChat
 * platform and utility-library setup onto a background thread.
 */
package com.bramerel.module;

import com.bramerel.basic.BramerelTinkerApplication;
import com.bramerel.ebec.sdk.ApiFactory;
import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.Utils;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class EBECBasicApplication extends BramerelTinkerApplication {

    public EBECBasicApplication() {
        // The delegate is given as a fully qualified class name string, so renaming or moving
        // BasicApplicationLike requires changing this string.
        super(7, "com.bramerel.module.BasicApplicationLike");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These run on the main thread before onCreate returns, so API and routing calls from the
        // first activity find them ready.
        ApiFactory.init(this);
        AppRouter.init(this);
        // The thread runs in parallel with startup, so share or LogUtils calls made very early may
        // come before this setup finishes. Any exception is only printed, leaving the app running
        // without these services.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PlatformConfig.setWeixin(BuildConfig.WECHAT_APP_ID, BuildConfig.WECHAT_APP_SECRET);

                    UMShareAPI.get(TinkerManager.getApplication());

                    Config.DEBUG = BuildConfig.DEBUG;

                    Utils.init(getApplicationContext());
                    LogUtils.getBuilder()
                            .setLogSwitch(BuildConfig.LOGSWITCH)
                            .create();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
