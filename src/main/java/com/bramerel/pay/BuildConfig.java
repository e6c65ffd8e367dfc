package com.bramerel.pay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.bramerel.pay";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "taojin";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
