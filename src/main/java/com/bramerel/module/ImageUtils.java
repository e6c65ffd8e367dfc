/*
 * Rewrites an image URL so the server returns a resized copy, by replacing its query string with
 * an x-oss-process resize directive.
 */
package com.bramerel.module;

import android.text.TextUtils;

public class ImageUtils {

    /**
     * 获取对应大小的url
     *
     * @param url
     * @param width
     * @param height
     * @return
     */
    public static String getImageUrlBySize(String url, int width, int height) {
        // Null or empty input returns null.
        if (TextUtils.isEmpty(url)) {
            url = null;
        } else {
            // Only URLs that already have a '?' are rewritten, and others are returned unchanged.
            // Example: "a.jpg?v=1" with width 100 and height 200 becomes
            // "a.jpg?x-oss-process=image/resize,m_mfit,h_200,w_100".
            if (url.contains("?")) {
                int index = url.indexOf("?");
                url = url.substring(0, index);
                url += "?x-oss-process=image/resize,m_mfit" + ",h_" + height + ",w_" + width;
            }
        }
        return url;
    }
}
