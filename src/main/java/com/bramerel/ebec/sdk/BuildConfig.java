package com.bramerel.ebec.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bramerel.ebec.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "taojin";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String API_BASE_URL = "https://api.example/adgox/";
  public static final String EXCHANGE = "CB_GUOXIANG";
  public static final String APPKEY = "YOUR_APP_KEY";
  public static final String APPSECRETE = "YOUR_APP_SECRET";
  public static final String MEMBER_CHANNEL = "999";
  public static final String CHANNEL = "tencent";
}
