/*
 * Holds the app's custom message permission name as a constant.
 */
package com.bramerel.crossboarder;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.shzstr.diandiantaojin.permission.JPUSH_MESSAGE";
  }
}
