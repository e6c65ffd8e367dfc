/*
 * Pairs the coupon screen with its presenter; the presenter adds nothing to IPresenter and drives
 * loads through start, and the view takes coupons, rankings, failures and refresh completion.
 */
package com.bramerel.ebec.user.ticket;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.model.CouponInfo;
import com.bramerel.model.RankingInfo;

import java.util.List;

public class TicketContract {

    interface TicketView extends IPresenterView {

        void onLoadCouponList(List<CouponInfo> valid, List<CouponInfo> invalid);
        void onLoadCouponFailed(String msg);
        void refreshCompleted();
        void  onLoadRankingInfoSuccess(List<RankingInfo> rankingInfoList);

    }

    interface Presenter extends IPresenter {
    }
}
