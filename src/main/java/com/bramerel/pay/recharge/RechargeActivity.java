/*
 * Drives the balance recharge screen: on create it binds views, asks the presenter for amount
 * options, minimum amount and help text, and starts a background lookup of the device's public IP.
 * Presenter callbacks fill two recycler lists, preset amounts and pay modes, each defaulting to
 * its first entry, while the text watcher and item listeners keep a preset selection and typed
 * input from both being active. On submit, the chosen amount and selected pay mode pick a route:
 * some mode ids post a JSON request on a worker thread and then open the WeChat SDK or
 * WebPayActivity, others open a recharge web page through AppRouter. A SuccessEvent on the
 * EventBus closes the screen.
 */
package com.bramerel.pay.recharge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.model.InoutFundParam;
import com.bramerel.model.PayModeInfo;
import com.bramerel.model.RechargeAmountInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicActivity;
import com.bramerel.module.InoutFundParamProvider;
import com.bramerel.module.OnItemSelectListener;
import com.bramerel.pay.R;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.CashierInputFilter;
import com.bramerel.widget.RaeEditText;
import com.blankj.utilcode.utils.LogUtils;
import com.google.gson.Gson;
import com.rae.swift.Rx;
import com.rae.swift.session.SessionManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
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
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/balance/recharge")
public class RechargeActivity extends BasicActivity implements RechargeContract.RechrageView,
        OnItemSelectListener<RechargeAmountInfo> {
    /**
     * Upper bound given to the input filter and checked again in the text watcher; as
     * Integer.MAX_VALUE it only rejects amounts beyond the int range.
     */
    public static final int MAX_AMOUNT = Integer.MAX_VALUE;

    @BindView(R.id.tv_balance)
    RecyclerView mAmountRecyclerView;

    @BindView(R.id.tv_percent)
    RecyclerView mPayRecyclerView;

    @BindView(R.id.ll_empty_address_layout)
    TextView mTvAmount;//可用余额

    @BindView(R.id.tv_recharge_submit)
    TextView mBtnRecharge;//立即充值

    @BindView(R.id.tv_price_new)
    TextView mTvHint;//最小充值金额提示

    @BindView(R.id.btn_pay)
    TextView etRechargeNotice;

    @BindView(com.bramerel.module.R.id.tv_amount)
    RaeEditText mEtRechargeCount;//充值金额输入框

    private String codeUrl;
    private String codeImgUrl;
    @BindView(com.bramerel.crossboarder.R.id.tv_finish)
    WebView wv;
    // 默认选择的是下面获取列表中的第一个
    private int mSelectPosition;
    private JSONObject json;
    /**
     * Holds the last webPay response, written from the worker thread that runs webPay.
     */
    private JSONObject job;
    /**
     * Stays 0 until onLoadMinAmount runs, so until then any non-negative typed amount passes the
     * minimum check.
     */
    double mMinAmount;//最小充值金额
    private AmountAdapter mAmountAdapter;
    private PayModeAdapter mPayModeAdapter;
    private RechargeContract.Presenter mPresenter;
    private String helpContent;
    private TokenInfo userToken;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Paired with the unregister in onDestroy; without that the bus would keep a reference to
        // the finished activity.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        mPresenter = inject(RechargeContract.Presenter.class);
        // Session snapshot; onViewClicked reads both values again before paying, because reqBody
        // and HXPay take the token from this field.
        userToken = SessionManager.getDefault().getUserToken();
        userInfo = SessionManager.getDefault().getUser();
        initView();
    }

    @Subscribe
    public void onSuccess(SuccessEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is fetched again each time the screen returns to the foreground, for example
        // after coming back from a payment app or web page, so onLoadBalance shows the current
        // figure.
        mPresenter.getBalance();
    }

    private void initView() {

        mAmountRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // A zero change duration stops the item from flashing when clearSelect toggles a preset
        // through notifyItemChanged.
        mAmountRecyclerView.getItemAnimator().setChangeDuration(0); // Recycler view change anim.
        mAmountAdapter = new AmountAdapter();
        mAmountAdapter.setOnItemSelectListener(this);
        mAmountRecyclerView.setAdapter(mAmountAdapter);

        mPayRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPayModeAdapter = new PayModeAdapter();
        mPayModeAdapter.setListener(new OnPayModeListener());
        mPayRecyclerView.setAdapter(mPayModeAdapter);

        // onItemSelectListener removes and re-adds this same watcher instance to clear the field
        // without running it.
        mEtRechargeCount.addTextChangedListener(mInputListener);
        CashierInputFilter filter = new CashierInputFilter();
        filter.setMaxValue(MAX_AMOUNT);
        InputFilter[] filters = {filter};

        mEtRechargeCount.setFilters(filters);
        // getHelp fills helpContent, which popHelpDialog falls back from when it is still null.
        mPresenter.getRechargeInfo();//获取充值列表与充值最小金额
        mPresenter.getHelp();

        // The IP lookup is blocking network I/O, so it runs off the main thread; ip stays null
        // until it finishes, so a submit made before then has no IP for reqBody to send.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ipJson = getIP(getContext());
                try {
                    JSONObject job = new JSONObject(ipJson);
                    // Writes the activity's ip field from the worker thread; when getIP fails it
                    // returns an empty string, which makes the JSONObject constructor throw and
                    // sends control to the catch.
                    ip = job.optString("ip");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastOnUiThread("网络错误，请重试");
                }

            }
        }).start();


    }

    @Override
    public IPresenter getBasicPresenter() {
        return mPresenter;
    }

    @OnClick(R.id.tv_recharge_submit)
    public void onViewClicked() {
        // Read from the session again so that a login completed after onCreate is seen here.
        userInfo = SessionManager.getDefault().getUser();
        userToken = SessionManager.getDefault().getUserToken();
        // Without a user the flow goes to login; without loaded lists there is nothing to pay
        // with, so it stops silently.
        if (userInfo == null) {
            AppRouter.routeToLogin(this);
            return;
        } else if (mAmountAdapter.getInfos() == null || mPayModeAdapter.getInfos() == null)
            return;

        // The provider's instance is filled in place with amount, URL and pay mode before routing.
        final InoutFundParam param = InoutFundParamProvider.get();
        for (RechargeAmountInfo info : mAmountAdapter.getInfos()) {//获取用户选择的金额
            if (info.isSelect()) {
                param.setAmount(info.getAmount());
            }
        }

        // Typed text wins over the preset: typing 50 while the 100 preset is selected submits 50.
        if (!TextUtils.isEmpty(mEtRechargeCount.getEditableText().toString()))
            param.setAmount(Rx.parseDouble(mEtRechargeCount.getEditableText().toString()));//获取输入的充值金额
        // Copied into a final local so the worker threads below can capture it.
        final double amount = param.getAmount();

        for (final PayModeInfo info : mPayModeAdapter.getInfos()) {//获取用户选择的支付方式
            if (info.isSelect()) {
                // Id 201 needs the payment app's package installed, then runs webPay with
                // ALI_WEB_PAY on a worker thread, since webPay blocks on the network.
                if ("201".equals(info.getId())) {
                    boolean app = isAppInstalled("com.eg.android.AlipayGphone");
                    if (!app) {
                        Toast.makeText(getContext(), "请安装支付宝客户端", Toast.LENGTH_LONG).show();
                        return;
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            webPay(ALI_WEB_PAY, amount, info.getPayUrl());
                        }
                    }).start();
                    return;
                } else if ("401".equals(info.getId())) {
                    // The check passes if the SDK reports an installed app with pay support, or if
                    // the package is found directly; in either case wxPay runs on a worker thread.
                    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
                    if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT || isAppInstalled("com.tencent.mm")) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                wxPay(amount, info.getPayUrl());
                            }
                        }).start();
                        return;
                    } else {
                        Toast.makeText(getContext(), "请安装微信客户端", Toast.LENGTH_LONG).show();
                    }
                    return;
                } else if ("501".equals(info.getId())) {
                    // Id 501 uses the same web flow as 201 but tags it WX_WEB_PAY, which
                    // WebPayActivity receives as the type extra.
                    boolean app = isAppInstalled("com.tencent.mm");
                    if (!app) {
                        Toast.makeText(getContext(), "请安装微信客户端", Toast.LENGTH_LONG).show();
                        return;
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            webPay(WX_WEB_PAY, amount, info.getPayUrl());
                        }
                    }).start();
                    return;
                } else if ("601".equals(info.getId())) {
                    // Id 601 builds a query URL from the session and routes to the recharge web
                    // page, with HXPay run on a worker thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HXPay(amount, info, param);
                        }
                    }).start();
                    return;
                } else if ("701".equals(info.getId())) {//跳转公用web渠道
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            webPay(ALI_WEB_PAY, amount, info.getPayUrl());
                        }
                    }).start();
                    return;
                }
                // Reached only for a selected mode whose id none of the branches above handles;
                // its URL and info go to the generic recharge web route.
                param.setUrl(info.getPayUrl());
                param.setPayModeInfo(info);
            }
        }
        AppRouter.routeRechargeWeb(this, param);
    }


    /**
     * Appends user id, access token and amount as query parameters; an amount of 100 is written as
     * amount=100.0, because a double is concatenated with its decimal part.
     */
    private void HXPay(double amount, PayModeInfo info, InoutFundParam param) {
        String url = info.getPayUrl() + "?userId=" + userInfo.getUserId() + "&accessToken=" + userToken.getAccessToken() + "&amount=" + amount;
        param.setUrl(url);
        param.setPayModeInfo(info);
        AppRouter.routeRechargeWeb(this, param);
    }

    /**
     * Linear scan of all installed packages for an exact name match; it returns false if the list
     * is null.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pckManager = getContext().getPackageManager();
        List<PackageInfo> pinfo = pckManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String packName = pinfo.get(i).packageName;
                if (packName.equals(packageName))
                    return true;
            }
        }
        return false;
    }

    /**
     * Blocking POST of the reqBody JSON; on code SUCCESS the prepay fields of the data object go
     * to toWxPay, otherwise the server message is shown. Network and JSON errors are only printed.
     */
    private void wxPay(double amount, String payUrl) {
        OkHttpClient client = new OkHttpClient();
        String body = reqBody(amount);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Request request = new Request.Builder().url(payUrl).post(requestBody).build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            JSONObject jsonObject = new JSONObject(response.body().string());
            String code = jsonObject.optString("code");
            String message = jsonObject.optString("message");
            if (!("SUCCESS".equals(code))) {
                ToastOnUiThread(message);
            } else {
                JSONObject job = jsonObject.optJSONObject("data");
                String token = job.optString("token");
                String appid = job.optString("appid");
                String partnerid = job.optString("partnerid");
                String noncestr = job.optString("noncestr");
                String timestamp = job.optString("timestamp");
                String sign = job.optString("sign");
                toWxPay(token, appid, partnerid, noncestr, timestamp, sign);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a PayReq from the server-supplied app id and fields, with packageValue fixed to the
     * SDK's app-pay string, and hands it to the WeChat app through sendReq.
     */
    private void toWxPay(String token, String appid, String partnerid, String noncestr, String timestamp, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, appid);
        api.registerApp(appid);
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = token;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;
        Log.i("wxpay", request.checkArgs() + "");
        Log.i("wxpay", appid + " " + partnerid + " " + token + " " + noncestr + " " + timestamp + " " + sign);
        api.registerApp(appid);
        api.sendReq(request);
    }

    /**
     * Sends the same request as wxPay, but any failure shows a generic failure toast; on SUCCESS
     * it needs codeUrl in data and passes it to WebPayActivity together with codeImgUrl and
     * payType, otherwise it tells the user the channel is unavailable.
     */
    private void webPay(final int payType, double amount, final String payUrl) {
        final OkHttpClient client = new OkHttpClient();

        String body = reqBody(amount);

        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), body);

        final Request request = new Request.Builder().url(payUrl).post(requestBody).build();

        Call call = client.newCall(request);
        String message = "";
        String code = "";
        try {
            Response response = call.execute();
            job = new JSONObject(response.body().string());
            code = job.optString("code");
            message = job.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
            ToastOnUiThread("充值失败");
            return;
        }


        if (!("SUCCESS".equals(code))) {
            ToastOnUiThread(message);
        } else {
            JSONObject json = job.optJSONObject("data");
            // The null defaults let a missing key be told apart from a present value.
            final String codeImgUrl = json.optString("codeImgUrl", null);
            final String codeUrl = json.optString("codeUrl", null);
            LogUtils.e("urlsss", codeUrl);
            LogUtils.e("urlssss", payUrl);
            if (codeUrl == null) {
                ToastOnUiThread("该充值渠道暂不可用");
                return;
            } else {
                Intent intent = new Intent(this, WebPayActivity.class);
                intent.putExtra("type", payType);
                intent.putExtra("codeImgUrl", codeImgUrl);
                intent.putExtra("codeUrl", codeUrl);
                startActivity(intent);
            }
        }

    }

    /**
     * Toasts must be shown on the UI thread, and most callers here run on worker threads.
     */
    private void ToastOnUiThread(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Pay type codes sent to WebPayActivity as the type extra.
     */
    private int ALI_WEB_PAY = 1;
    private int WX_WEB_PAY = 2;

    /**
     * Wraps amount and IP in a data map inside an envelope of request id, user id (0 when logged
     * out), device id, timestamp, app version, fixed channel values and both tokens, serialized
     * with Gson; an amount of 100 becomes the string 100.0.
     */
    private String reqBody(double amount) {
        HashMap<String, String> data = new HashMap<>();
        data.put("amount", amount + "");
        data.put("userIp", ip);
        HashMap<String, Object> map = new HashMap<>();
        map.put("exchange", "CB_GUOXIANG");
        map.put("requestId", UUID.randomUUID().toString());
        if (SessionManager.getDefault().getUser() != null) {
            map.put("userId", ((UserInfo) SessionManager.getDefault().getUser()).getUserId() + "");
        } else {
            map.put("userId", "0");
        }

        map.put("platform", "server");
        // buildDeviceId makes a new id on every call, so each request carries a different one.
        map.put("deviceId", buildDeviceId());
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("version", getVersion());
        map.put("memberChannel", "999");
        map.put("appKey", "YOUR_APP_KEY");
        // userToken holds the value captured at onCreate or at the last submit.
        map.put("accessToken", userToken.getAccessToken());
        map.put("refreshToken", userToken.getRefreshToken());
        map.put("data", data);
        Gson gson = new Gson();
        return gson.toJson(map);
    }




    /**
     * Guards the preset selection in onItemSelectListener.
     */
    private final Object mLock = new Object();

    /**
     * Re-enables submit, then shows the minimum hint and disables submit when the amount falls
     * outside mMinAmount to MAX_AMOUNT; with a minimum of 10, typing 5 disables it. Non-empty text
     * deselects the preset at mSelectPosition and empty text reselects it.
     */
    private SimpleTextWatcher mInputListener = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            mBtnRecharge.setEnabled(true);
            if (TextUtils.isEmpty(charSequence)) {
                mTvHint.setText(null);
            } else if (Rx.parseDouble(charSequence) < mMinAmount || Rx.parseDouble(charSequence) > MAX_AMOUNT) {
                mTvHint.setText(String.format("温馨提示：充值金额至少%s元", Rx.formatPrice(mMinAmount)));
                mBtnRecharge.setEnabled(false);//超出充值金额范围，设置充值按钮不可点击
            } else
                mTvHint.setText(null);
            clearSelect(!TextUtils.isEmpty(charSequence));
        }
    };


    //获取公网ip
    public static String getIP(final Context context) {
        // Blocking GET to a public IP lookup service that answers with JSON; returns an empty
        // string when the call fails with an I/O error.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://api.ipify.org?format=json")
                .build();
        Call call = client.newCall(request);
        String result = "";
        try {
            Response response = call.execute();
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Falls back to 1.0.0 when the package lookup fails.
     */
    private String getVersion() {
        String version = "";
        try {
            //用PackageManager 用getPackageInfo方法获取PackageInfo
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "1.0.0";
        }

        return version;
    }

    @Override
    public void onLoadBalance(double balance) {
        // Formatted with Rx.formatPrice and a yuan suffix.
        mTvAmount.setText(Rx.formatPrice(balance) + "元");
    }

    @Override
    public void onLoadBalanceFailed(String msg) {
        AppUI.failed(this, msg);
    }

    @Override
    public void showLoading() {
        AppUI.loading(this);
    }

    @Override
    public void hideLoading() {
        AppUI.dismiss();
    }

    @Override
    public void onShowFundTimeInfo(String msg) {

    }

    @Override
    public void onLoadRechargeAmount(List<RechargeAmountInfo> list) {//充值金额列表回调
        // Preselects the first entry, matching mSelectPosition's starting value of 0.
        for (int i = 0; i < list.size(); i++)
            list.get(i).setSelect(i == 0);

        mAmountAdapter.setInfos(list);
        mAmountAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMinAmount(double min) { //获取到最小充值金额调用
        // The text watcher reads this too, so later typing is checked against it; text already
        // typed is not checked again until it changes.
        mMinAmount = min;
        mEtRechargeCount.setHint("其他金额(" + Rx.formatPrice(mMinAmount) + "元起)");
    }

    @Override
    public void onLoadPayModeList(List<PayModeInfo> list) {
        // Preselects the first mode; the list is expected to be non-empty, since get(0) follows.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(i == 0);
        }
        // State 1 allows a custom amount, so the notice is hidden and the input shown; any other
        // state leaves the layout as it was.
        if ("1".equals(list.get(0).getState())) {
            etRechargeNotice.setVisibility(View.GONE);
            mEtRechargeCount.setVisibility(View.VISIBLE);
        }
        mPayModeAdapter.setInfos(list);
        mPayModeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadBasicInfoFailed(String msg) {
        AppUI.failed(this, msg);
    }

    @Override
    public void onLoadHelpSuccess(String helpContent) {
        this.helpContent = helpContent;
    }

    @OnClick(R.id.tv_address)
    public void onHelpClicked() {
        popHelpDialog();
    }

    private void popHelpDialog() {
        // A top-right dialog that shows the fetched help text, or the built-in text if getHelp has
        // not answered yet.
        final Dialog dialog = new Dialog(this, R.style.HelpDialog);
        Window window = dialog.getWindow();
        // requestFeature must be called before setContentView, so it comes first here.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        dialog.setContentView(com.bramerel.ebec.home.R.layout.dialog_pop_help);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Offsets of 27dp and 39dp from the top-right corner, converted with dip2px.
        lp.x = dip2px(this, 27);
        lp.y = dip2px(this, 39);

        TextView tvHelp = (TextView) dialog.findViewById(com.bramerel.ebec.home.R.id.tv_help);
        if (helpContent == null) {
            tvHelp.setText("\n" +
                    "1.  充值时间为9：00-21：00，节假日除外，单笔充值金额最低10元\n" +
                    "\n" +
                    "2. \u00a0提现时间为9：00-21：00，节假日除外\n" +
                    "\n" +
                    "3. \u00a0客户提现金额不满100元时，需承担2元/笔的提现手续费，提现需满足有一笔现金订购\n");
        } else
            tvHelp.setText(helpContent + "\n");
        dialog.show();
    }

    /**
     * select true means the user typed, so the preset at mSelectPosition is deselected; false
     * reselects it. It does nothing when the list is missing or the index is past its end, for
     * example index 3 with 3 items.
     */
    private void clearSelect(boolean select) {
        List<RechargeAmountInfo> list = mAmountAdapter.getInfos();
        if (list == null || list.size() - 1 < mSelectPosition) return;
        list.get(mSelectPosition).setSelect(!select);
        mAmountAdapter.notifyItemChanged(mSelectPosition);
    }

    @Override
    public void onItemSelectListener(View view, RechargeAmountInfo rechargeAmountInfo, int position) {
        synchronized (mLock) {
            if (!rechargeAmountInfo.isSelect()) {
                for (RechargeAmountInfo info : mAmountAdapter.getInfos())
                    info.setSelect(info == rechargeAmountInfo);
                mAmountAdapter.notifyDataSetChanged();
                mSelectPosition = position;
                mEtRechargeCount.removeTextChangedListener(mInputListener);//清空之前输入的金额记录
                mEtRechargeCount.setText(null);
                mEtRechargeCount.addTextChangedListener(mInputListener);
                mBtnRecharge.setEnabled(true);
                mTvHint.setText(null);
            }
        }
    }

    // 支付方式改变
    private class OnPayModeListener implements OnItemSelectListener<PayModeInfo> {
        @Override
        public void onItemSelectListener(View view, PayModeInfo payModeInfo, int position) {
            if (!payModeInfo.isSelect()) {
                for (PayModeInfo p : mPayModeAdapter.getInfos()) {
                    p.setSelect(p == payModeInfo);
                    if ("1".equalsIgnoreCase(payModeInfo.getState())) {
                        etRechargeNotice.setVisibility(View.GONE);
                        mEtRechargeCount.setVisibility(View.VISIBLE);
                    } else {
                        mEtRechargeCount.setVisibility(View.GONE);
                        etRechargeNotice.setVisibility(View.VISIBLE);
                    }
                }
                mPayModeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Filled by the IP thread started in initView and read by reqBody.
     */
    private String ip;
    private String mDeviceId;

    // 构建deviceId
    private String buildDeviceId() {
        // Joins a BB- prefix, the current millis and a random UUID; a new value is made on each
        // call.
        mDeviceId = "BB-" + System.currentTimeMillis() + "-" + UUID.randomUUID().toString();
        return mDeviceId;
    }

    /**
     * Rounds dp to the nearest pixel: 27dp at density 2.0 gives 27*2+0.5 = 54.5, truncated to 54.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
