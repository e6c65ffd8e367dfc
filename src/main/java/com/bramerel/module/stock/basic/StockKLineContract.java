package com.bramerel.module.stock.basic;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.model.KLineEntry;

import java.util.List;

/**
 * Pairs a k-line chart view with its polling presenter: the view supplies the product id and chart
 * type and receives data, errors and market open or closed notices.
 */
public interface StockKLineContract {

    interface View extends IPresenterView {

        String getProductId();

        String getType();

        void onLoadFailed(String error);

        void onLoadKLineData(List<KLineEntry> entries);

        void onTradeOutTime();

        void onTradeOpenTime();
    }

    interface Presenter extends IPresenter {

        void stopInterval();

        void startInterval();

        void registerMarketStatus();

        void unRegisterMarketStatus();
    }
}
