package com.bramerel.sdk;

/**
 * Settings of the request layer, kept in SharedPreferences. Get an instance with
 * {@code new RaeSharedPreferences(context).create(SdkConfig.class)}: each getX/setX pair maps to
 * the preference key "x".
 */
public interface SdkConfig {

    String getDeviceId();

    void setDeviceId(String deviceId);

    String getAppSecret();
}
