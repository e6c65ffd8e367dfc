package com.bramerel.module.stock.basic;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.model.MinuteEntry;
import com.bramerel.module.stock.IQuotationPresenterView;

import java.util.List;

/**
 * Pairs the intraday minute chart view, which also takes quotation pushes, with a presenter that
 * handles market-status subscription and polling; failures carry a chart type string.
 */
public interface StockMinuteContract {

    interface View extends IPresenterView, IQuotationPresenterView {

        String getProductId();

        void onLoadMinuteChartData(List<MinuteEntry> entries, Long limit);

        void onTradeOutTime();

        void onLoadChartDataFailed(String chartType, String error);
    }

    interface Presenter extends IPresenter {

        void registerMarketStatus();

        void unRegisterMarketStatus();

        void startInterval();

        void stopInterval();
    }
}
