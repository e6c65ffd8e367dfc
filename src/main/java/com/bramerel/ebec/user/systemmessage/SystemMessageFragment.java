/*
 * Shows the signed-in user's system messages in a pull-to-refresh list with a sticky date header.
 * On creation it reads the user id and access token from the session and asks the presenter for
 * the message list, and pull-to-refresh repeats the same request. The presenter calls back
 * onLoadMsg, which flattens each message group into one row per content item stamped with the
 * group's day. It then calls hideRefreshLayout, which ends the refresh spinner.
 */
package com.bramerel.ebec.user.systemmessage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.R2;
import com.bramerel.model.MsgContentInfo;
import com.bramerel.model.MsgInfo;
import com.bramerel.model.SysMsgInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.module.BasicFragment;
import com.bramerel.module.LoadMoreAdapter;
import com.bramerel.module.OnItemSelectListener;
import com.bramerel.order.bill.SimpleRefreshListener;
import com.bramerel.order.bill.sticky_header.StickyHeaderScrollListener;
import com.bramerel.widget.CommonRefreshLayout;
import com.rae.swift.session.SessionManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */

public class SystemMessageFragment extends BasicFragment implements SystemMessageContract.SystemMessageView, OnItemSelectListener<SysMsgInfo> {


    @BindView(R2.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R2.id.tv_date)
    TextView mTvDate;

    @BindView(2131689745)
    CommonRefreshLayout mRefreshLayout;

    private SystemMessageContract.Presenter mPresenter;
    MessageAdapter mAdapter;
    LoadMoreAdapter mLoadMoreAdapter;
    /**
     * Captured once in onCreate and reused unchanged by every pull-to-refresh request.
     */
    private String accessToken;
    private String userId;
    /**
     * Backing list handed to the adapter; onLoadMsg clears and refills this same instance on each
     * load.
     */
    private ArrayList<SysMsgInfo> sysMsgInfos;

    public SystemMessageFragment() {
        // Required empty public constructor
    }

    public static SystemMessageFragment newInstance() {
        SystemMessageFragment fragment = new SystemMessageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = inject(SystemMessageContract.Presenter.class);
        TokenInfo userToken = SessionManager.getDefault().getUserToken();
        UserInfo userInfo = SessionManager.getDefault().getUser();
        accessToken = userToken.getAccessToken();
        // Prefixing with an empty string turns the id into the String that getMsgList takes.
        userId = "" + userInfo.getUserId();
        sysMsgInfos = new ArrayList<>();
        // The first load is requested here, outside the refresh layout; later loads come from
        // pull-to-refresh.
        mPresenter.getMsgList(userId,accessToken);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mAdapter = new MessageAdapter();
        mAdapter.setOnListener(this);
        mAdapter.setToptextGravity();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new StickyHeaderScrollListener(mTvDate));
        // The second listener only reveals the date header, and only when the adapter holds at
        // least one row, so an empty list keeps it hidden.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mAdapter.getDataCount() != 0) {
                    if (mTvDate.getVisibility() == View.GONE)
                        mTvDate.setVisibility(View.VISIBLE);
                }
            }
        });

        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                mPresenter.getMsgList(userId,accessToken);
            }
        });
        // Starts hidden; scrolling with data shows it, and each new pull hides it again through
        // onUIRefreshPrepare.
        mTvDate.setVisibility(View.GONE);
        mRefreshLayout.addPtrUIHandler(new SimpleRefreshListener() {
            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                super.onUIRefreshPrepare(frame);
                mTvDate.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemSelectListener(View view, SysMsgInfo value, int pos) {

    }

    @Override
    public void onDestroy() {

        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_system_message;
    }

    @Override
    public void hideRefreshLayout() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing())
            mRefreshLayout.refreshComplete();
    }

    @Override
    public void onLoadMsg(List<MsgInfo> msgInfos) {

        // Each load replaces the whole list: a group with three content items and one with two
        // yield five rows, and all three rows of the first group carry that group's created day in
        // milliseconds as a string.
        sysMsgInfos.clear();
        for (int i=0;i<msgInfos.size();i++) {
            List<MsgContentInfo> obj = msgInfos.get(i).getObj();
            for (int j=0;j<obj.size();j++){
                // The row key is the group's creation day in milliseconds as a string, so an
                // unparseable time gives "-1".
                SysMsgInfo sysMsgInfo = new SysMsgInfo("" + timeStrToMillis(msgInfos.get(i).getCreatedTime()),obj.get(j).getTitle(),obj.get(j).getMessage(),
                        obj.get(j).getDtime(),obj.get(j).getState());
                sysMsgInfos.add(sysMsgInfo);
            }
        }
        // notifyDataSetChanged redraws every row, since the list is rebuilt rather than patched.
        mAdapter.setInfos(sysMsgInfos);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Milliseconds since the epoch at local midnight of the parsed day, or -1 for null or
     * unparseable text. Only the leading date is read, so any trailing time is dropped.
     */
    public Long timeStrToMillis(String time){
        SimpleDateFormat format ;
        Long timeMillis = -1L;
        try {
             // A new formatter is made on each call and uses the device's default time zone, so
             // the midnight it returns depends on that zone; the pattern must match the start of
             // the text, so a date written with slashes fails and yields -1.
             format = new SimpleDateFormat("yyyy-MM-dd");
            timeMillis = format.parse(time).getTime();
        } catch (Exception e) {
            // Failures are logged and swallowed so that one bad timestamp does not stop the list
            // from loading.
            e.printStackTrace();
        }
        return timeMillis;
    }
}
