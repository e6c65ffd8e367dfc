/*
 * Shows the user's coupons, split into valid and invalid, together with a ranking list, in a
 * pull-to-refresh list reached through the route /user/ticket. Every load goes through the refresh
 * layout. Its handler calls the presenter's start, which reports coupons, rankings, failures and
 * completion back through the TicketView callbacks below.
 */
package com.bramerel.ebec.user.ticket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.R2;
import com.bramerel.model.CouponInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.module.BasicActivity;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.CommonRefreshLayout;
import com.rae.widget.RaePlaceHolderLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

@Route(path = "/user/ticket")
public class TicketActivity extends BasicActivity implements TicketContract.TicketView {

    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(2131689745)
    CommonRefreshLayout mRefreshLayout;
    TicketAdapter mAdapter;
    private TicketContract.Presenter mPresenter;
    @BindView(R2.id.placeholder)
    RaePlaceHolderLayout mPlaceholder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        // The placeholder is dismissed right away, so the list itself shows from the start, even
        // while loading.
        mPlaceholder.dismiss();
        mAdapter = new TicketAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // mPresenter is read when the refresh begins, not when the handler is made, so it
                // only needs to be set before autoRefresh.
                mPresenter.start();
            }
        });
        mPresenter = inject(TicketContract.Presenter.class);
        // Triggers the handler above, which makes the first load; this is why injection has to
        // come first.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public IPresenter getBasicPresenter() {
        return mPresenter;
    }

    @Override
    public void onLoadCouponList(List<CouponInfo> valid, List<CouponInfo> invalid) {
        Log.e("TAG", "onLoadCouponList: "+invalid.toString() );
        mAdapter.setInfos(valid, invalid);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadCouponFailed(String msg) {
        AppUI.failed(this,msg);
    }

    @Override
    public void refreshCompleted() {
        // Guarded so that a completion arriving when no refresh is running does nothing.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void onLoadRankingInfoSuccess(List<RankingInfo> rankingInfoList) {
        mAdapter.setRankInfos(rankingInfoList);
    }
}
