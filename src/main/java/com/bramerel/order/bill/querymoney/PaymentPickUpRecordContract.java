package com.bramerel.order.bill.querymoney;

import com.bramerel.basic.IPageView;
import com.bramerel.basic.IPresenter;
import com.bramerel.model.PaymentRecordInfo;

/**
 * The fund records (in and out), page by page.
 */
public class PaymentPickUpRecordContract {

    interface PaymentPickUpRecordView extends IPageView<PaymentRecordInfo> {
        void hideRefreshLayout();
    }

    interface Presenter extends IPresenter {
        void loadMore();
    }
}
