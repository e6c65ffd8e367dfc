/*
 * Pairs a trade view and its presenter: the view hands over the order parameters and the product,
 * and gets one callback per trade outcome plus a ranking list.
 */
package com.bramerel.product.trade;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.model.TradeParams;

import java.util.List;

public interface TradeContract {

    interface View extends IPresenterView {
        TradeParams getTradeParams();
        ProductInfo getProductInfo();
        void onTradeFailed(String message);
        void onTradeSuccess(String productName);
        void onTradeTimeout();
        void onTradeExist();
        void onNotMoney();

        void onGetRankingInfoSuccess(List<RankingInfo> rankingInfos);
    }

    interface Presenter extends IPresenter {
        void loadBalance();

        /**
         * TradeFragment calls cancel when its loading dialog is cancelled, and resume from its own
         * onResume.
         */
        void cancel();
        void resume();

        void trade();


        void getClosePrice();
    }

}
