/* Stand-in for ShareSDK OnekeyShare (not served on Maven Central; nothing is sent anywhere): only the members this app calls. */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

/**
 * show(Context) lists the platforms in a dialog under the title; picking one hands that
 * platform's ShareParams to the customize callback and closes. Nothing is sent to a platform here,
 * so of the content only the title is kept.
 */
public class OnekeyShare {

    static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "ShortMessage"};

    private String title;
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setUrl(String url) {
    }

    public void setImageData(Bitmap imageData) {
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
                        if (customizeCallback != null) {
                            customizeCallback.onShare(new Platform(PLATFORMS[which]), new Platform.ShareParams());
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
