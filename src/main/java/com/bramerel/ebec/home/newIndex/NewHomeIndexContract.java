/*
 * Groups a presenter interface with a view interface. Apart from getSuggestNumbers, every
 * Presenter method returns nothing, so results come back through the paired View callbacks, such
 * as onLoadBalanceInfo and onLoadBalanceFailed. Both nested interfaces are package-private, so
 * their implementations must live in this package.
 */
package com.bramerel.ebec.home.newIndex;

import com.bramerel.basic.IPageView;
import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.model.Area;
import com.bramerel.model.BalanceInfo;
import com.bramerel.model.BannerInfo;
import com.bramerel.model.CouponInfo;
import com.bramerel.model.CouponResponseInfo;
import com.bramerel.model.CustomerWxInfo;
import com.bramerel.model.HomeIndexInfo;
import com.bramerel.model.MsgStatusInfo;
import com.bramerel.model.NewMarqueeInfo;
import com.bramerel.model.OrderInfo;
import com.bramerel.model.QuotationProductInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.model.ShipmentInfo;
import com.bramerel.model.TradeTimeInfo;
import com.bramerel.model.XinStatusInfo;

import java.util.List;

public class NewHomeIndexContract {

    /**
     * None of the load methods returns a value; a caller learns the outcome only when the
     * implementation calls back into View.
     */
    interface Presenter extends IPresenter {
        void loadBalanceAndCoupons();

        /**
         * The only synchronous query here: the list is returned directly rather than delivered
         * through View.
         */
        List<Integer> getSuggestNumbers();

        void loadRepeated();

        void getCustomerWxCode();

        /**
         * Receives the user id and access token as arguments rather than obtaining them itself.
         */
        void getIfHasNewMsg(String userId, String accessToken);

        void getIfShowXin();

        void getMarquee();

        void getServiceQQ();

        void getProductCoupon(String productId);

        void getHelp();
    }


    /**
     * A View must also satisfy IPresenterView and IPageView, with ShipmentInfo as the page item
     * type.
     */
    interface View extends IPresenterView, IPageView<ShipmentInfo> {

        /**
         * The one method a presenter can call to read a value from the view rather than push a
         * result to it.
         */
        Area getArea();

        void onLoadBalanceInfo(BalanceInfo balanceInfo);

        void onLoadBalanceFailed(String msg);

        void updateMyIncome(List<OrderInfo> income);

        void onLoadOrderListFailed(String msg);

        /**
         * Success carries both the coupon list and the whole response object, while the matching
         * failure callback takes no message.
         */
        void onLoadCouponSuccess(List<CouponInfo> coupons, CouponResponseInfo couponResponseInfo);

        void onLoadCouponFailed();

        void hideLoading();

        void showLoading();

        void onUpdateQuotation(QuotationProductInfo quotationProductInfo);

        void onLoadClosePrice(List<RankingInfo> result);

        void onLoadComplete();

        void onLoadBannerData(List<BannerInfo> bannerInfos);

        void onLoadBannerFailed(String desc);

        void refreshCompleted();

        void onLoadTradeTimeInfo(TradeTimeInfo tradeTimeInfo);

        void onLoadCustomerWXCodeSuccess(CustomerWxInfo info);

        void onLoadMarquee(List<NewMarqueeInfo> info);

        void onLoadXin(XinStatusInfo info);

        void onLoadMsgStatus(List<MsgStatusInfo> info);

        void onLoadServiceQQFailed(String desc);

        void onLoadServiceQQSuccess(String qq);

        void onLoadProductCouponSuccess(List<CouponInfo> couponInfos);

        void onLoadProductCouponFailed();

        void onLoadHelpSuccess(String helpUrl);

        void onLoadHomeIndexData(HomeIndexInfo info);
    }
}
