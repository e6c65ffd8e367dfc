/*
 * Loads the signed-in user's relationship list with type "1" and shows it through MyFollowAdapter
 * with the button captioned 取消跟买. Once the session user id is known, initView queries on a worker
 * thread, logs the reply, keeps a SUCCESS reply in listReply and builds the list in showData on
 * the UI thread. A name tap opens the follower detail page. A button tap posts a second type "1"
 * request, and its SUCCESS reply in buttonReply supplies the dialog text. Either dialog button
 * reloads the list.
 */
package com.bramerel.ebec.follow.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bramerel.ebec.follow.adapter.MyFollowAdapter;
import com.bramerel.model.UserInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicFragment;
import com.bramerel.pay.R;
import com.bramerel.ui.AppUI;
import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.rae.swift.session.SessionManager;

import java.io.IOException;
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

public class MyFollowFragment extends BasicFragment implements MyFollowAdapter.MyItemClickListener {

    /**
     * Both the adapter and onClick read rows from this reply's data array, so positions line up
     * only while they use the same reply.
     */
    private JSONObject listReply;
    /**
     * This is filled by the button request and read by popDialog.
     */
    private JSONObject buttonReply;
    /**
     * The view is bound in onCreateView and unbound in onDestroyView through unbinder.
     */
    @BindView(R.id.btn_edit_address)
    RecyclerView rv;
    Unbinder unbinder;
    private String userId;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        // The layout comes from the home module's R; the bound id comes from the pay module's R.
        return com.bramerel.ebec.home.R.layout.fragment_my_follow;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here gives rv a value before onViewCreated starts the load that uses it.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserInfo userInfo = SessionManager.getDefault().getUser();
        // The id is turned into text because the request parameters are a map of strings.
        userId = userInfo.getUserId() + "";
        initView();
    }


    private void initView() {
        // The overlay is shown now. showData, the failure branch or showFailure closes it later.
        AppUI.loading(getContext());
        // call.execute blocks, so the network work runs on a new thread, and view updates are
        // posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://follow-api.example/adgox/ddq/api/v1/query/relationship/of/teach";
                OkHttpClient client = new OkHttpClient();
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("type", "1");

                Gson gson = new Gson();
                String data = gson.toJson(params);
                // Gson turns params into a JSON object such as {"userId":"42","type":"1"}, which
                // is posted with a JSON content type.
                final RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), data);
                Request request = new Request.Builder().post(requestBody).url(url).build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    final JSONObject reply = new JSONObject(response.body().string());
                    // The full reply is logged before the code is checked, so failed replies are
                    // logged too.
                    LogUtils.e("myfollows", reply.toString());
                    // Only the exact code SUCCESS counts as success; anything else shows the
                    // server's message.
                    if (!"SUCCESS".equals(reply.optString("code"))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortToast(reply.optString("message"));
                            }
                        });
                        AppUI.dismiss();
                    } else {
                        // The reply is replaced only on SUCCESS, so a failed reload keeps the list
                        // and reply already shown.
                        listReply = reply;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showData();
                            }
                        });
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // IOException covers a failed call as well as a failed body read.
                    showFailure("网络连接失败，请检查网络");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailure("数据获取错误");
                }
            }
        }).start();
    }


    /**
     * A new adapter is built for each load, so a reload after the dialog swaps in the whole list.
     * It runs on the UI thread and closes the loading overlay.
     */
    private void showData() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rv.setLayoutManager(llm);
        MyFollowAdapter myFollowAdapter = new MyFollowAdapter(listReply.optJSONArray("data"), "取消跟买", getContext());
        myFollowAdapter.setOnItemClick(this);
        rv.setAdapter(myFollowAdapter);
        AppUI.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once unbound, late results from worker threads are skipped by the getView check in
        // runOnUiThread.
        unbinder.unbind();

    }

    @Override
    public void onClick(View view, MyFollowAdapter.ViewName name, final int position) {
        // Unlike the button path, a name tap does not touch the overlay.
        if (name == MyFollowAdapter.ViewName.IMAGE) {
            AppRouter.routeToFollowerDetail(getContext(), listReply.optJSONArray("data").optJSONObject(position).optString("followerId"));
        } else {
            // An overlay still open is closed before the loading overlay for the request is shown.
            AppUI.dismiss();
            AppUI.loading(getContext());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = "https://follow-api.example/adgox/ddq/api/v1/get/notget/teacher";
                    OkHttpClient client = new OkHttpClient();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userId", userId);
                    // The row's followerId comes from the listReply the adapter was built from,
                    // and type "1" matches this page's list query.
                    params.put("followerId", listReply.optJSONArray("data").optJSONObject(position).optString("followerId"));
                    params.put("type", "1");
                    Gson gson = new Gson();
                    String data = gson.toJson(params);
                    RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), data);
                    Request request = new Request.Builder().post(requestBody).url(url).build();
                    Call call = client.newCall(request);
                    try {
                        Response response = call.execute();
                        // The reply goes into a field so that popDialog, run later on the UI
                        // thread, can read its data object.
                        buttonReply = new JSONObject(response.body().string());
                        if (!"SUCCESS".equals(buttonReply.optString("code"))) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShortToast(buttonReply.optString("message"));
                                }
                            });
                            AppUI.dismiss();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On success the overlay closes first, then the dialog opens,
                                    // in the same UI-thread task.
                                    AppUI.dismiss();
                                    popDialog();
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
    }

    /**
     * Runs the task on the UI thread while this page still shows; once the user has left it, the
     * task is dropped.
     */
    private void runOnUiThread(final Runnable task) {
        // A detached fragment returns null here and the task is not posted. getView is checked
        // again when the task runs, because the view may be gone by then.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        task.run();
                    }
                }
            });
        }
    }

    /**
     * A request that got no readable reply: the overlay closes and the message is shown.
     */
    private void showFailure(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(message);
                AppUI.dismiss();
            }
        });
    }

    /**
     * Call this only after a successful buttonReply, because the dialog text comes from its data
     * object.
     */
    private void popDialog() {
        // This runs from a task that passed the getView check, so the fragment's context is
        // available for the dialog.
        final Dialog dialog = new Dialog(getContext());
        Window window = dialog.getWindow();
        // Window features must be requested before setContentView, which is why this setup comes
        // first.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 去掉灰色背景

        dialog.setContentView(com.bramerel.ebec.home.R.layout.dialog_follow);
        TextView tvContent = (TextView) dialog.findViewById(com.bramerel.ebec.home.R.id.tv_content);
        TextView tvCancel = (TextView) dialog.findViewById(com.bramerel.ebec.home.R.id.tv_cancel);
        TextView tvEnsure = (TextView) dialog.findViewById(com.bramerel.ebec.home.R.id.tv_ensure);

        // The dialog shows data.message from the button reply; the top-level message is used only
        // for error toasts.
        tvContent.setText(buttonReply.optJSONObject("data").optString("message"));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Both buttons close the dialog and call initView, so the list is fetched again
                // after the button request.
                initView();
            }
        });
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                initView();
            }
        });

        // This blocks outside touches only; the back key can still cancel because setCancelable
        // keeps its default.
        dialog.setCanceledOnTouchOutside(false);// 触摸外面时无法退出

        dialog.show();
    }
}
