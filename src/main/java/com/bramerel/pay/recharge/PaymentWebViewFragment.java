/*
 * Web page fragment for a fund flow described by an InoutFundParam: newInstance stores the param
 * and its URL in the arguments, and onCreate reads the param back. It adds a JavaScript bridge
 * named "payment" that gives the page the param as JSON. Through the bridge the page can also show
 * dialogs, close the host activity, clear the session or show a withdraw-success dialog. A custom
 * WebViewClient closes the host activity as soon as a page starts at the param's callback URL.
 */
package com.bramerel.pay.recharge;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bramerel.basic.WebViewFragment;
import com.bramerel.model.InoutFundParam;
import com.bramerel.pay.withdraw.WithdrawSuccessFragment;
import com.bramerel.sdk.TokenEvent;
import com.bramerel.widget.RaeWebView;
import com.bramerel.widget.RaeWebViewClient;
import com.blankj.utilcode.utils.LogUtils;
import com.google.gson.Gson;
import com.rae.swift.session.SessionManager;
import com.rae.widget.dialog.DialogBuilder;

import org.greenrobot.eventbus.EventBus;

public class PaymentWebViewFragment extends WebViewFragment {

    public static PaymentWebViewFragment newInstance(InoutFundParam param) {
        Bundle args = new Bundle();
        args.putParcelable("param", param);
        // The URL is also stored by itself under "url", separate from the parcelled param.
        args.putString("url", param.getUrl());
        PaymentWebViewFragment fragment = new PaymentWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private InoutFundParam mParam;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Filled from the parcelled arguments that newInstance supplies.
            mParam = getArguments().getParcelable("param");
        }
    }

    public static final String JAVASCRIPT_NAME = "payment";

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Added before super so the interface is in place for pages loaded afterwards; a WebView
        // exposes an interface only to pages loaded after it is registered.
        mWebView.addJavascriptInterface(new RechargeInterface(), JAVASCRIPT_NAME);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public WebViewClient getWebViewClient() {
        return new RaeWebViewClient(mProgressBar, mPlaceHolderLayout) {
            @Override
            protected void showEmpty() {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Closes the host activity when a page starts at the callback prefix: with a
                // callback of A, a start at A?code=1 matches, while a null pay mode info or an
                // empty callback never matches.
                if (mParam.getPayModeInfo() != null && !TextUtils.isEmpty(mParam.getPayModeInfo().getFundCallbackUrl()) && url.startsWith(mParam.getPayModeInfo().getFundCallbackUrl())) {
                    if (getActivity() != null)
                        getActivity().finish();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only hides the progress; the superclass's onPageFinished is not called.
                dismissProgress();
            }
        };
    }

    @Override
    public WebView getWebView() {
        // Built on the application context rather than the activity.
        return new RaeWebView(getContext().getApplicationContext()) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Returning false leaves every key event, back included, unhandled by this view,
                // so Android passes it on to the activity.
                return false;
            }
        };
    }

    private class RechargeInterface {
        @JavascriptInterface
        public String getUserInfo() {
            LogUtils.e("js参数",mParam);
            // Serialises the whole param with Gson, and the page receives it as one JSON string.
            return new Gson().toJson(mParam);
        }

        @JavascriptInterface
        public void show(String text) {
            showMessage(text);
        }

        /**
         * The overloads accept one to three strings and join them with semicolons, e.g.
         * show("a","b") displays "a;b".
         */
        @JavascriptInterface
        public void show(String text1, String text2) {
            showMessage(text1 + ";" + text2);
        }

        @JavascriptInterface
        public void show(String text1, String text2, String text3) {
            showMessage(text1 + ";" + text2 + ";" + text3);
        }

        @JavascriptInterface
        public void finish() {
            // Bridge calls arrive off the UI thread, so work on the activity is posted through the
            // runOnUiThread helper below.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            });
        }

        @JavascriptInterface
        public void loginAction() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears the stored session first, then posts a TokenEvent on the default
                    // EventBus for subscribers to react to.
                    SessionManager.getDefault().clear();
                    EventBus.getDefault().post(new TokenEvent());
                }
            });
        }

        @JavascriptInterface
        public void withDrawSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WithdrawSuccessFragment fragment = new WithdrawSuccessFragment();
                    fragment.setOnListener(new WithdrawSuccessFragment.OnSuccessListener() {
                        @Override
                        public void onSuccessListener(DialogFragment dialog) {
                            dialog.dismiss();
                            // Resolves to this bridge's own finish, so closing the activity is
                            // posted again through runOnUiThread after the dialog is dismissed.
                            finish();
                        }
                    });
                    // Shown through getFragmentManager under the tag "success".
                    fragment.show(getFragmentManager(), "success");
                }
            });

        }

        private void showMessage(final String text) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DialogBuilder(getContext()).setMessage(text).show();
                }
            });
        }

        private void runOnUiThread(Runnable action) {
            // When the fragment is detached there is no activity, and the action is dropped
            // silently.
            if (getActivity() != null) {
                getActivity().runOnUiThread(action);
            }
        }
    }
}
