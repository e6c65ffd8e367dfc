/*
 * Web screen for a payment flow: it loads the "url" extra, shows the "title" extra, enables
 * JavaScript and storage, and exposes the inner JiaoHu object to page scripts under the name
 * "android". Navigation stays inside the same WebView. The exception is a URL containing "100bei",
 * which shows a success toast and closes the activity. Page scripts can read the session token and
 * user id and ask the app to open other screens through AppRouter.
 */
package com.bramerel.pay.recharge;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.pay.R;
import com.blankj.utilcode.utils.ToastUtils;
import com.rae.swift.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class HXPayWebViewActivity extends AppCompatActivity {

    @BindView(R.id.btn_sell)
    ProgressBar pb;
    @BindView(com.bramerel.crossboarder.R.id.iv_ad)
    TextView tvTitle;
    @BindView(com.bramerel.crossboarder.R.id.tv_finish)
    WebView wv;
    /**
     * Set once from the intent in onCreate before init loads it; a missing extra leaves it null.
     */
    private String url;
    private Map<String, String> map;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hxpay_webview);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        tvTitle.setText(title);
        init();


    }

    /**
     * Page JavaScript calls these methods on a WebView background thread, not the UI thread; each
     * reads the session when called.
     */
    public class JiaoHu {
        @JavascriptInterface
        public String getUserInfo() {
            TokenInfo userToken = SessionManager.getDefault().getUserToken();

            // Returns the access token string from the session's token info.
            return userToken.getAccessToken();
        }

        @JavascriptInterface
        public int getUserId() {
            UserInfo userInfo = SessionManager.getDefault().getUser();
            // Gives the page the numeric id of the current session user.
            return userInfo.getUserId();
        }


        @JavascriptInterface
        public void toQuan() {
            // Routing uses the application context here; only toLogin passes the activity itself.
            AppRouter.routeToTicket(getApplicationContext());
        }

        @JavascriptInterface
        public void toLogin() {
            AppRouter.routeToLogin(HXPayWebViewActivity.this);
        }

        @JavascriptInterface
        public void toChongZhi() {

            AppRouter.routeToRecharge(getApplicationContext());

        }

        @JavascriptInterface
        public void backHome() {
            AppRouter.routeToMain(getApplicationContext(), 0);
        }

        @JavascriptInterface
        public void toShare() {
            AppRouter.routeToMain(getApplicationContext(), "share");
        }


    }


    private void init() {

        new HashMap<String, String>().put("Referer", "http://h5.example");


        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        //设置支持缩放
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // This later call overrides the LOAD_DEFAULT set above, so pages load without the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result;
                // Any URL containing this text is treated as the success page: toast, close the
                // screen and return false.
                if (url.contains("100bei")) {
                    ToastUtils.showShortToast("充值成功");
                    finish();
                    result = false;
                } else {
                    // Other URLs are loaded explicitly in this same view, and then the default
                    // result is returned.
                    view.loadUrl(url);
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean result;
                if (request.getUrl().toString().contains("100bei")) {
                    ToastUtils.showShortToast("充值成功");
                    finish();
                    result = false;
                } else {
                    view.loadUrl(request.getUrl().toString());
                    result = super.shouldOverrideUrlLoading(view, request);
                }
                return result;
            }
        });


        // Registered before the first loadUrl so the bridge is present on the initial page.
        wv.addJavascriptInterface(new JiaoHu(), "android");
        wv.loadUrl(url);


    }



    @OnClick(R.id.tv_finish)
    public void onFinishClicked() {
        finish();
    }
}
