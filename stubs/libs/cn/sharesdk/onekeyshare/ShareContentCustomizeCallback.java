/* Stand-in for ShareSDK OnekeyShare (not served on Maven Central; nothing is sent anywhere): only the members this app calls. */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Lets the caller change the content for the platform the user picked.
 */
public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
