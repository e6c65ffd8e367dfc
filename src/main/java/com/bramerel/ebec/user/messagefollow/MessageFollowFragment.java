/*
 * Shows the current user's follow messages in a pull-to-refresh list. onCreate injects the
 * presenter, reads the user id from the session and starts the first load. onBindView sets up the
 * adapter and a refresh handler that repeats the same request. The presenter answers through
 * onLoadMsg, which flattens each dated group's detail entries into one FollowMsgInfo per entry.
 * Each entry is tagged with its group's date as epoch milliseconds, and the rebuilt list goes to
 * the adapter.
 */
package com.bramerel.ebec.user.messagefollow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.R2;
import com.bramerel.model.FollowMessageContentInfo;
import com.bramerel.model.FollowMessageInfo;
import com.bramerel.model.FollowMsgInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.module.BasicFragment;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.CommonRefreshLayout;
import com.rae.swift.session.SessionManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageFollowFragment extends BasicFragment implements MessageFollowContract.MessageFollowView {
    private MessageFollowContract.Presenter mPresenter;

    @BindView(R2.id.mr_recyclerview)
    RecyclerView recyclerView;
    @BindView(R2.id.refresh_frame)
    CommonRefreshLayout refreshLayout;

    Unbinder unbinder;

    private MessageFollowAdapter adapter;

    /**
     * One list is reused for every load. It is cleared and refilled, then passed to the adapter
     * again.
     */
    private ArrayList<FollowMsgInfo> msgInfos;

    private String userId;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_system_message_follow;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds only after super has inflated the view. The returned unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgInfos = new ArrayList<>();

        mPresenter = inject(MessageFollowContract.Presenter.class);
        UserInfo user = SessionManager.getDefault().getUser();
        // Concatenating with an empty string turns the id into its text form, whatever numeric
        // type getUserId returns.
        userId = user.getUserId() + "";

        mPresenter.getMsgList(userId);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        adapter = new MessageFollowAdapter(getContext());
        adapter.setToptextGravity();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                mPresenter.getMsgList(userId);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void hideRefreshLayout() {
        // The null check covers callbacks that arrive while the view is unbound. refreshComplete
        // runs only while refreshing, so a load that was not started by a pull leaves the layout
        // alone.
        if (refreshLayout != null && refreshLayout.isRefreshing())
            refreshLayout.refreshComplete();
    }

    @Override
    public void onLoadMsg(List<FollowMessageInfo> followMsgInfos) {
        // Clearing first makes a refresh replace the rows instead of appending duplicates.
        msgInfos.clear();
        for (FollowMessageInfo infomation : followMsgInfos
                ) {
            List<FollowMessageContentInfo> list = infomation.getDetail();
            for (FollowMessageContentInfo contentInfo : list
                    ) {
                // Every entry in a group gets that group's date. For example, a group with two
                // detail entries gives two rows sharing one millisecond string, and a group whose
                // date fails to parse gives rows tagged "-1".
                FollowMsgInfo followMsgInfo = new FollowMsgInfo(timeStrToMillis(infomation.getDate()) + "", contentInfo.getMessage(), contentInfo.getTime(), contentInfo.getState(), contentInfo.getType(), contentInfo.getFollowerId(), contentInfo.getUserPic());
                msgInfos.add(followMsgInfo);
            }
        }
        adapter.setInfos(msgInfos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        AppUI.loading(getContext());
    }

    @Override
    public void hideLoading() {
        AppUI.dismiss();
    }

    // Epoch milliseconds of a "yyyy-MM-dd" date, or -1 if it cannot be parsed
    public Long timeStrToMillis(String timeStr) {
        Long timeMillis = -1L;
        try {
            // A new formatter on each call avoids sharing SimpleDateFormat, which is not
            // thread-safe. It parses in the default time zone, so the result is local midnight of
            // that day.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            timeMillis = dateFormat.parse(timeStr).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeMillis;
    }
}
