/*
 * Pairs the ranking list view with its presenter. The view supplies the area filter and three sort
 * orders, and receives either the ranking list or a failure message, along with percentage data.
 */
package com.bramerel.product.quotation;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.model.Area;
import com.bramerel.model.PercentInfo;
import com.bramerel.model.RankingInfo;

import java.util.List;

public interface RankingListContract {

    interface View extends IPresenterView {
        String getPriceOrderBy();

        String getRoseOrderBy();

        String getPayPriceOrderBy();

        Area getArea();

        void onLoadDataSuccess(List<RankingInfo> rankingInfoList);

        void onLoadDataFailed(String message);

        void onLoadPercentFailed(String message);

        void onLoadPercentSuccess(PercentInfo percentInfo);
    }

    interface Presenter extends IPresenter {
        void refresh();
    }
}
