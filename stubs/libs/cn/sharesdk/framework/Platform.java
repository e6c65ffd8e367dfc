/* Stand-in for ShareSDK (not served on Maven Central; nothing is sent anywhere): only the members this app calls. */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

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
     * The content shared to one platform.
     */
    public static class ShareParams {

        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private Bitmap imageData;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
