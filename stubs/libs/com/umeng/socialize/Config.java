/* Stand-in for Umeng share (com.umeng.socialize, not served on Maven Central): only the members this app calls. */
package com.umeng.socialize;

/**
 * Share SDK switches; DEBUG turns on com.umeng.socialize.utils.Log output.
 */
public class Config {

    public static boolean DEBUG = false;
}
