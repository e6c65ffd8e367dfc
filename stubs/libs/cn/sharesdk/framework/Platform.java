/* Stand-in for ShareSDK (not served on Maven Central; nothing is sent anywhere): only the members this app calls. */
package cn.sharesdk.framework;

/**
 * A share target, known by its name ("Wechat", "QQ", "ShortMessage", ...).
 */
public class Platform {

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The content shared to one platform, as the customize callback may change it. Nothing is sent
     * to a platform here, so the content is not kept.
     */
    public static class ShareParams {

        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }
    }
}
