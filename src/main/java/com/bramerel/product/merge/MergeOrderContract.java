package com.bramerel.product.merge;

import com.bramerel.basic.IPageView;
import com.bramerel.basic.IPresenter;
import com.bramerel.model.MergeOrderInfo;

/**
 * The merge-order list: pages of products that are being ordered together.
 */
public interface MergeOrderContract {

    interface View extends IPageView<MergeOrderInfo> {
    }

    interface Presenter extends IPresenter {
        /**
         * Loads the next page.
         */
        void loadMore();
    }
}
