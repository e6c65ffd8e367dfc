/*
 * Feeds pages of merge orders to the view through a PageDataObservable, which asks
 * onCreateObserver for each page's request. start runs the base start and then starts the pager,
 * loadMore forwards to the pager, and destroy shuts the pager down before the base cleanup.
 */
package com.bramerel.product.merge;

import android.content.Context;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.basic.module.observer.PageDataObservable;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.ITradeApi;
import com.bramerel.model.MergeOrderInfo;

import io.reactivex.Observable;

import java.util.List;

/**
 * Pages through ITradeApi.getMergeOrders; start() loads the first page again.
 */
public class MergeOrderPresenterImpl extends BasicPresenterImpl<MergeOrderContract.View> implements MergeOrderContract.Presenter {
    private ITradeApi mTradeApi = ApiFactory.getInstance().getTradeApi();

    private PageDataObservable<MergeOrderInfo> mPageObservable;

    public MergeOrderPresenterImpl(Context context, MergeOrderContract.View view) {
        super(context, view);
        // Created in the constructor so that start and loadMore always have a pager. Each page
        // request goes through createObservable like the presenter's other calls.
        mPageObservable = new PageDataObservable<MergeOrderInfo>(view) {
            @Override
            protected Observable<List<MergeOrderInfo>> onCreateObserver(int page) {
                return createObservable(mTradeApi.getMergeOrders(page));
            }
        };
    }

    @Override
    public void start() {
        super.start();
        mPageObservable.start();
    }

    @Override
    public void loadMore() {
        mPageObservable.loadMore();
    }

    @Override
    public void destroy() {
        // The pager is destroyed first, and then the base cleanup runs.
        mPageObservable.destroy();
        super.destroy();
    }
}
