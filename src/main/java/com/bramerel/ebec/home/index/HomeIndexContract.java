/*
 * Declares the two sides of the home index screen. The view receives banner, close-price, ranking
 * and service-contact results and shows or hides loading. The presenter loads balance, coupons,
 * last prices and the service contact, and supplies the coupon, suggestion and count values that
 * the trade dialog is built from.
 */
package com.bramerel.ebec.home.index;

import com.bramerel.basic.IPageView;
import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.model.Area;
import com.bramerel.model.BannerInfo;
import com.bramerel.model.CouponInfo;
import com.bramerel.model.LastPriceInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.model.ShipmentInfo;

import java.util.List;

public interface HomeIndexContract {
    interface View extends IPresenterView, IPageView<ShipmentInfo> {

        void onLoadBannerData(List<BannerInfo> data);

        void onLoadClosePrice(List<LastPriceInfo> data);

        void onLoadCloseprice(List<RankingInfo> data);

        void onEmptyBanner();

        void onLoadComplete();

        void refreshCompleted();

        void showLoading();

        void hideLoading();

        /**
         * getArea and getProduct let the presenter read the area being shown and a product from
         * the rows already loaded.
         */
        Area getArea();

        void onLoadBannerFailed(String message);

        ProductInfo getProduct();

        void onLoadServiceQQSuccess(String data);

        void onLoadServiceQQFailed(String mesage);

    }

    interface Presenter extends IPresenter {

        void loadBalanceAndCoupons();

        int getMaxDefindCount();

        List<Integer> getSuggestNumbers();

        List<CouponInfo> getValidCouponList();

        void getServiceQQ();

        void loadlastprice();
    }
}
