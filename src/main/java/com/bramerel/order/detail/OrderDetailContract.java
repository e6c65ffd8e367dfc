/*
 * Pairs the order detail presenter and its view: the presenter sends the cancel request, and the
 * view supplies the order data and receives progress, result and quotation updates.
 */
package com.bramerel.order.detail;

import android.util.SparseArray;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.model.QuotationInfo;

public class OrderDetailContract {
    interface Presenter extends IPresenter{

        /**
         * Sends a cancel for the order that the view currently shows.
         */
        void unsubscribeProduct();
    }

    interface OrderDetailView extends IPresenterView{

        void refresh(SparseArray<QuotationInfo> quotations);

        void initView();

        String getOrderId();

        String getArea();

        void onLoadFailed(String msg);

        void unsubscribeSucceess();

        void showLoading();

        void dismissLoading();

        void onUnsubscribeTimeout();

        void onUnsubscribeSuccess(String msg);
    }
}
