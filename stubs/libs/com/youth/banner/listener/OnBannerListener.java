/* Stand-in for youth banner 1.x (not served on Maven Central): only the members this app calls. */
package com.youth.banner.listener;

/**
 * Told which page (0-based, in the order of the image list) was tapped.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
