/*
 * Shows notice messages in a pull-to-refresh list. onCreate injects the presenter, reads the
 * access token and user id from the session and requests the list. onBindView attaches the adapter
 * and a refresh handler that repeats the request with the same stored credentials. Each result
 * replaces the adapter's contents wholesale, and the presenter is destroyed with the fragment.
 */
package com.bramerel.ebec.user.messagenotice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.R2;
import com.bramerel.model.MsgNoticeInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.module.BasicFragment;
import com.bramerel.module.LoadMoreAdapter;
import com.bramerel.widget.CommonRefreshLayout;
import com.rae.swift.session.SessionManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageNoticeFragment extends BasicFragment implements SystemMsgNoticeContract.SystemMsgNoticeView {
    private SystemMsgNoticeContract.Presenter mPresenter;
    MessageNoticeAdapter mAdapter;
    LoadMoreAdapter mLoadMoreAdapter;

    @BindView(R2.id.mr_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R2.id.refresh_frame)
    CommonRefreshLayout mRefreshLayout;

    private String accessToken;
    private String userId;

    public static SystemMessageNoticeFragment newInstance(String param1, String param2) {
        SystemMessageNoticeFragment fragment = new SystemMessageNoticeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = inject(SystemMsgNoticeContract.Presenter.class);
        // Created before the view exists, so onLoadNoticeMsg has an adapter to fill even if the
        // first response arrives early.
        mAdapter = new MessageNoticeAdapter(new ArrayList<MsgNoticeInfo>());

        TokenInfo token = SessionManager.getDefault().getUserToken();
        UserInfo user = SessionManager.getDefault().getUser();
        // The token and id are captured once here. Every later refresh reuses these values instead
        // of rereading the session.
        accessToken = token.getAccessToken();
        userId = user.getUserId() + "";

        mPresenter.getMsgNoticeList(userId, accessToken);

    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                mPresenter.getMsgNoticeList(userId, accessToken);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Destroys the presenter before super so its teardown runs while the fragment still
        // exists. The null check covers destruction before onCreate injected one.
        if (mPresenter != null)
            mPresenter.destroy();
        super.onDestroy();
    }


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_system_message_notice;
    }

    @Override
    public void hideRefreshLayout() {
        // Runs on both outcomes. The guard skips views that are unbound and loads that were not
        // started by a pull.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing())
            mRefreshLayout.refreshComplete();
    }

    @Override
    public void onLoadNoticeMsg(List<MsgNoticeInfo> msgNoticeInfos) {
        mAdapter.setInfos(msgNoticeInfos);
        mAdapter.notifyDataSetChanged();
    }

}
