/*
 * Shows a pop-up list of pages, one per map in maplist: position 0 loads the map's "url" value
 * into a WebView with a JavaScript bridge, and every later position shows a background image, a
 * ticket image and a claim-state label. Each clickable child view stores its adapter position as
 * its tag, and the adapter, as their shared click listener, passes the view and that position to
 * the listener set from outside. The configured URL's origin and the origin of the page now
 * loading are shared by the bind code, the WebViewClient and the bridge, so the bridge gives out
 * the login token only to the configured site.
 */
package com.bramerel.ebec.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.pay.R;
import com.bumptech.glide.Glide;
import com.rae.swift.session.SessionManager;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Map;

public class PopDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * View type ids: getItemViewType returns TYPE_PAGE_1 only for position 0, and
     * onCreateViewHolder inflates dialog_page_1 for it and dialog_page_2 for any other value.
     */
    private int TYPE_PAGE_1 = 1;
    private int TYPE_PAGE_OTHER = 2;
    private ArrayList<Map<String, String>> maplist;
    private Activity mActivity;
    /**
     * mWebOrigin is the origin of the configured URL and mPageOrigin that of the page whose load
     * last started; both are written on the UI thread and read by bridge methods, which WebView
     * calls on a separate thread, hence volatile.
     */
    private volatile String mWebOrigin;
    private volatile String mPageOrigin;

    // 定义点击事件接口
    public interface onRecyclerViewItemClickListener {
        void onClick(View v, int position);
    }

    private onRecyclerViewItemClickListener mOnRecyclerViewItemClickListener = null;

    public PopDialogAdapter(ArrayList<Map<String, String>> maplist, Activity mActivity) {
        this.maplist = maplist;
        this.mActivity = mActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_PAGE_1) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_page_1, null);
            // On the web page only the close icon is clickable; on other pages the state label and
            // tvClick are too, and all of them go to this adapter's onClick.
            holder = new Page1ViewHolder(view);
            ((Page1ViewHolder) holder).ivClose.setOnClickListener(this);
        } else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_page_2, null);
            holder = new ViewHolder(view);
            ((ViewHolder) holder).tvState.setOnClickListener(this);
            ((ViewHolder) holder).tvClick.setOnClickListener(this);
            ((ViewHolder) holder).ivClose.setOnClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The position picks both the map and the holder class, so index 0 of maplist is always
        // bound as the web page.
        Map<String, String> map = maplist.get(position);
        Log.i("pop", map.toString());
        // This cast matches getItemViewType, which maps position 0 to TYPE_PAGE_1 and so to a
        // Page1ViewHolder.
        if (position == 0) {
            WebView mWebView = ((Page1ViewHolder) holder).wv;
            ImageView ivclose = ((Page1ViewHolder) holder).ivClose;

            //声明WebSettings子类 ,进行一些基本的设置
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true); //设置WebView属性,运行执行js脚本
            webSettings.setLoadWithOverviewMode(true);  //自适应屏幕
            webSettings.setBuiltInZoomControls(true); //设置显示缩放按钮
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
            webSettings.setSupportZoom(true);// 缩放
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setGeolocationEnabled(true);//启用地理定位
            webSettings.setDomStorageEnabled(true);//开启DOM存储功能
            webSettings.setDatabaseEnabled(true);
            //设置自适应屏幕，两者合用
            webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
            webSettings.setAllowFileAccess(true); // 允许访问文件
            webSettings.setSupportZoom(true); // 支持缩放
            webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


            String pageUrl = map.get("url");
            // Records the configured origin before loading and clears mPageOrigin, so isOwnPage
            // stays false until onPageStarted reports the new page's origin.
            mWebOrigin = originOf(pageUrl);
            mPageOrigin = null;
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each navigation is loaded again into this same WebView before the default
                    // result is returned.
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Runs at each load start, including links followed and redirects, so the
                    // bridge's origin check follows whatever page is now in the view.
                    mPageOrigin = originOf(url);
                    super.onPageStarted(view, url, favicon);
                }
            });
            // Page scripts reach JiaoHu as the global object "android"; only its methods marked
            // @JavascriptInterface are callable from them.
            mWebView.addJavascriptInterface(new JiaoHu(), "android");
            ivclose.setImageResource(R.mipmap.ic_close);
            mWebView.loadUrl(pageUrl);
            // onClick casts this tag to int, so every view given this adapter as click listener
            // must carry an Integer tag set during binding.
            ivclose.setTag(position);
        } else {
            TextView tvState = ((ViewHolder) holder).tvState;
            ImageView ivBg = ((ViewHolder) holder).ivBg;
            ImageView ivTicket = ((ViewHolder) holder).ivTicket;
            ImageView ivClose = ((ViewHolder) holder).ivClose;
            TextView tvClick = ((ViewHolder) holder).tvClick;

            // When the key is missing, null is passed to Glide instead of an image address.
            Glide.with(mActivity).load(map.containsKey("bjImg") ? map.get("bjImg") : null).into(ivBg);
            Glide.with(mActivity).load(map.containsKey("ticketImg") ? map.get("ticketImg") : null).into(ivTicket);
            ivClose.setImageResource(R.mipmap.ic_close);
            // State "Y" shows 已领取 in green and any other value 点击领取 in red; without a "state" key
            // the label's text and color are left as they are.
            if (map.containsKey("state")) {
                tvState.setText("Y".equals(map.get("state")) ? "已领取" : "点击领取");
                tvState.setTextColor("Y".equals(map.get("state"))
                        ? mActivity.getResources().getColor(R.color.green)
                        : mActivity.getResources().getColor(R.color.red));
            }
            tvState.setTag(position);
            tvClick.setTag(position);
            ivClose.setTag(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_PAGE_1 : TYPE_PAGE_OTHER;
    }

    @Override
    public int getItemCount() {
        return maplist.size();
    }

    @Override
    public void onClick(View v) {

        // Until a listener is set, clicks are dropped.
        if (mOnRecyclerViewItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnRecyclerViewItemClickListener.onClick(v, (int) v.getTag());
        }

    }

    // 创建ViewHolder
    public class Page1ViewHolder extends RecyclerView.ViewHolder {
        private final WebView wv;
        private final ImageView ivClose;

        public Page1ViewHolder(View view) {
            super(view);
            wv = (WebView) view.findViewById(com.bramerel.crossboarder.R.id.wv);
            ivClose = (ImageView) view.findViewById(R.id.iv_close);
        }
    }

    // 创建ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final WebView wv;
        private final ImageView ivBg;
        private final ImageView ivTicket;
        private final TextView tvState;
        private final ImageView ivClose;
        private final TextView tvClick;

        public ViewHolder(View view) {
            super(view);
            wv = (WebView) view.findViewById(com.bramerel.crossboarder.R.id.wv);
            ivBg = (ImageView) view.findViewById(R.id.iv_bg);
            ivTicket = (ImageView) view.findViewById(R.id.iv_ticket);
            tvState = (TextView) view.findViewById(R.id.tv_state);
            tvClick = (TextView) view.findViewById(R.id.tv_click);
            ivClose = (ImageView) view.findViewById(R.id.iv_close);

        }
    }

    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public void setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener listener) {
        this.mOnRecyclerViewItemClickListener = listener;
    }

    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        return uri.getScheme().toLowerCase() + "://" + uri.getHost().toLowerCase();
    }

    private boolean isOwnPage() {
        // Reads mWebOrigin once so the null check and the comparison see the same value; the
        // result is true only when both origins are known and equal, so a null configured origin
        // never matches.
        String webOrigin = mWebOrigin;
        return webOrigin != null && webOrigin.equals(mPageOrigin);
    }


    //自定义JavaScriptInterface类
    public class JiaoHu {
        /**
         * 这里如果webview要与app交互，必须在需要交互的方法前加上  @JavascriptInterface 注解
         */
        @JavascriptInterface
        public void backHome() {
            // backHome and toShare both call routeToMain, differing only in the second argument: 0
            // here, "share" in toShare.
            AppRouter.routeToMain(mActivity, 0);
        }

        @JavascriptInterface
        public void toShare() {
            AppRouter.routeToMain(mActivity, "share");
        }

        @JavascriptInterface
        public String getUserInfo() {
            String token = "";
            // Returns the session's access token only when a user is logged in and the loaded page
            // has the configured origin; otherwise returns the string "0".
            if (!SessionManager.getDefault().isLogin() || !isOwnPage()) {
                return "0";
            } else {
                TokenInfo tokenInfo = SessionManager.getDefault().getUserToken();
                token = tokenInfo.getAccessToken();
            }
            return token;
        }

        @JavascriptInterface
        public int getUserId() {
            int Id = 0;
            // Returns 0 when nobody is logged in, otherwise the session user's id.
            if (!SessionManager.getDefault().isLogin()) {
                Id = 0;
            } else {
                UserInfo userInfo = SessionManager.getDefault().getUser();
                Id = userInfo.getUserId();
            }

            return Id;
        }

        @JavascriptInterface
        public void toQuan() {
            AppRouter.routeToTicket(mActivity);
        }

        @JavascriptInterface
        public void toLogin() {
            AppRouter.routeToLogin(mActivity);
        }

        @JavascriptInterface
        public void toChongZhi() {
            AppRouter.routeToRecharge(mActivity);
        }
    }

}
