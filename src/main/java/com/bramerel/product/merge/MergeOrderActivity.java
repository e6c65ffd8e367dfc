/*
 * Lists MergeOrderInfo items with pull-to-refresh and paging, driven by an injected
 * MergeOrderContract.Presenter. onCreate wires the adapter, placeholder, recycler and refresh
 * header, then calls start() for the first page. Pulling down calls start() again, and scrolling
 * to the end calls loadMore(). The presenter answers through onLoadData, onEmptyData or
 * onNoMoreData, each of which ends the refresh animation. Tapping a row or its detail button opens
 * the detail screen for that item.
 */
package com.bramerel.product.merge;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.BasicRecyclerViewAdapter;
import com.bramerel.basic.IPresenter;
import com.bramerel.basic.SimpleViewHolder;
import com.bramerel.model.MergeOrderInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicActivity;
import com.bramerel.module.GlideApp;
import com.bramerel.product.R;
import com.bramerel.widget.CommonRefreshLayout;
import com.bramerel.widget.RaeRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rae.swift.Rx;
import com.rae.widget.RaePlaceHolderLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 拼单列表
 */
@Route(path = "/trade/merge/list")
public class MergeOrderActivity extends BasicActivity implements MergeOrderContract.View {
    private MergeOrderContract.Presenter mPresenter;
    @BindView(R.id.content_layout)
    CommonRefreshLayout mContentLayout;
    @BindView(R.id.placeHolderLayout)
    RaePlaceHolderLayout mPlaceHolderLayout;
    @BindView(R.id.rv)
    RaeRecyclerView mRecyclerView;

    MergeOrderAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_order);
        // The presenter has to exist before the listeners below can fire, since each of them
        // forwards straight to it.
        mPresenter = inject(MergeOrderContract.Presenter.class);

        mAdapter = new MergeOrderAdapter();
        mPlaceHolderLayout.subscribe(mAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Asks the presenter for the next page; the result comes back through onLoadData
                // or onNoMoreData.
                mPresenter.loadMore();
            }
        });

        mContentLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A fresh first page may have more pages again after the end was reached.
                mRecyclerView.setNoMore(false);
                mPresenter.start();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the default check allows it and the list is
                // scrolled to its top, so pulling down in the middle of the list scrolls instead
                // of refreshing.
                return super.checkCanDoRefresh(frame, content, header) && mRecyclerView.isOnTop();
            }
        });
        // Initial load; without this call the list stays empty until the user pulls to refresh.
        mPresenter.start();
    }

    @Override
    public IPresenter getBasicPresenter() {
        return mPresenter;
    }


    @Override
    public void onNoMoreData() {
        mContentLayout.refreshComplete();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void onEmptyData(String msg) {
        mContentLayout.refreshComplete();
        mPlaceHolderLayout.setText(msg);
        mPlaceHolderLayout.onEmpty();
    }

    @Override
    public void onLoadData(List<MergeOrderInfo> list) {
        mContentLayout.refreshComplete();
        mRecyclerView.loadMoreComplete();
        mAdapter.setDataList(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoginExpired() {

    }

    /**
     * Row views from item_merge_order, bound by ButterKnife against the row's own view.
     */
    public class MergeOrderViewHolder extends SimpleViewHolder {
        @BindView(R.id.img_product)
        RoundedImageView mImgProduct;

        @BindView(R.id.tv_title)
        TextView mTitle;

        @BindView(R.id.tv_progress)
        TextView mProgressText;

        @BindView(R.id.progress)
        ProgressBar mProgress;

        @BindView(R.id.tv_price)
        TextView mPrice;

        @BindView(R.id.btn_detail)
        Button mDetailButton;

        public MergeOrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class MergeOrderAdapter extends BasicRecyclerViewAdapter<MergeOrderInfo, MergeOrderViewHolder> {

        /**
         * One listener is shared by every row's detail button and finds its item through the
         * position tag set in onBindViewHolder, so the button opens the same detail screen as
         * tapping the row.
         */
        private View.OnClickListener mDetailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                MergeOrderInfo item = getDataItem(position);
                AppRouter.routeToMergeOrderDetail(view.getContext(), item);
            }
        };

        @Override
        protected void onItemClick(View v, int position, MergeOrderInfo m) {
            super.onItemClick(v, position, m);
            AppRouter.routeToMergeOrderDetail(v.getContext(), m);
        }

        @Override
        protected MergeOrderViewHolder onCreateViewHolder(LayoutInflater layoutInflater,
                                                          ViewGroup viewGroup, int viewType) {
            return new MergeOrderViewHolder(inflater(R.layout.item_merge_order, viewGroup));
        }

        @Override
        protected void onBindViewHolder(MergeOrderViewHolder holder, int position, MergeOrderInfo m) {
            holder.mTitle.setText(m.getName());
            holder.mProgressText.setText("拼单进度：" + Rx.formatPercent(m.getProgress()));
            // Scaled by 100 and truncated for the bar, so a progress of 0.457 sets the bar to 45.
            holder.mProgress.setProgress((int) (m.getProgress() * 100));
            holder.mPrice.setText(Rx.formatPrice(m.getCrawdPrice()));
            holder.mDetailButton.setTag(position);
            holder.mDetailButton.setOnClickListener(mDetailClickListener);
            // Glide loads the picture asynchronously into the row's image view.
            GlideApp.with(holder.itemView.getContext()).load(m.getProductPic()).into(holder.mImgProduct);
        }
    }
}
