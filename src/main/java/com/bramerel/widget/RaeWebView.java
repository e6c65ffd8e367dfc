package com.bramerel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A WebView set up for the app's pages: JavaScript (the pages call the app's JS bridges), DOM
 * storage, and pages fitted to the screen width.
 */
public class RaeWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public RaeWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
