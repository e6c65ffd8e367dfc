package com.bramerel.basic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bramerel.widget.RaeWebViewClient;
import com.rae.widget.RaePlaceHolderLayout;

/**
 * Shows a web page (argument "url") or an HTML text (argument "html") in a WebView, with a
 * progress bar on top and a place holder for an empty page. The WebView exists before
 * onViewCreated, so subclasses can add JavaScript interfaces there; a host activity that is an
 * OnFragmentListener is told once the WebView is set up, before anything loads.
 */
public class WebViewFragment extends Fragment {

    public interface OnFragmentListener {
        void onReadyListener(Fragment fragment, WebView webView);
    }

    private static final String ARG_URL = "url";
    private static final String ARG_HTML = "html";

    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    protected RaePlaceHolderLayout mPlaceHolderLayout;

    public static WebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static WebViewFragment newInstanceByHtml(String html) {
        Bundle args = new Bundle();
        args.putString(ARG_HTML, html);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_basic_web_view, container, false);
        mProgressBar = (ProgressBar) view.findViewById(R.id.basic_web_progress);
        mPlaceHolderLayout = (RaePlaceHolderLayout) view.findViewById(R.id.basic_web_placeholder);
        mWebView = getWebView();
        FrameLayout webContainer = (FrameLayout) view.findViewById(R.id.basic_web_container);
        webContainer.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
            }
        });

        if (getActivity() instanceof OnFragmentListener) {
            ((OnFragmentListener) getActivity()).onReadyListener(this, mWebView);
        }

        Bundle args = getArguments();
        String html = args == null ? null : args.getString(ARG_HTML);
        String url = args == null ? null : args.getString(ARG_URL);
        if (!TextUtils.isEmpty(html)) {
            mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * The WebView this fragment shows; subclasses may return their own kind.
     */
    public WebView getWebView() {
        return new WebView(getContext());
    }

    /**
     * The client of the WebView; by default it runs the progress bar and the place holder.
     */
    public WebViewClient getWebViewClient() {
        return new RaeWebViewClient(mProgressBar, mPlaceHolderLayout);
    }

    /**
     * Loads another page into the WebView (once the view exists).
     */
    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
