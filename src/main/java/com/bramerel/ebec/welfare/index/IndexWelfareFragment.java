/*
 * Shows a welfare page that posts the signed-in user's token and id to a backend on a worker
 * thread, then renders the JSON reply on the UI thread as a banner, two invite counts and two
 * voucher buttons. reLoadView stores each voucher's status and claim URL in fields that
 * onViewClicked reads later, so a claim button only acts once a successful load has set its status
 * to 1. Claiming sends a GET to the stored URL, toasts the server's message and reloads the page
 * so the button image follows the new status. Pull-to-refresh reruns the same load, and the share
 * button opens OnekeyShare with a link that carries the user id.
 */
package com.bramerel.ebec.welfare.index;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicFragment;
import com.bramerel.pay.R;
import com.bramerel.widget.CommonRefreshLayout;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.rae.swift.session.SessionManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexWelfareFragment extends BasicFragment {
    Unbinder unbinder;

    @BindView(R.id.et_price_up)
    ImageView ivBanner;
    @BindView(R.id.cu_percent_up)
    TextView tvRegNum;
    @BindView(R.id.cu_green)
    TextView tvTradeNum;
    @BindView(R.id.ll_rank)
    ImageView ivRecTic88;
    @BindView(R.id.cu_percent_down)
    ImageView ivRecTic28;
    @BindView(R.id.tv_unit)
    CommonRefreshLayout refreshLayout;
    /**
     * recTic88Url and recTic28Url are the claim endpoints taken from the last successful load;
     * they stay null until one arrives.
     */
    private String xtUrl, zxUrl, recTic88Url, recTic28Url;
    /**
     * Status codes from the server: 0, 1 and 2 each pick a button image, and only 1 lets a click
     * claim. Both start at 0, so clicks before the first load are ignored.
     */
    private int iv88Status = 0, iv28Status = 0;

    public static IndexWelfareFragment newInstance(){
        IndexWelfareFragment fragment = new IndexWelfareFragment();
        Bundle bundle = new Bundle();
        // An empty Bundle is attached so the fragment carries an arguments object even though no
        // values are passed.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return com.bramerel.ebec.home.R.layout.fragment_welfare_index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound before init runs, because init installs the refresh handler on
        // refreshLayout.
        unbinder = ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    private void init() {
        reLoadInfo();
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                reLoadInfo();
                // refreshComplete runs as soon as the worker thread starts, so the spinner stops
                // before the reply arrives; the data shows up later through reLoadView.
                refreshLayout.refreshComplete();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields must not be used, which is why reLoadView checks
        // getView first.
        unbinder.unbind();
    }

    /**
     * Builds the share sheet from a fixed title and text, the bundled logo asset and the per-user
     * link. If the asset can't be opened, the share still opens without an image.
     */
    private void popShare() {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("点点淘金，呼朋唤友来淘金");
        // titleUrl 标题跳转链接
        oks.setTitleUrl(getShareUrl());
        // text是分享文本
        oks.setText("8.8元订黄金，双向赚，上手简单，马上体验");
        // 设置本地图片
        AssetManager assets = getResources().getAssets();
        try {
            InputStream is = assets.open("logo.png");
            //将InputStream转换成Bitmap
            Bitmap image = BitmapFactory.decodeStream(is);
            is.close();
            //设置分享的Bitmap图片
            oks.setImageData(image);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 分享链接
        oks.setUrl(getShareUrl());
        // 按平台定制分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // The ShortMessage platform gets the link appended to its text, and QQ gets its
                // title, text and title link set again.
                if ("ShortMessage".equals(platform.getName())) {
                    shareParams.setText("8.8元订黄金，双向赚，上手简单，马上体验。" + getShareUrl());
                }
                if ("QQ".equals(platform.getName())) {
                    shareParams.setTitle("点点淘金，呼朋唤友来淘金");
                    shareParams.setText("8.8元订黄金，双向赚，上手简单，马上体验");
                    shareParams.setTitleUrl(getShareUrl());
                }
            }
        });
        // 启动分享GUI
        oks.show(getContext());
    }

    private String getShareUrl() {
        // Requires a signed-in user. onViewClicked checks isLogin before calling popShare, which
        // is the only caller.
        UserInfo userInfo = SessionManager.getDefault().getUser();
        int userId = userInfo.getUserId();
        // The user id becomes the invitation code, so user 42 shares a link ending in
        // invitationCode=42 plus the fixed exchange and channel parameters.
        return "https://app.example/adgox/ddtj/index.html?invitationCode=" + userId + "&exchange=CB_GUOXIANG&memberChannel=999";
    }

    private void reLoadInfo() {
        // The request runs on a new thread because OkHttp's execute blocks, and Android rejects
        // network calls on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://app.example/adgox/app/fl/api/index";
                OkHttpClient client = new OkHttpClient();
                HashMap<String, String> map = new HashMap<>();
                // Without both a user and a token, no request is sent and the page keeps whatever
                // it already shows.
                if (SessionManager.getDefault().getUser() == null || SessionManager.getDefault().getUserToken() == null) return;
                map.put("accessToken", ((TokenInfo)SessionManager.getDefault().getUserToken()).getAccessToken());
                map.put("userId", ((UserInfo)SessionManager.getDefault().getUser()).getUserId() + "");
                Gson gson = new Gson();
                String s = gson.toJson(map);
                // The body is a JSON object with two string fields, accessToken and userId; the id
                // is turned into a string by appending "".
                RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), s);
                Request request = new Request.Builder()
                        .post(requestBody)
                        .url(url)
                        .build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    // The whole body is read and parsed as JSON. A reply that isn't JSON, or a
                    // network failure, is only logged, and nothing on screen changes.
                    final JSONObject responseInfo = new JSONObject(response.body().string());
                    // 页面可能已离开
                    if (getActivity() == null) return;
                    // Views may only be touched on the UI thread, so the parsed reply is handed
                    // over through runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reLoadView(responseInfo);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void reLoadView(JSONObject responseInfo) {
        // The page may have been left: its views are unbound once the view is destroyed.
        if (getView() == null) return;
        // The page is updated only when code is SUCCESS and state is Y. optString gives an empty
        // string for a missing key, so a missing field also fails this check and leaves the page
        // as it was.
        if ("SUCCESS".equals(responseInfo.optString("code")) && "Y".equals(responseInfo.optString("state"))) {
            // The banner image URL comes from the top-level title field, not from data.
            Glide.with(getContext()).load(responseInfo.optString("title")).into(ivBanner);
            JSONObject data = responseInfo.optJSONObject("data");
            if (data != null) {
                // 点点学堂
                xtUrl = data.optString("xtUrl");
                // 点点资讯
                zxUrl = data.optString("zxUrl");
                // 邀请注册用户 单位：人
                if (data.optString("yqnum") != null) tvRegNum.setText("您已邀请注册用户：" + data.optString("yqnum") + "人");
                // 邀请现金订购用户 单位：人
                if (data.optString("cashnum") != null) tvTradeNum.setText("您已邀请现金订购用户：" + data.opt("cashnum") + "人");
                // 88体验金状态，为1时可点击领取
                iv88Status = data.optInt("yqticket");
                // Storing the status and updating the image together keeps the button's look
                // matched to what onViewClicked will allow.
                setRecTicButton(iv88Status, ivRecTic88);
                // 28体验金状态，为1时可点击领取
                iv28Status = data.optInt("cashticket");
                setRecTicButton(iv28Status, ivRecTic28);
                // 领取88体验金接口
                recTic88Url = data.optString("yqticketUrl");
                // 领取28体验金接口
                recTic28Url = data.optString("cashticketUrl");
            }
        }
    }

    /**
     * Maps status 0, 1 and 2 to their drawables; any other value leaves the current image in
     * place.
     */
    private void setRecTicButton(int status, ImageView iv) {
        switch (status) {
            case 0:
                iv.setImageResource(com.bramerel.ebec.home.R.drawable.tic_0);
                break;
            case 1:
                iv.setImageResource(com.bramerel.ebec.home.R.drawable.tic_1);
                break;
            case 2:
                iv.setImageResource(com.bramerel.ebec.home.R.drawable.tic_2);
                break;
            default:
                break;
        }
    }

    /**
     * One handler serves all seven clickable views and tells them apart by comparing ids against
     * the home module's R class.
     */
    @OnClick({R.id.iv_toshare, R.id.ll_ddxt, R.id.ll_ddzx, R.id.ll_ddylb, R.id.ll_ddq, R.id.iv_rec_tic88, R.id.iv_rec_tic28})
    public void onViewClicked(View view) {

        if (view.getId() == com.bramerel.ebec.home.R.id.ll_ddxt) {
            String xt = "http://www.learn.example/learn/index.html";
            AppRouter.routeToWeb(getContext(), "点点学堂", xt);
        } else if (view.getId() == com.bramerel.ebec.home.R.id.ll_ddzx) {
            String zx = "http://mp.weixin.qq.com/mp/homepage?__biz=MzUxMjYyMDk3Nw==&hid=2&sn=ab1046f525564604f07f2bf1af92f2a9#wechat_redirect";
            AppRouter.routeToWeb(getContext(), "点点资讯", zx);
        } else if (view.getId() == com.bramerel.ebec.home.R.id.ll_ddylb) {
            AppRouter.routeToWelfareRank(getContext());
        } else if (view.getId() == com.bramerel.ebec.home.R.id.ll_ddq) {
            AppRouter.routeToWelfareMoments(getContext());
        } else if (view.getId() == com.bramerel.ebec.home.R.id.iv_rec_tic88) {
            // A claim needs status 1 and a non-empty URL. With status 0 or 2 the tap does nothing.
            if (iv88Status == 1 && !"".equals(recTic88Url)) {
                recTic(recTic88Url);
            }
        } else if (view.getId() == com.bramerel.ebec.home.R.id.iv_rec_tic28) {
            if (iv28Status == 1 && !"".equals(recTic28Url)) {
                recTic(recTic28Url);
            }
        } else if (view.getId() == com.bramerel.ebec.home.R.id.iv_toshare) {
            // The share link carries the user's id, so sharing asks for sign-in first.
            if (isLogin()) {
                popShare();
            } else {
                AppRouter.routeToLogin(getActivity());
            }
        }
    }

    /**
     * Claims a voucher with a plain GET on a worker thread. A reply whose code isn't SUCCESS
     * toasts only the server message. On success, a message with num 3 is shown as the message
     * followed by ",还剩3张可领取".
     */
    private void recTic(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    final JSONObject jsonObject = new JSONObject(response.body().string());
                    String msg = jsonObject.optString("message");
                    if (!"SUCCESS".equals(jsonObject.optString("code"))) {
                        ToastOnUiThread(msg);
                    } else {
                        int num = jsonObject.optInt("num");
                        ToastOnUiThread(msg + ",还剩" + num + "张可领取");
                        // 领取成功后重新获取数据
                        reLoadInfo();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Posts a long toast from any thread, and does nothing once the fragment has no activity.
     */
    private void ToastOnUiThread(final String s) {
        // 页面可能已离开
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
            }
        });
    }
}
