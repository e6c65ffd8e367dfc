package com.bramerel.ebec.follow.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramerel.ebec.follow.adapter.LastOrdersAdapter;
import com.bramerel.module.BasicFragment;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;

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

/**
 * The "最新订单" tab of FollowUserDetailActivity: the latest orders of the user in "followerId",
 * one LastOrdersAdapter row each.
 */
public class LastOrdersFragment extends BasicFragment {

    private RecyclerView rv;
    private String followerId;

    public static LastOrdersFragment newInstance(String followerId) {
        Bundle args = new Bundle();
        args.putString("followerId", followerId);
        LastOrdersFragment fragment = new LastOrdersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return com.bramerel.ebec.home.R.layout.fragment_last_orders;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        followerId = getArguments().getString("followerId");
        rv = (RecyclerView) view.findViewById(com.bramerel.ebec.home.R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        getData();
    }

    /**
     * Posts {"followerId"} as JSON on its own thread; the rows are set on the UI thread.
     */
    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.example/adgox/ddq/api/v1/query/personal/orders";
                HashMap<String, String> params = new HashMap<>();
                params.put("followerId", followerId);
                RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
                Request request = new Request.Builder().post(body).url(url).build();
                Call call = new OkHttpClient().newCall(request);
                try {
                    Response response = call.execute();
                    final JSONObject json = new JSONObject(response.body().string());
                    // 页面可能已离开
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!"SUCCESS".equals(json.optString("code"))) {
                                ToastUtils.showShortToast(json.optString("message"));
                            } else {
                                rv.setAdapter(new LastOrdersAdapter(json.optJSONArray("data")));
                            }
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
}
