/* Stand-in for ShareSDK OnekeyShare (not served on Maven Central; nothing is sent anywhere): only the members this app calls. */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

/**
 * Holds the content to share. show(Context) lists the platforms in a dialog; picking one builds
 * that platform's ShareParams from the content, hands them to the customize callback and closes.
 */
public class OnekeyShare {

    static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "ShortMessage"};

    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private Bitmap imageData;
    private boolean disableSSO;
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(PLATFORMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(new Platform(PLATFORMS[which]));
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void share(Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setTitleUrl(titleUrl);
        params.setText(text);
        params.setUrl(url);
        params.setImageData(imageData);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
    }
}
