/*
 * Shows payment records in a pull-to-refresh list with a load-more footer and a floating date
 * label. A refresh, whether started by lazyLoad's autoRefresh or by the user's pull, calls the
 * presenter's start. The presenter answers through the view callbacks here, and the footer's
 * onLoadMore asks it for the next page. The date label stays hidden until the list has data and is
 * scrolled, and it hides again whenever a new pull is prepared.
 */
package com.bramerel.order.bill.querymoney;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bramerel.model.PaymentRecordInfo;
import com.bramerel.module.LazyLoadFragment;
import com.bramerel.module.LoadMoreAdapter;
import com.bramerel.order.R;
import com.bramerel.order.R2;
import com.bramerel.order.bill.SimpleRefreshListener;
import com.bramerel.order.bill.sticky_header.StickyHeaderScrollListener;
import com.bramerel.widget.CommonRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class PaymentPickUpRecordFragment extends LazyLoadFragment implements PaymentPickUpRecordContract.PaymentPickUpRecordView, LoadMoreAdapter.OnLoadListener {
    @BindView(R2.id.refresh_layout)
    CommonRefreshLayout mRefreshLayout;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.tv_date)
    TextView mTvDate;

    PaymentPickUpRecordAdapter mAdapter;

    private PaymentPickUpRecordContract.Presenter mPresenter;
    private LoadMoreAdapter mLoadMoreAdapter;

    public static PaymentPickUpRecordFragment newInstance() {
        PaymentPickUpRecordFragment fragment = new PaymentPickUpRecordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter comes from inject during onCreate, so it already exists before
        // onBindView's handlers or lazyLoad can call it.
        mPresenter = inject(PaymentPickUpRecordContract.Presenter.class);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_payment_pick_up_record;
    }

    @Override
    protected void onBindView(View inflatedView) {
        super.onBindView(inflatedView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PaymentPickUpRecordAdapter();
        // The RecyclerView is given the load-more wrapper, while mAdapter is kept separately so
        // this class can call setInfos and getDataCount on it directly.
        mLoadMoreAdapter = new LoadMoreAdapter(getContext(), mAdapter);
        mRecyclerView.setAdapter(mLoadMoreAdapter);
        mRecyclerView.addOnScrollListener(new StickyHeaderScrollListener(mTvDate));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With no records there is no date for the label to show, so scrolling leaves it
                // hidden.
                if (mAdapter.getDataCount() == 0) {
                    return;
                }
                if (mTvDate.getVisibility() == View.GONE) {
                    mTvDate.setVisibility(View.VISIBLE);
                }
            }
        });
        mLoadMoreAdapter.setOnLoadListener(this);

        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every refresh, automatic or pulled, reloads through the presenter's start.
                mPresenter.start();
            }
        });

        // The label starts hidden and reappears only on the first scroll that happens with data
        // present.
        mTvDate.setVisibility(View.GONE);
        mRefreshLayout.addPtrUIHandler(new SimpleRefreshListener() {
            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                super.onUIRefreshPrepare(frame);
                // The label is hidden again as each pull is prepared, so it does not show a date
                // from the old data while the list reloads.
                mTvDate.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void lazyLoad() {
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void hideRefreshLayout() {
        // This only completes a refresh that is actually running, so calling it again after the
        // indicator has closed does nothing.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void onNoMoreData() {
        mLoadMoreAdapter.hideLoadMoreView();
    }

    @Override
    public void onEmptyData(String msg) {
        hideRefreshLayout();
        mLoadMoreAdapter.hideLoadMoreView();
    }

    @Override
    public void onLoadData(List<PaymentRecordInfo> infos) {
        mAdapter.setInfos(infos);
        // A batch of fewer than 20 records hides the footer; otherwise the footer is shown to
        // offer another page. For example, 12 records hide it and 20 show it.
        if (infos.size() < 20) {
            mLoadMoreAdapter.hideLoadMoreView();
        } else {
            mLoadMoreAdapter.showLoadMore();
        }
    }

    @Override
    public void onLoginExpired() {

    }

    @Override
    public void onRetry() {
        // A retry restarts loading the same way a pull does.
        mPresenter.start();
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadMore();
    }
}
