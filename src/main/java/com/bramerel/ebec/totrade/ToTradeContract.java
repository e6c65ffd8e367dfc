/*
 * Declares the presenter and view interfaces for placing an order: the presenter loads balance and
 * percentages and places or cancels a trade, while the view supplies the order parameters and
 * product and receives each outcome.
 */
package com.bramerel.ebec.totrade;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.model.PercentInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.TradeParams;

public interface ToTradeContract {

    interface Presenter extends IPresenter {
        void loadBalance();

        void trade();

        void cancel();

        void resume();

        void loadPercent();
    }

    interface View extends IPresenterView {

        TradeParams getTradeParams();

        ProductInfo getProductInfo();

        void onTradeTimeout();

        void onTradeSuccess(String msg);

        void onTradeFailed(String msg);

        void onNotMoney();

        void onTradeExist();

        void onLoadPercentSuccess(PercentInfo info);
    }

}
