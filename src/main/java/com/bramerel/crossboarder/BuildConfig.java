package com.bramerel.crossboarder;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.shzstr.diandiantaojin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "taojin";
  public static final int VERSION_CODE = 37;
  public static final String VERSION_NAME = "2.2.2";
}
