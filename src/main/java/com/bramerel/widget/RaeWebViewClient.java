/*
 * Keeps a page's loading views in step with a WebView. The progress view is shown when a page
 * starts and hidden when it finishes. A failure of the main page also hides it and switches the
 * placeholder to its empty state. Each call first checks its view for null, so the client also
 * works with only one of them, or with neither.
 */
package com.bramerel.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rae.widget.RaePlaceHolderLayout;

/**
 * Shows the progress view while a page loads and the placeholder's empty state when the main
 * page fails. Either view may be null.
 */
public class RaeWebViewClient extends WebViewClient {

    private final View mProgressBar;
    private final RaePlaceHolderLayout mPlaceHolderLayout;

    public RaeWebViewClient(View progressBar, RaePlaceHolderLayout placeHolderLayout) {
        mProgressBar = progressBar;
        mPlaceHolderLayout = placeHolderLayout;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dismissProgress();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors of sub-resources such as images or scripts are ignored, so one failed resource
        // does not replace a page that still loads.
        if (request.isForMainFrame()) {
            dismissProgress();
            showEmpty();
        }
    }

    /**
     * Public, so a caller can also hide the progress view itself.
     */
    public void dismissProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Protected, so a subclass can change what a failed page shows.
     */
    protected void showEmpty() {
        if (mPlaceHolderLayout != null) {
            mPlaceHolderLayout.onEmpty();
        }
    }
}
