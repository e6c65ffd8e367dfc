/*
 * Feeds the payment-record view from paged order-API requests. A paged observable builds each page
 * request from getMoneyLogList using the page index. Its completion hooks close the view's refresh
 * indicator after a page arrives or when no more data remains. start and loadMore simply forward
 * to that observable.
 */
package com.bramerel.order.bill.querymoney;

import android.content.Context;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.basic.module.observer.PageDataObservable;
import com.bramerel.basic.module.observer.PageObservable;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IOrderApi;
import com.bramerel.model.PaymentRecordInfo;

import io.reactivex.Observable;

import java.util.List;

public class PaymentPickUpRecordPresenterImpl extends BasicPresenterImpl<PaymentPickUpRecordContract.PaymentPickUpRecordView> implements PaymentPickUpRecordContract.Presenter {
    private IOrderApi mOrderApi = ApiFactory.getInstance().getOrderApi();

    /**
     * This field initializer runs after the base constructor returns, so it sees whatever mView
     * that constructor stored.
     */
    private PageObservable<PaymentRecordInfo> mPageObservable = new PageDataObservable<PaymentRecordInfo>(mView) {
        @Override
        protected Observable<List<PaymentRecordInfo>> onCreateObserver(int pageIndex) {
            return createObservable(mOrderApi.getMoneyLogList(pageIndex));
        }

        @Override
        protected void onLoadDataComplete(List<PaymentRecordInfo> dataList) {
            super.onLoadDataComplete(dataList);
            // The refresh indicator closes once a page has been handed over by the superclass
            // hook.
            mView.hideRefreshLayout();
        }

        @Override
        protected void onNoMoreData() {
            super.onNoMoreData();
            // The indicator also closes when a request reports no more data, so the spinner does
            // not stay up.
            mView.hideRefreshLayout();
        }
    };

    public PaymentPickUpRecordPresenterImpl(Context context, PaymentPickUpRecordContract.PaymentPickUpRecordView view) {
        super(context, view);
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
}
