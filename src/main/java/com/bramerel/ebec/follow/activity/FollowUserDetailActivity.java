/*
 * Shows one followed user's profile. initView reads that user's id from the launching intent and
 * the signed-in user's id from the session. getData posts both ids to a ranking endpoint on a
 * worker thread and returns the reply to the UI thread, where setData fills the header and builds
 * two tabbed pages. The follow button posts to a second endpoint; on success popDialog shows the
 * server's message, and either dialog button calls resetData, which repeats the ranking request
 * but refreshes only the follower count and follow label. The userId and followerId fields are set
 * before any request and feed all three requests.
 */
package com.bramerel.ebec.follow.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.RaeTabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.follow.fragment.LastOrdersFragment;
import com.bramerel.ebec.follow.fragment.ProfitCountFragment;
import com.bramerel.model.UserInfo;
import com.bramerel.module.BasicActivity;
import com.bramerel.pay.R;
import com.bramerel.ui.AppUI;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rae.swift.session.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached by the route path below. initView reads the followed user's id from the intent extra
 * named followerId, and getStringExtra yields null when a caller leaves it out.
 */
@Route(path = "/follow/detail")
public class FollowUserDetailActivity extends BasicActivity {

    @BindView(com.bramerel.crossboarder.R.id.tv_finish)
    RaeTabLayout tabLayout;
    @BindView(R.id.tv_tip)
    ViewPager viewPager;
    @BindView(com.bramerel.crossboarder.R.id.iv_ad)
    TextView tvTitle;
    @BindView(R.id.tv_count)
    RoundedImageView ivAvatar;
    @BindView(com.bramerel.crossboarder.R.id.iv_QR)
    TextView tvFollowNum;
    @BindView(com.bramerel.crossboarder.R.id.tv_pay)
    TextView tvFollow;
    @BindView(com.bramerel.ui.R.id.tv_title)
    TextView tvUsername;

    /**
     * Both are set together in setData and read by FragmentAdapter with the same index, so
     * titles[i] labels fragments.get(i); they stay null until a successful ranking reply arrives.
     */
    private String[] titles;
    private List<Fragment> fragments;
    private FragmentAdapter adapter;
    /**
     * Set once in initView before getData starts its thread, then read by every request body.
     */
    private String userId, followerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramerel.ebec.home.R.layout.activity_follow_user_detail);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * No presenter backs this screen; all requests are made directly in this class.
     */
    @Override
    public IPresenter getBasicPresenter() {
        return null;
    }

    private void initView() {
        followerId = getIntent().getStringExtra("followerId");
        UserInfo userInfo = SessionManager.getDefault().getUser();
        // Concatenating with an empty string turns whatever getUserId returns into text, so an id
        // of 42 becomes "42" for the all-string request map.
        userId = "" + userInfo.getUserId();

        // Must run after both ids are assigned, since the worker thread reads them when it builds
        // the body.
        getData();
    }

    private void getData() {
        // The overlay opened here is closed on every outcome, either by one of the branches below
        // or by showFailure in the catch blocks.
        AppUI.loading(this);

        // OkHttp's execute blocks, and Android forbids network calls on the main thread, so the
        // request runs on a new thread and every view update is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.example/adgox/ddq/api/v1/query/personal/ranking";
                OkHttpClient client = new OkHttpClient();
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("followerId", followerId);
                Gson gson = new Gson();
                // The map becomes a JSON object such as {"userId":"42","followerId":"7"}, which is
                // sent as the POST body.
                String json = gson.toJson(params);
                RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                final Request request = new Request.Builder()
                        .post(body).url(url).build();
                final Call call = client.newCall(request);
                try {
                    // A connection failure throws IOException into the first catch; any HTTP
                    // status that comes back with a body is still parsed below.
                    Response response = call.execute();
                    String string = response.body().string();
                    // A body that is not a JSON object throws JSONException into the second catch.
                    final JSONObject jsonObject = new JSONObject(string);
                    // Success is decided by the reply's code field, not the HTTP status. optString
                    // returns an empty string when code is missing, so a reply without it counts
                    // as a failure and shows its message, which is also empty if absent.
                    if (!"SUCCESS".equals(jsonObject.optString("code"))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortToast(jsonObject.optString("message"));
                                AppUI.dismiss();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // "data" may be absent; setData turns null into a toast. Once the
                                // screen is destroyed (the user left it) there is nothing to fill.
                                if (!isDestroyed()) {
                                    setData(jsonObject.optJSONObject("data"));
                                }
                                AppUI.dismiss();
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showFailure("网络连接失败，请检查网络");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailure("数据获取错误");
                }
            }
        }).start();
    }

    /**
     * Runs on the UI thread. Fills the header labels, splits the order amounts into two series,
     * then creates the tabs and pager pages that show them.
     */
    private void setData(JSONObject json) {
        if (json == null) {
            ToastUtils.showShortToast("数据获取错误");
        } else {
            // optString gives an empty string for a missing key, so an absent stdnum leaves the
            // count label with no number in front.
            String followNum = json.optString("stdnum");
            String userName = json.optString("userName");
            String userPic = json.optString("userPic");
            Glide.with(this).load(userPic).into(ivAvatar);
            tvUsername.setText(userName);
            tvTitle.setText(userName + "的订购");
            tvFollowNum.setText(followNum + "人正在跟TA学");
            String flg = json.optString("flg");
            // Only a flg of exactly "0" shows the invitation to follow; any other value, including
            // the empty string from a missing key, shows the already-following label.
            tvFollow.setText("0".equals(flg) ? "+ 跟TA学赚钱" : "已跟学");
            String sumAmount = json.optString("sumamount");
            String amountRate = json.optString("amountrate");
            JSONArray jArr = json.optJSONArray("order_detail");

            // Split each order amount into the profit or loss series, padding the other with "0"
            ArrayList<String> upDetail = new ArrayList<>();
            ArrayList<String> downDetail = new ArrayList<>();
            // Both lists end with one entry per order, so index i in each refers to the same
            // order. Example: [{state:1,amount:12.5},{state:2,amount:3}] gives up ["12.5","0"] and
            // down ["0","3.0"]; optDouble returns a double, hence "3.0".
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject order = jArr.optJSONObject(i);
                // optInt gives 0 for a missing state, so such an order lands in the loss series.
                if (order.optInt("state") == 1) {
                    upDetail.add(order.optDouble("amount") + "");
                    downDetail.add("0");
                } else {
                    upDetail.add("0");
                    downDetail.add(order.optDouble("amount") + "");
                }
            }

            // This order must match the order of the fragments added below, because getPageTitle
            // and getItem share the position index.
            titles = new String[]{"盈利统计", "最新订单"};
            for (String title : titles) {
                tabLayout.addTab(tabLayout.newTab().setText(title));
            }

            fragments = new ArrayList<>();
            // The profit page gets the totals and both series; the orders page only needs the
            // followed user's id.
            fragments.add(ProfitCountFragment.newInstance(sumAmount, amountRate, upDetail, downDetail));
            fragments.add(LastOrdersFragment.newInstance(followerId));
            adapter = new FragmentAdapter(getSupportFragmentManager());
            // A limit equal to the page count, here 2, keeps both pages alive while the user
            // switches tabs.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    // Reloads only the follower count and the follow state
    public void resetData() {
        AppUI.loading(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.example/adgox/ddq/api/v1/query/personal/ranking";
                OkHttpClient client = new OkHttpClient();
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("followerId", followerId);
                Gson gson = new Gson();
                String json = gson.toJson(params);
                RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                final Request request = new Request.Builder()
                        .post(body).url(url).build();
                final Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    String string = response.body().string();
                    final JSONObject jsonObject = new JSONObject(string);
                    if (!"SUCCESS".equals(jsonObject.optString("code"))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortToast(jsonObject.optString("message"));
                                AppUI.dismiss();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject json = jsonObject.optJSONObject("data");
                                // "data" may be absent; as in setData, that only shows a toast.
                                if (json == null) {
                                    ToastUtils.showShortToast("数据获取错误");
                                } else {
                                    String followNum = json.optString("stdnum");
                                    String flg = json.optString("flg");
                                    tvFollowNum.setText(followNum + "人正在跟TA学");
                                    tvFollow.setText("0".equals(flg) ? "+ 跟TA学赚钱" : "已跟学");
                                }
                                AppUI.dismiss();
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showFailure("网络连接失败，请检查网络");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailure("数据获取错误");
                }
            }
        }).start();
    }

    /**
     * A request that got no readable reply: the loading overlay closes and the message is shown.
     */
    private void showFailure(final String message) {
        // Posted to the UI thread because every caller is a catch block running on a worker
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(message);
                AppUI.dismiss();
            }
        });
    }

    @OnClick(2131755246)
    public void onFinishClicked() {
        finish();
    }

    @OnClick(2131755265)
    public void onFollowClicked() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.example/adgox/ddq/api/v1/get/notget/teacher";
                OkHttpClient client = new OkHttpClient();
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("followerId", followerId);
                params.put("type", "1");
                Gson gson = new Gson();
                String json = gson.toJson(params);
                RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                final Request request = new Request.Builder()
                        .post(body).url(url).build();
                final Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    String string = response.body().string();
                    // Kept in a field rather than a local so that popDialog, which runs later on
                    // the UI thread, can read data.message from it.
                    followReply = new JSONObject(string);
                    if (!"SUCCESS".equals(followReply.optString("code"))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortToast(followReply.optString("message"));
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A destroyed screen (the user left it) can't show a dialog.
                                if (!isDestroyed()) {
                                    popDialog();
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showFailure("网络连接失败，请检查网络");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailure("数据获取错误");
                }
            }
        }).start();
    }

    /**
     * Written on the follow request's worker thread and read on the UI thread by the posted
     * runnable and popDialog; each follow tap replaces it.
     */
    private JSONObject followReply;

    /**
     * Expects followReply to hold a "data" object. Both buttons close the dialog and refresh the
     * count and follow state through resetData.
     */
    private void popDialog() {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        // requestFeature must come before setContentView, or Android throws; dropping the title
        // bar leaves only the custom layout.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the layout's own background show, instead of
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(com.bramerel.ebec.home.R.layout.dialog_follow);

        TextView tvContent = (TextView) dialog.findViewById(com.bramerel.ebec.home.R.id.tv_content);
        TextView tvCancel = (TextView) dialog.findViewById(com.bramerel.ebec.home.R.id.tv_cancel);
        TextView tvEnsure = (TextView) dialog.findViewById(com.bramerel.ebec.home.R.id.tv_ensure);
        // The dialog text comes from data.message; a missing message key shows empty text.
        tvContent.setText(followReply.optJSONObject("data").optString("message"));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                resetData();
            }
        });
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                resetData();
            }
        });
        // Touches outside the dialog do not close it. The back key still can, since a Dialog is
        // cancelable by default, and that path skips resetData.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private AlertDialog alertDialog;

    /**
     * Reads the activity's fragments and titles fields, so it must be created only after both are
     * filled, as setData does.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Valid positions are 0 and 1, matching the two titles.
            return titles[position];
        }
    }
}
