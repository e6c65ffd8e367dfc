/*
 * Defines the view and presenter pair for the trade home screen: the presenter fetches price,
 * trading-time, coupon, quantity, balance and help data, and returns each result through a view
 * callback.
 */
package com.bramerel.product.trade;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.model.CouponInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.QuotationInfo;
import com.bramerel.model.TradeTimeInfo;

import java.util.List;

public interface TradeHomeContract {
    interface View extends IPresenterView {
        void onLoadTradeTimeInfo(TradeTimeInfo tradeTimeInfo);

        void onLoadProductPrice(QuotationInfo quotationInfo);

        void onLoadCoupons(List<CouponInfo> coupons);

        /**
         * The presenter reads the product from the view to choose which prices and coupons to
         * request.
         */
        ProductInfo getProduct();

        void onLoadHelpSuccess(String helpContent);

        void upDateProductPrice(QuotationInfo quotationInfo);

        void onEmptyPrice();
    }

    interface Presenter extends IPresenter {
        boolean checkBalance();

        void loadBasicData();

        void loadBalanceAndCoupons();

        List<CouponInfo> getValidCouponList();

        List<Integer> getSuggestNumbers();

        int getMaxDefindCount();

        void getHelp();

    }
}
