/*
 * Loads the coupon screen's data as two independent requests started together from start: a
 * ranking list for all areas and the user's coupons. Their results may arrive in either order.
 * Rankings go to the view on success only, while coupons go to the view either as split valid and
 * invalid lists or as a failure message.
 */
package com.bramerel.ebec.user.ticket;

import android.content.Context;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.ITradeApi;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.model.Area;
import com.bramerel.model.CouponResponseInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.sdk.ApiDefaultObserver;

import io.reactivex.functions.Action;

import java.util.List;

public class TicketPresenterImpl extends BasicPresenterImpl<TicketContract.TicketView>
        implements TicketContract.Presenter {

    private IUserApi mUserApi;
    private final ITradeApi mTradeApi;

    public TicketPresenterImpl(Context context, TicketContract.TicketView view) {
        super(context, view);
        mUserApi = ApiFactory.getInstance().getUserApi();
        this.mTradeApi =ApiFactory.getInstance().getTradeApi();
    }

    @Override
    public void start() {

        // Area.ALL.name() sends the enum constant's name as the area argument.
        createObservable(mTradeApi.getRankingList(Area.ALL.name()))
                .subscribe(new ApiDefaultObserver<List<RankingInfo>>() {
                    @Override
                    protected void onError(String s) {

                    }

                    @Override
                    protected void accept(List<RankingInfo> rankingInfos) {
                        mView.onLoadRankingInfoSuccess(rankingInfos);
                    }
                });
        createObservable(mUserApi.queryCouponInfos())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        mView.refreshCompleted();
                    }
                })
                .subscribe(new ApiDefaultObserver<CouponResponseInfo>() {

                    @Override
                    protected void onError(String s) {
                        mView.onLoadCouponFailed(s);
                    }

                    @Override
                    protected void accept(CouponResponseInfo couponResponseInfo) {
                        mView.onLoadCouponList(couponResponseInfo.getValid(),couponResponseInfo.getInvalid());
                    }
                });
    }
}
