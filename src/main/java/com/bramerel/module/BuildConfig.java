package com.bramerel.module;

public final class BuildConfig {

    public static final String APPLICATION_ID = "com.bramerel.module";
    public static final String APP_BUILD_TYPE = "debug";
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "taojin";
    public static final boolean ISZHIMA = false;
    public static final boolean LOGSWITCH = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

}
