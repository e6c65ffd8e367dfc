/*
 * Loads the signed-in user's relationship list with type "2" and shows it through MyFollowAdapter
 * with the button captioned 拒绝跟买. onViewCreated takes the user id from the session and calls
 * initView, which posts a JSON query on a worker thread. On a SUCCESS reply it keeps the reply in
 * listReply and runs showData on the UI thread to build the list. Row taps return through onClick:
 * a name tap opens the follower detail page, and a button tap posts a second request whose SUCCESS
 * reply, kept in buttonReply, feeds popDialog. Closing that dialog either way reloads the list.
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

public class MyFansFragment extends BasicFragment implements MyFollowAdapter.MyItemClickListener {

    Unbinder unbinder;
    /**
     * ButterKnife sets this in onCreateView, and unbinder releases it in onDestroyView.
     */
    @BindView(R.id.btn_edit_address)
    RecyclerView rv;
    /**
     * This is the last successful list reply. Its data array is what the adapter shows, and
     * onClick indexes into it by row position.
     */
    private JSONObject listReply;
    /**
     * This is the last reply from the button request; popDialog reads its data object.
     */
    private JSONObject buttonReply;
    private String userId;


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        // The layout comes from the home module's R, while the bound view id comes from the pay
        // module's R imported above.
        return com.bramerel.ebec.home.R.layout.fragment_my_fans;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding right after the base class builds the view gives rv a value before onViewCreated
        // starts loading.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserInfo userInfo = SessionManager.getDefault().getUser();
        // String concatenation turns the numeric id into the text sent as a request parameter.
        userId = userInfo.getUserId() + "";
        initView();

    }


    private void initView() {
        // The overlay opens on the calling thread. The success path closes it in showData, and the
        // failure paths close it through AppUI.dismiss.
        AppUI.loading(getContext());
        // call.execute blocks, so the request runs on its own thread. Results reach the views only
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://follow-api.example/adgox/ddq/api/v1/query/relationship/of/teach";
                OkHttpClient client = new OkHttpClient();
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("type", "2");

                Gson gson = new Gson();
                String data = gson.toJson(params);
                // The body is the Gson JSON of params, for example {"userId":"42","type":"2"},
                // sent with a JSON media type. HashMap does not fix the key order.
                final RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), data);
                Request request = new Request.Builder().post(requestBody).url(url).build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    // The whole body is read as a string and parsed. A body that is not a JSON
                    // object throws JSONException, which is handled below.
                    final JSONObject reply = new JSONObject(response.body().string());
                    // Any code other than the exact string SUCCESS counts as failure, and the
                    // server's message is shown.
                    if (!"SUCCESS".equals(reply.optString("code"))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortToast(reply.optString("message"));
                            }
                        });
                        AppUI.dismiss();
                    } else {
                        // listReply is set here on the worker thread and read later on the UI
                        // thread by showData and onClick.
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
                    // IOException covers both a failed call and a failed read of the body.
                    showFailure("网络连接失败，请检查网络");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailure("数据获取错误");
                }
            }
        }).start();
    }

    /**
     * Each load builds a new layout manager and adapter, so a reload replaces the whole list
     * instead of updating rows. This runs on the UI thread and closes the overlay that initView
     * opened.
     */
    private void showData() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rv.setLayoutManager(llm);
        MyFollowAdapter myFollowAdapter = new MyFollowAdapter(listReply.optJSONArray("data"), "拒绝跟买", getContext());
        myFollowAdapter.setOnItemClick(this);
        rv.setAdapter(myFollowAdapter);
        AppUI.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, results that arrive late are dropped by the getView check in
        // runOnUiThread.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view, MyFollowAdapter.ViewName name, final int position) {
        // The current overlay is closed before a new one is shown, for either kind of tap.
        AppUI.dismiss();
        AppUI.loading(getContext());
        if (name == MyFollowAdapter.ViewName.IMAGE) {
            // position indexes the same listReply that the adapter was built from.
            AppRouter.routeToFollowerDetail(getContext(), listReply.optJSONArray("data").optJSONObject(position).optString("followerId"));
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = "https://follow-api.example/adgox/ddq/api/v1/get/notget/teacher";
                    OkHttpClient client = new OkHttpClient();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userId", userId);
                    // The followerId is read on the worker thread. Type "2" matches this page's
                    // list query.
                    params.put("followerId", listReply.optJSONArray("data").optJSONObject(position).optString("followerId"));
                    params.put("type", "2");
                    Gson gson = new Gson();
                    String data = gson.toJson(params);
                    RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), data);
                    Request request = new Request.Builder().post(requestBody).url(url).build();
                    Call call = client.newCall(request);
                    try {
                        Response response = call.execute();
                        // The reply is kept in a field rather than a local so that popDialog,
                        // which runs later on the UI thread, can read it.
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
                                    // The overlay closes before the dialog opens, and both happen
                                    // on the UI thread.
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
        // getActivity is null once the fragment is detached, so nothing is posted then. The view
        // is checked again at run time because it can be destroyed between posting and running.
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
        // The dialog is built with the fragment's context. It runs from a task that passed the
        // getView check in runOnUiThread.
        final Dialog dialog = new Dialog(getContext());
        Window window = dialog.getWindow();
        // requestFeature must come before setContentView, so the window is set up first.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 去掉灰色背景

        dialog.setContentView(com.bramerel.ebec.home.R.layout.dialog_follow);
        TextView tvContent = (TextView) dialog.findViewById(com.bramerel.ebec.home.R.id.tv_content);
        TextView tvCancel = (TextView) dialog.findViewById(com.bramerel.ebec.home.R.id.tv_cancel);
        TextView tvEnsure = (TextView) dialog.findViewById(com.bramerel.ebec.home.R.id.tv_ensure);

        // The text comes from data.message, not from the top-level message that error toasts use.
        tvContent.setText(buttonReply.optJSONObject("data").optString("message"));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Both buttons close the dialog and reload the list, so the page shows the
                // server's state after the button request.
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

        // Only outside touches are blocked; the back key can still cancel, since setCancelable is
        // left at its default.
        dialog.setCanceledOnTouchOutside(false);// 触摸外面时无法退出

        dialog.show();
    }
}
