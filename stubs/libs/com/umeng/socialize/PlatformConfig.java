/* Stand-in for Umeng share (com.umeng.socialize, not served on Maven Central): only the members this app calls. */
package com.umeng.socialize;

/**
 * Keeps the app keys of the share platforms.
 */
public class PlatformConfig {

    private static String weixinAppId;
    private static String weixinAppSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }
}
