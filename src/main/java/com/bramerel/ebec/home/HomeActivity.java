/*
 * Hosts the app's main screen: a five-page pager of fragments switched by a bottom tab bar, with a
 * login gate on the order and welfare pages, and several background HTTP calls made at start. On
 * create it binds views and registers with EventBus. It then builds the tabs and pages, reports
 * the device identifier and push registration ID, and checks the app version. A matching version
 * leads to a promotion dialog at most once per day; a different version shows an update dialog.
 * Login, token and quotation-connection events arrive through EventBus and rebuild the mine page
 * or rebind the quotation session. Network calls run on plain threads and return to the UI through
 * runOnUiThread or mHandler.
 */
package com.bramerel.ebec.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.AppLifecycle;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.R;
import com.bramerel.ebec.adapter.PopDialogAdapter;
import com.bramerel.ebec.home.index.HomeIndexFragment;
import com.bramerel.ebec.home.newIndex.NewHomeIndexFragment;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.ebec.totrade.ToTradeFragment;
import com.bramerel.ebec.user.mine.MineFragment;
import com.bramerel.ebec.user.mine.MinePersonalFragment;
import com.bramerel.ebec.user.status.NotAllowFragment;
import com.bramerel.ebec.welfare.index.IndexWelfareFragment;
import com.bramerel.ebec.widget.FragmentContainer;
import com.bramerel.model.UserInfo;
import com.bramerel.model.event.LoginEvent;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicActivity;
import com.bramerel.module.BasicFragment;
import com.bramerel.order.list.IndexOrderFragment;
import com.bramerel.product.quotation.RankingListFragment;
import com.bramerel.quotation.event.IQuotationConnectEvent;
import com.bramerel.quotation.event.QuotationConnectEvent;
import com.bramerel.sdk.TokenEvent;
import com.bramerel.ui.AppUI;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.rae.swift.session.SessionManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序主页
 */
@Route(path = "/ebec/home")
public class HomeActivity extends BasicActivity implements OnTabSelectListener, IQuotationConnectEvent, View.OnTouchListener, View.OnClickListener, ToTradeFragment.OnTradeSuccessListener {
    /**
     * Message code for mHandler. Each TokenEvent posts it with a delay, and onDestroy removes it
     * so no pending message runs after teardown.
     */
    private static final int WHAT_TOKEN = 0;
    @BindView(R.id.container)
    FragmentContainer mContainer;
    @BindView(R.id.tablayout)
    CommonTabLayout mTablayout;
    @BindView(R.id.iv_pop)
    protected ImageView ivPop;
    /**
     * Pages in pager order: new index, ranking, welfare, order, mine. ViewPagerAdapter reads this
     * list directly, so the fixed indexes used elsewhere (2 in onMidClicked, 3 in onTradeSuccess,
     * 4 in onNewIntent) select pages by this order.
     */
    private List<Fragment> mFragmentList;
    private Fragment mIndexFragment;
    private Fragment mNewIndexFragment;
    private Fragment mOrderFragment;
    private Fragment mMineFragment;
    private Fragment mRankFragment;
    private Fragment mWelfareFragment;
    /**
     * Promotion dialog built by finalPop and dismissed in onResume; uDialog is the update dialog
     * closed from onClick.
     */
    private Dialog dialog;
    private Dialog uDialog;
    /**
     * Makes postImei's compare-and-store run only once per activity instance.
     */
    private boolean isFirstStarted = true;

    /**
     * Drag state for ivPop: the last move's offset, the last raw pointer position, and the press
     * start and end times. onTouch returns isClick.
     */
    private int deltaX, deltaY;
    private int lastX, lastY;
    private long startTime, endTime;
    private boolean isClick;
    /**
     * Display height in pixels, read once in initView and used to clamp ivPop vertically.
     */
    private int height;
    /**
     * Written on checkUpdate's background thread and read by showUpdateDialog after the hop to the
     * UI thread.
     */
    private String newVersion;
    /**
     * Rows parsed from the promotion response. Each has bjImg and url, and also ticketImg and
     * state when the entry's show is "YES". Rebuilt on every getDialogInfo call and shared with
     * PopDialogAdapter and the click handler.
     */
    private ArrayList<Map<String, String>> maplist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; the @Subscribe methods receive events only
        // between the two calls.
        EventBus.getDefault().register(this);

        // Views must be bound before initView touches mTablayout and mContainer; initView also
        // starts the version check that leads to the promotion dialog.
        initView();
        postImei();
        postJiguangId();
        // On API 19+ the status bar is made translucent; on API 21+ its colour is also set to
        // white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.setStatusBarColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public IPresenter getBasicPresenter() {
        // This screen uses no presenter.
        return null;
    }
    @Override
    protected void onDestroy() {
        // Dropping the pending token message first keeps handleMessage from rebuilding pages or
        // routing to login for a destroyed activity.
        mHandler.removeMessages(WHAT_TOKEN);
        super.onDestroy();
        QuotationManager.getInstance().destroy();
        EventBus.getDefault().unregister(this);
    }

    // 极光推送的registerid传到后台
    private void postJiguangId() {
        JPushInterface.init(getContext());
        final String newRegId = JPushInterface.getRegistrationID(getContext());
        // Taken from the session user, with "0" meaning no user; in that case nothing is sent. A
        // user ID of 1234 is sent as "1234".
        final String newUserId;
        if (SessionManager.getDefault().getUser() != null) {
            UserInfo user = SessionManager.getDefault().getUser();
            newUserId = user.getUserId() + "";
        } else {
            newUserId = "0";
        }
        if (!"0".equals(newUserId)) {
            sendJiguangId(newRegId, newUserId);
        }
    }

    //传到后台代码块,请求接口
    private void sendJiguangId(String newRegId, String newUserId) {
        // Both IDs go into the query string. The GET runs on a new thread, its response is
        // ignored, and IO failures are only printed.
        final String url = "https://service.example/adgox/get/jgpush?userId=" + newUserId + "&pushId=" + newRegId + "&platform=Android";
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();
                Call call = client.newCall(request);
                try {
                    call.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    //传imei到后台,采用对比原存储，如果有变化传到后台,如果没有变化就不传
    private void postImei() {
        // The upload happens only when a stored identifier exists and differs from the current
        // one. On the first run (nothing stored) the value is just saved. Stored "A" with current
        // "B" posts "B" and stores "B". Stored "A" with current "A" sends nothing.
        if (isFirstStarted) {
            SharedPreferences sp = getSharedPreferences("imei", MODE_PRIVATE);
            final String imei = sp.getString("imei", null);
            final String newImei = getimei();
            if (imei != null) {
                if (!imei.equals(newImei)) {
                    //请求接口执行
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("imei", newImei);
                            Gson gson = new Gson();
                            String requestJson = gson.toJson(map);
                            // The body is the JSON object {"imei": value}, posted as
                            // application/json.
                            RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);
                            String url = "https://service.example/adgox/get/DeviceId";
                            OkHttpClient client = new OkHttpClient();
                            Request request = new Request.Builder().post(requestBody).url(url).build();
                            Call call = client.newCall(request);
                            try {
                                call.execute();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
            // Runs whether or not anything was sent, so the next launch compares against this
            // value. A null from getimei (no permission) clears the key, and the next run then
            // skips the upload.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("imei", newImei);
            editor.commit();
            isFirstStarted = false;
        }
    }

    /**
     * getDialogInfo blocks on network I/O, so it gets its own thread. It is reached from popDialog
     * (already off the UI thread) and from taps on ivPop.
     */
    private void popNewDialog() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getDialogInfo();
            }
        }).start();
    }

    private void popDialog() {
        // Limits the promotion dialog to once per calendar day in GMT+08. The "1970-01-01" default
        // makes the first call always show it.
        SharedPreferences sp = getSharedPreferences("date", MODE_PRIVATE);
        String lastDate = sp.getString("date", "1970-01-01");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String currentDate = sdf.format(new Date());
        // Today's date is saved before the fetch starts, so a failed fetch still uses up the day's
        // showing.
        if (!lastDate.equals(currentDate)) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("date", currentDate);
            edit.commit();
            popNewDialog();
        }

    }

    /**
     * Blocking POST carrying the access token and user ID, with null entries when there is no
     * session. It parses the rows into maplist and hands off to finalPop on the UI thread. Any
     * exception is printed and no dialog is shown.
     */
    private void getDialogInfo() {
        final TokenInfo userToken = SessionManager.getDefault().getUserToken();
        final UserInfo userInfo = SessionManager.getDefault().getUser();
        HashMap<String, String> map = new HashMap<String, String>();
        try {

            map.put("accessToken", userToken != null ? userToken.getAccessToken() : null);
            map.put("userId", userInfo != null ? userInfo.getUserId() + "" : null);
            Gson gson = new Gson();
            String requestJson = gson.toJson(map);
            String dialogUrl = "https://service.example/adgox/tc/active";
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);
            Request request = new Request.Builder().post(requestBody).url(dialogUrl).build();
            Call call = client.newCall(request);

            Response response = call.execute();

            JSONObject json = new JSONObject(response.body().string());

            //验证登录是否过期
            if (!"SUCCESS".equals(json.optString("code"))) {
                logout();
            }
            JSONArray arr = json.optJSONArray("data");
            maplist = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                HashMap<String, String> item = new HashMap<>();
                JSONObject entry = arr.getJSONObject(i);
                item.put("bjImg", entry.optString("bjImg"));
                item.put("url", entry.optString("url"));
                // Rows without "state" are skipped by the tv_state click handler, because it
                // checks containsKey first.
                if ("YES".equals(entry.optString("show"))) {
                    item.put("ticketImg", entry.optString("ticketImg"));
                    item.put("state", entry.optString("state"));
                }
                maplist.add(item);
            }

            // Dialog views must be built on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finalPop();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any promotion dialog when returning to this screen, for example after its buttons
        // routed to login or to a web page.
        if (dialog != null)
            dialog.dismiss();
    }

    //弹出dialog页
    private void finalPop() {
        // Builds a new dialog on each call and overwrites the field. maplist is shown in a
        // horizontal RecyclerView, and clicks are dispatched by the id of the child view tapped.
        dialog = new Dialog(getContext());
        Window window = dialog.getWindow();
        // requestFeature must come before setContentView, or the window rejects it.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_pop);
        RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(llm);
        PopDialogAdapter popDialogAdapter = new PopDialogAdapter(maplist, this);
        popDialogAdapter.setOnRecyclerViewItemClickListener(new PopDialogAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onClick(final View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_close:
                        dialog.dismiss();
                        break;
                    case R.id.tv_state:
                        // A claim is attempted only for rows that have a state that is not "Y".
                        // Logged-out users are sent to login and the dialog closes. Logged-in
                        // users get recTicket on a new thread, which updates the tapped TextView
                        // back on the UI thread.
                        if (maplist.get(position).containsKey("state")) {
                            if (!"Y".equals(maplist.get(position).get("state"))) {
                                if (!SessionManager.getDefault().isLogin()) {
                                    AppRouter.routeToLogin(HomeActivity.this);
                                    dialog.dismiss();
                                } else {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            recTicket((TextView) view);
                                        }
                                    }).start();
                                }
                            }

                        }


                        break;
                    case R.id.tv_click:
                        if (!SessionManager.getDefault().isLogin()) {
                            AppRouter.routeToLogin(HomeActivity.this);
                            dialog.dismiss();
                        } else {
                            // Logged-in users open the row's url through the web route; the dialog
                            // stays open until onResume closes it.
                            String url = maplist.get(position).get("url");
                            AppRouter.routeToWeb(getContext(), url);
                        }

                        break;
                }
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rv.setAdapter(popDialogAdapter);
        // Only iv_close, the back key or onResume close the dialog; outside taps do not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    //领取优惠券
    private void recTicket(final TextView view) {
        final TokenInfo userToken = SessionManager.getDefault().getUserToken();
        HashMap<String, Object> map = new HashMap<>();
        map.put("exchange", "CB_GUOXIANG");
        map.put("requestId", UUID.randomUUID().toString());
        if (SessionManager.getDefault().getUser() != null) {
            UserInfo user = SessionManager.getDefault().getUser();
            map.put("userId", user.getUserId() + "");
        } else {
            map.put("userId", "0");
        }

        map.put("platform", "server");
        map.put("deviceId", "BB-" + System.currentTimeMillis() + "-" + UUID.randomUUID().toString());
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("version", getVersion());
        map.put("memberChannel", "999");
        map.put("appKey", "YOUR_APP_KEY");
        map.put("accessToken", userToken.getAccessToken());
        map.put("refreshToken", userToken.getRefreshToken());
        Gson gson = new Gson();
        String requestJson = gson.toJson(map);

        OkHttpClient client = new OkHttpClient();
        String url = "https://service.example/adgox/QueryTC/ticket";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);
        Request request = new Request.Builder().post(requestBody).url(url).build();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();

            JSONObject json = new JSONObject(response.body().string());

            // Only a SUCCESS response changes the UI: state "Y" marks the label claimed and turns
            // it green, and any other state shows a failure toast. Other codes and exceptions give
            // no feedback.
            if ("SUCCESS".equals(json.optString("code"))) {
                final JSONObject data = json.optJSONObject("data");
                final String state = data.optString("state");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("Y".equals(state)) {
                            Toast.makeText(getContext(), "领取成功，请去卡包查看", Toast.LENGTH_LONG).show();
                            view.setText("已领取");
                            view.setTextColor(getContext().getResources().getColor(R.color.green));
                        } else {
                            Toast.makeText(getContext(), "领取失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Returns null when READ_PHONE_STATE is not granted, so postImei treats that case as having no
     * identifier.
     */
    private String getimei() {
        String deviceId = null;
        //读取设备标识前必须先获得权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            //唯一标识码
            deviceId = telephonyManager.getDeviceId();
        }
        return deviceId;
    }

    private void initView() {


        //菜单tab结构
        ArrayList<CustomTabEntity> entities = new ArrayList<>();
        // One tab per MenuType constant, in declaration order.
        for (MenuType menuType : MenuType.values()) {
            entities.add(new TabEntity(menuType));
        }

        mTablayout.setTabData(entities);

        //Container
        mFragmentList = new ArrayList<>();
        mIndexFragment = HomeIndexFragment.newInstance();
        mNewIndexFragment = NewHomeIndexFragment.newInstance();
        mRankFragment = RankingListFragment.newInstance();
        mOrderFragment = createOrderFragment();
        mMineFragment = createMineFragment();
        mWelfareFragment = IndexWelfareFragment.newInstance();
        // The add order fixes each page's index; the tab positions and the hard-coded indexes in
        // this class depend on it.
        mFragmentList.add(mNewIndexFragment);
        mFragmentList.add(mRankFragment);
        mFragmentList.add(mWelfareFragment);
        mFragmentList.add(mOrderFragment);
        mFragmentList.add(mMineFragment);

        // A limit of 5 on each side keeps all five pages alive once created, so
        // FragmentStatePagerAdapter does not destroy them on tab switches.
        mContainer.setOffscreenPageLimit(5);
        mContainer.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        mTablayout.setOnTabSelectListener(this);

        //得到屏幕高度
        WindowManager wm = this.getWindowManager();
        height = wm.getDefaultDisplay().getHeight();
        //设置按钮可滑动
        ivPop.setOnTouchListener(this);
        //检测版本更新
        checkUpdate();
    }
    //检测版本更新
    private void checkUpdate() {
        // Compares the server's androidVersion to the local versionName by exact string match.
        // Local "2.1.0" with server "2.1.1" shows the update dialog, and no promotion appears on
        // that launch. Equal strings go to popDialog on this thread; that is acceptable because
        // popDialog only touches preferences and starts another thread. A code other than SUCCESS
        // triggers neither dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String checkUrl = "https://service.example/adgox/validate/version";
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(checkUrl).build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String code = jsonObject.optString("code");

                    if ("SUCCESS".equals(code)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        newVersion = data.optString("androidVersion");
                        if (getVersion().equals(newVersion)) {
                            popDialog();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showUpdateDialog();
                                }
                            });

                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }
    //弹出更新对话框
    private void showUpdateDialog() {
        // Both buttons are handled by this activity's onClick(View).
        uDialog = new Dialog(getContext());
        uDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        uDialog.setContentView(R.layout.dialog_update);
        TextView newVer = (TextView) uDialog.findViewById(R.id.tv_newVer);
        TextView cuVer = (TextView) uDialog.findViewById(R.id.tv_cuVer);
        TextView tvConfirm = (TextView) uDialog.findViewById(R.id.tv_confirm);
        TextView tvCancel = (TextView) uDialog.findViewById(R.id.tv_cancel);
        newVer.setText("最新版本:" + newVersion);
        cuVer.setText("当前版本:" + getVersion());
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        uDialog.setCanceledOnTouchOutside(false);
        uDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Confirm opens the store listing and then closes the dialog; cancel just closes it.
        switch (view.getId()) {
            case R.id.tv_confirm:
                toUpdate();
                uDialog.dismiss();
                break;
            case R.id.tv_cancel:
                uDialog.dismiss();
                break;
        }
    }

    //去腾讯应用宝跟新
    private void toUpdate() {
        // If the store app is installed, the market details intent is pinned to it; otherwise a
        // web page for the package opens in the browser.
        if (isYYBExist()) {
            launchAppDetail(getApplicationContext(), "com.example.app", "com.tencent.android.qqdownloader");
        } else {
            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.example.app");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    /**
     * An empty appPkg does nothing, and an empty marketPkg lets any market-URI handler answer.
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from an application context.
     * Failures such as a missing handler are only printed.
     */
    private void launchAppDetail(Context applicationContext, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applicationContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan of all installed packages for the store's package name.
     */
    private boolean isYYBExist() {
        final PackageManager packageManager = getContext().getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.android.qqdownloader")) return true;
            }
        }
        return false;
    }

    @Override
    public void onTabSelect(int position) {
        // Order and welfare need a login. The tab layout has already moved its indicator, so it is
        // reset to the pager's current page. onActivityResultOK finishes the switch using request
        // code REQ_LOGIN_BY_ORDERLIST or REQ_LOGIN_BY_WELFARE.
        if (mFragmentList.get(position).equals(mOrderFragment)) {
            if (!SessionManager.getDefault().isLogin()) {
                AppRouter.routeToLogin(this, AppRouter.REQ_LOGIN_BY_ORDERLIST);
                mTablayout.setCurrentTab(mContainer.getCurrentItem());
                return;
            }
        } else if (mFragmentList.get(position).equals(mWelfareFragment)) {
            if (!SessionManager.getDefault().isLogin()) {
                AppRouter.routeToLogin(this, AppRouter.REQ_LOGIN_BY_WELFARE);
                mTablayout.setCurrentTab(mContainer.getCurrentItem());
                return;
            }
        }
        // Passing false switches pages without the scroll animation.
        mContainer.setCurrentItem(position, false);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    protected void onActivityResultOK(int requestCode, Intent data) {
        super.onActivityResultOK(requestCode, data);
        // REQ_LOGIN rebuilds the mine page for the new user type. REQ_LOGIN_BY_ORDERLIST and
        // REQ_LOGIN_BY_WELFARE complete the tab switch that onTabSelect deferred to login.
        if (requestCode == AppRouter.REQ_LOGIN) {
            switchFragment();
        } else if (requestCode == AppRouter.REQ_LOGIN_BY_ORDERLIST) {
            int position = mFragmentList.indexOf(mOrderFragment);
            mContainer.setCurrentItem(position, false);
            mTablayout.setCurrentTab(position);
        } else if (requestCode == AppRouter.REQ_LOGIN_BY_WELFARE) {
            int positon = mFragmentList.indexOf(mWelfareFragment);
            // The one-argument setCurrentItem animates here, whereas the order branch jumps
            // without animation.
            mContainer.setCurrentItem(positon);
            mTablayout.setCurrentTab(positon);
        }

    }

    //按用户类型重新创建“我的”页面
    private void switchFragment() {
        // The new instance goes back into the same index. getItemPosition returns POSITION_NONE,
        // so notifyDataSetChanged makes the pager drop every page and ask getItem again, which is
        // what brings in the new mine page.
        int mineIndex = mFragmentList.indexOf(mMineFragment);
        mFragmentList.remove(mMineFragment);
        mMineFragment = null;
        mMineFragment = createMineFragment();
        mFragmentList.add(mineIndex, mMineFragment);
        mContainer.getAdapter().notifyDataSetChanged();
    }

    /**
     * Called only from initView, so the order page is chosen once per activity. Logged-out users
     * and most logged-in users get IndexOrderFragment; a user type of 10 gets NotAllowFragment.
     */
    private Fragment createOrderFragment() {
        BasicFragment fragment;
        if (!SessionManager.getDefault().isLogin()) {
            fragment = IndexOrderFragment.newInstance();
        } else {
            UserInfo user = SessionManager.getDefault().getUser();
            if (user.getUserType() == 10)
                fragment = NotAllowFragment.newInstance(null);
            else
                fragment = IndexOrderFragment.newInstance();
        }
        return fragment;
    }

    /**
     * Logged-in users whose type is TYPE_PERSONAL get MinePersonalFragment. Logged-out users and
     * every other type get MineFragment. switchFragment calls this again after login changes.
     */
    private MineFragment createMineFragment() {
        MineFragment fragment;
        if (!SessionManager.getDefault().isLogin()) {
            fragment = MineFragment.newInstance();
        } else {
            UserInfo user = SessionManager.getDefault().getUser();
            int userType = user.getUserType();
            if (userType == IUserApi.TYPE_PERSONAL) {
                fragment = MinePersonalFragment.newInstance();
            } else
                fragment = MineFragment.newInstance();

        }
        return fragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A "position" extra jumps straight to that index. Otherwise a "share" flag opens index 4
        // (mine) and passes the flag to the current mine fragment through its arguments.
        if (intent.hasExtra("position")) {
            int position = intent.getIntExtra("position", 0);
            mContainer.setCurrentItem(position, false);
            mTablayout.setCurrentTab(position);
        } else if (intent.hasExtra("flag")) {
            String flag = intent.getStringExtra("flag");
            if ("share".equals(flag)) {
                mContainer.setCurrentItem(4);
                mTablayout.setCurrentTab(4);
                Bundle bundle = new Bundle();
                bundle.putString("flag", "share");
                mMineFragment.setArguments(bundle);
            }
        }

    }


    @Subscribe
    public void onEvent(LoginEvent event) {
        switchFragment();
        if (event.isLogin() && SessionManager.getDefault().isLogin()) {
            TokenInfo token = SessionManager.getDefault().getUserToken();
            QuotationManager.getInstance().bindUserInfo(token.getAccessToken());
            postJiguangId();

            // 注册成功就路由到首次购买
            if (event.isRegister()){
                AppRouter.routeToFirstBuy(getContext());
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to super, so exit() alone decides whether the app closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    private void exit() {
        // Two presses under 2000 ms apart exit. A press at t and another at t+1500 calls finish()
        // and System.exit(0), ending the process. A second press at t+2500 only shows the toast
        // again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) >= 2000) {
            Toast.makeText(getContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {

            finish();
            System.exit(0);
        }
    }

    @Subscribe
    public void onEvent(TokenEvent event) {
        // Each event restarts a 2-second timer, so a burst of token events produces a single
        // handleMessage.
        mHandler.removeMessages(WHAT_TOKEN);
        mHandler.sendEmptyMessageDelayed(WHAT_TOKEN, 2000);
    }

    @Subscribe
    @Override
    public void onEvent(QuotationConnectEvent event) {
        // The exchange is bound on every connect; user binding also needs an active session.
        if (event.isConnected()) {
            QuotationManager.getInstance().bindExchange("CB_GUOXIANG");
        }
        if (event.isConnected() && SessionManager.getDefault().isLogin()) {
            TokenInfo token = SessionManager.getDefault().getUserToken();
            QuotationManager.getInstance().bindUserInfo(token.getAccessToken());

        }
    }

    /**
     * Created during field initialisation on the UI thread, so its callback runs there. The
     * callback rebuilds the mine page, then shows the expiry toast and routes to login. It skips
     * the toast and the routing when the top activity's local class name contains "LoginActivity",
     * so a second login screen is not stacked. A null top activity still routes to login.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switchFragment();
            Activity activity = AppLifecycle.getDefault().getTopActivity();
            if (null == activity || !activity.getLocalClassName().contains("LoginActivity")) {
                AppUI.toastInCenter(getContext(), "登录过期，请重新登录");
                AppRouter.routeToLogin(HomeActivity.this);
            }
            return false;
        }
    });

    /**
     * Reached only when onTouch returns false for the gesture. It fetches and shows the promotion
     * dialog without the once-per-day check in popDialog.
     */
    @OnClick(R.id.iv_pop)
    public void onViewClicked() {
        popNewDialog();


    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // The view's position when this event arrives; moves are applied to it step by step.
        int startX = (int) (ivPop.getX());
        int startY = (int) (ivPop.getY());
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:   // 按下 事件
                isClick = false;
                lastX = (int) motionEvent.getRawX();
                lastY = (int) motionEvent.getRawY();
                startTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                isClick = true;
                int currentX = (int) motionEvent.getRawX();
                Log.i("currentX", currentX + "");
                int currentY = (int) motionEvent.getRawY();
                Log.i("currentY", currentY + "");

                // Offset since the previous event rather than since the press, because lastX and
                // lastY advance on every move.
                deltaX = currentX - lastX;    // 偏移量
                deltaY = currentY - lastY;
                // 要确保 lastX = currentX
                lastX = currentX;
                // 要确保 lastY = currentY
                lastY = currentY;
                ivPop.setX(startX + deltaX);
                // Near the bottom (past height minus 54dp) the view snaps up to height minus
                // 100dp; near the top (under 28dp) it snaps to 13dp. At density 2 with height
                // 1920, a target past 1812 is set to 1720, and one under 56 is set to 26.
                if ((startY + deltaY) > (height - dip2px(getContext(), 54))) {
                    ivPop.setY(height - dip2px(getContext(), 100));
                } else if ((startY + deltaY) < dip2px(getContext(), 28)) {
                    ivPop.setY(dip2px(getContext(), 13));
                } else {
                    ivPop.setY(startY + deltaY);
                }

                break;
            // isClick is recomputed from press duration alone. A press of 200 ms or less returns
            // false, so the click fires even after a drag; a longer press returns true and
            // consumes it.
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                if ((endTime - startTime) > 200) {
                    isClick = true;
                } else {
                    isClick = false;
                }
                // On release the view snaps to the left edge. The bottom clamp uses the 100dp
                // bound for both the test and the target.
                ivPop.setX(0);
                if ((startY + deltaY) > (height - dip2px(getContext(), 100))) {
                    ivPop.setY(height - dip2px(getContext(), 100));
                } else if ((startY + deltaY) < dip2px(getContext(), 28)) {
                    ivPop.setY(dip2px(getContext(), 13));
                } else {
                    ivPop.setY(startY + deltaY);
                }
                break;

        }

        return isClick;
    }


    /**
     * Scales by display density and rounds to the nearest pixel: 54dp at density 2.625 gives
     * 141.75 + 0.5, truncated to 142.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Index 2 is the welfare page in mFragmentList order; both tab and pager are set directly.
     */
    @OnClick(R.id.container)
    public void onMidClicked() {
        mTablayout.setCurrentTab(2);
        mContainer.setCurrentItem(2, false);
    }

    /**
     * Pages come live from mFragmentList, so list edits appear after notifyDataSetChanged.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }


    }

    //交易完成就自动跳转到委托界面
    @Override
    public void onTradeSuccess() {
        mTablayout.setCurrentTab(3);
        mContainer.setCurrentItem(3, false);
    }

    //得到当前版本号
    private String getVersion() {
        // Returns the installed versionName, or "1.0.0" if the package lookup fails; checkUpdate
        // and recTicket both use this value.
        String localVersion = "";
        try {
            PackageInfo packageInfo = getContext().getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            localVersion = "1.0.0";
        }
        return localVersion;
    }

}
