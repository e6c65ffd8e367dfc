package com.bramerel.product.merge.detail;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.model.AddressInfo;
import com.bramerel.model.MergeOrderInfo;

/**
 * Joining a merge order: the quantity and the delivery address come from the view.
 */
public interface MergeOrderDetailContract {

    interface View extends IPresenterView {
        MergeOrderInfo getMergeOrderInfo();

        int getQuantity();

        String getAddress();

        void onMergeFailed(String msg);

        void onMergeSuccess();

        /**
         * The user's default address, shown until another one is picked.
         */
        void onLoadAddress(AddressInfo addressInfo);
    }

    interface Presenter extends IPresenter {
        /**
         * True when the order, quantity and address are there; otherwise the view hears why.
         */
        boolean checkParams();

        void merge();
    }
}
