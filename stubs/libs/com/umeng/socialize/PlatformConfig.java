/* Stand-in for Umeng share (com.umeng.socialize, not served on Maven Central): only the members this app calls. */
package com.umeng.socialize;

/**
 * The app keys of the share platforms; no platform is reached here, so they are not kept.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
