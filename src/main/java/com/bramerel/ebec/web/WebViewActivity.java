/*
 * Hosts a web page fragment and picks its content from the launching intent. onCreateFragment
 * builds the WebViewFragment from an HTML form extra when one is present, and otherwise from a URL
 * taken from the intent data or from the URL extra. Once the fragment reports its WebView ready,
 * onReadyListener attaches an EasyJsBridge so page scripts can call into this activity.
 */
package com.bramerel.ebec.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.WebViewFragment;
import com.bramerel.ebec.home.R;
import com.bramerel.module.BasicFragmentActivity;
import com.bramerel.module.EasyJsBridge;
import com.blankj.utilcode.utils.LogUtils;

@Route(path = "/home/web")
public class WebViewActivity extends BasicFragmentActivity implements WebViewFragment.OnFragmentListener {
    private String mUrl;
    private String mHtmlForm;

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected Fragment onCreateFragment() {
        mUrl = getIntent().getStringExtra("ROUTER_EXTRA_URL");
        mHtmlForm = getIntent().getStringExtra("ROUTER_EXTRA_FORM");

        WebViewFragment fragment;
        // A non-empty form extra wins, and the URL extra and intent data are then ignored.
        if (!TextUtils.isEmpty(mHtmlForm)) {
            fragment = WebViewFragment.newInstanceByHtml(mHtmlForm);
        } else {
            if (getIntent().getData() != null) {
                // A data URI on the intent replaces the URL read from the extra.
                mUrl = getIntent().getData().toString();
                ((WebViewFragment) mFragment).loadUrl(mUrl);
            }
            fragment = WebViewFragment.newInstance(mUrl);
        }
        return fragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void onReadyListener(Fragment fragment, WebView webView) {
        LogUtils.e("fragment:" + fragment);
        LogUtils.e("webView:" + webView);
        // The bridge is added only when a WebView is supplied; page scripts reach it under the
        // name "android".
        if (webView != null) {
            webView.addJavascriptInterface(new EasyJsBridge(WebViewActivity.this), "android");
            LogUtils.e("fragment_webview", "here");
        }
    }
}
