/*
 * A share dialog whose setters may be called before or after it is shown. setShareWeb only stores
 * the page. setInvitationCode stores the code and updates the view once the layout exists.
 * onCreate inflates the layout, sets mCreated, shows any code already stored and wires the cancel
 * and submit buttons. On submit, share() either reports a missing URL to the listener or hands the
 * stored page to OnekeyShare.
 */
package com.bramerel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramerel.widget.R;
import com.rae.widget.dialog.impl.SlideDialog;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Invites friends: shows the user's invitation code and, on "分享", hands the web page set by
 * setShareWeb to ShareSDK's OnekeyShare, which lets the user pick the platform.
 */
public class ShareDialog extends SlideDialog {

    /**
     * onShare runs right after the share sheet is shown. onShareFailed runs with a message when no
     * URL was set.
     */
    public interface OnShareClickListener {
        void onShare(Dialog dialog);

        void onShareFailed(Dialog dialog, String msg);
    }

    private String mUrl;
    private String mTitle;
    private String mContent;
    private Bitmap mImage;
    private String mInvitationCode;
    private OnShareClickListener mListener;
    /**
     * Guards the view lookups: before setContentView runs in onCreate, the code line does not
     * exist yet.
     */
    private boolean mCreated;

    public ShareDialog(Context context) {
        super(context);
    }

    /**
     * The page to share: its link, title, text and an optional image.
     */
    public void setShareWeb(String url, String title, String content, Bitmap image) {
        mUrl = url;
        mTitle = title;
        mContent = content;
        mImage = image;
    }

    public void setInvitationCode(String invitationCode) {
        mInvitationCode = invitationCode;
        bindInvitationCode();
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog_share);
        // Set before bindInvitationCode is called, so a code given before the dialog was shown
        // still appears.
        mCreated = true;
        bindInvitationCode();
        findViewById(R.id.widget_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.widget_share_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void bindInvitationCode() {
        if (!mCreated) {
            return;
        }
        TextView codeView = (TextView) findViewById(R.id.widget_share_invitation_code);
        // A null or empty code hides the line entirely.
        if (TextUtils.isEmpty(mInvitationCode)) {
            codeView.setVisibility(View.GONE);
        } else {
            codeView.setVisibility(View.VISIBLE);
            codeView.setText(getContext().getString(R.string.widget_share_invitation_code, mInvitationCode));
        }
    }

    private void share() {
        // Only the URL is required. The title, text and image may each be null.
        if (TextUtils.isEmpty(mUrl)) {
            if (mListener != null) {
                mListener.onShareFailed(this, getContext().getString(R.string.widget_share_no_content));
            }
            return;
        }
        OnekeyShare share = new OnekeyShare();
        share.disableSSOWhenAuthorize();
        share.setTitle(mTitle);
        // The same URL serves as both the title link and the shared page link.
        share.setTitleUrl(mUrl);
        share.setText(mContent);
        share.setUrl(mUrl);
        if (mImage != null) {
            share.setImageData(mImage);
        }
        share.show(getContext());
        // Called as soon as the sheet is shown, not when a platform confirms the share. The dialog
        // also stays open.
        if (mListener != null) {
            mListener.onShare(this);
        }
    }
}
