/*
 * Places buy or sell orders for the trade screen and waits for their outcome. The order result
 * does not come from the HTTP response: trade submits the request, and on acceptance starts a
 * five-second CountDownTimer. A websocket push delivered to onEvent cancels the timer and reports
 * success or failure; if no push arrives first, the timer reports a timeout. Quotation
 * registration happens in the constructor and is removed in destroy. The balance used for the
 * funds check is loaded by loadBalance, which resume calls.
 */
package com.bramerel.product.trade;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.quotation.event.ITradeEvent;
import com.bramerel.ebec.sdk.ApiErrorCode;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.ITradeApi;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.model.Area;
import com.bramerel.model.BalanceInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.model.TradeParams;
import com.bramerel.model.TradeType;
import com.bramerel.model.TradeWebSocketInfo;
import com.bramerel.quotation.QuotationFilter;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.ApiException;
import com.bramerel.sdk.Empty;
import com.blankj.utilcode.utils.LogUtils;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TradePresenterImpl extends BasicPresenterImpl<TradeContract.View> implements TradeContract.Presenter, ITradeEvent {
    private ITradeApi mTradeApi;
    private IUserApi mUserApi;

    private BalanceInfo mBalanceInfo;

    /**
     * Counts down five seconds from each accepted order; onTick does nothing and only onFinish
     * matters.
     */
    private CountDownTimer mCountDownTimer;

    public TradePresenterImpl(Context context, TradeContract.View view) {
        super(context, view);
        mTradeApi = ApiFactory.getInstance().getTradeApi();
        mUserApi = ApiFactory.getInstance().getUserApi();
        // Registration happens at construction rather than after a load, so the presenter is
        // listening before the first order is placed.
        QuotationFilter filter = new QuotationFilter("WS_RSP_TYPE_CLOSE");
        filter.addAction("WS_RSP_TYPE_OPEN");
        QuotationManager.getInstance().register(this, filter);
        mCountDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (mView != null) {
                    mView.onTradeTimeout();
                }
            }
        };
    }

    @Override
    public void destroy() {
        QuotationManager.getInstance().unregister(this);
        super.destroy();
    }

    @Override
    public void loadBalance() {
        // Failures are ignored and keep any earlier balance; if none has ever loaded, trade stops
        // at the balance check.
        createObservable(mUserApi.getBalanceInfo())
                .subscribe(new ApiDefaultObserver<BalanceInfo>() {
                    @Override
                    protected void onError(String message) {

                    }

                    @Override
                    protected void accept(BalanceInfo data) {
                        mBalanceInfo = data;
                    }
                });
    }


    @Override
    public void trade() {
        TradeParams tradeParams = mView.getTradeParams();
        ProductInfo productInfo = mView.getProductInfo();
        // Checks run in this order and stop at the first failure: product id, area, quantity,
        // loaded balance, then funds.
        if (productInfo == null || TextUtils.isEmpty(productInfo.getProductId())) {
            mView.onTradeFailed("产品不存在");
            return;
        }
        if (TextUtils.isEmpty(productInfo.getArea())) {
            mView.onTradeFailed("区域不能为空");
            return;
        }
        if (tradeParams.quantity <= 0) {
            mView.onTradeFailed("请输入订货数量");
            return;
        }
        if (mBalanceInfo == null) {
            mView.onTradeFailed("余额加载失败");
            return;
        }
        double total = tradeParams.amount + tradeParams.fee;  //总价
        // The funds check is skipped whenever a coupon is chosen. Without one, amount 100 and fee
        // 8 give a total of 108, so a balance of 107.5 triggers onNotMoney, and a balance of 0
        // does too even when the total is 0.
        if (tradeParams.couponInfo == null && (mBalanceInfo.getBalance() <= 0 || mBalanceInfo.getBalance() < total)) {
            mView.onNotMoney();
            return;
        }

        Observable<Empty> emptyObservable = null;
        // Any type other than BUY is sent as a sell order.
        if (tradeParams.type == TradeType.BUY) {
            emptyObservable = performBuy(tradeParams, productInfo);           //买涨
        } else {
            emptyObservable = performSell(tradeParams, productInfo);           //买跌
        }
        emptyObservable.subscribe(new ApiDefaultObserver<Empty>() {
            @Override
            public void onError(ApiException e) {
                // An existing-trade error code, matched case-insensitively, gets its own callback;
                // all other API errors go to the base observer's handling.
                if (ApiErrorCode.ERROR_TRADE_EXIST.equalsIgnoreCase(e.getCode())) {
                    mView.onTradeExist();
                } else {
                    super.onError(e);
                }
            }

            @Override
            protected void onError(String message) {
                mView.onTradeFailed(message);
            }

            @Override
            protected void accept(Empty data) {
                // Acceptance only means the request was received; cancelling and then restarting
                // gives every order a fresh five-second window for its websocket result.
                mCountDownTimer.cancel();
                mCountDownTimer.start();
                //交易请求成功，请等待…
            }
        });
    }

    @Override
    public void cancel() {
        cancelRequest();
    }

    @Override
    public void resume() {
        // Reloading the balance on resume keeps the funds check in trade based on the latest
        // value.
        loadBalance();
    }

    @Override
    public void getClosePrice() {
        // Fetches the ranking list for all areas and hands it to the view.
        createObservable(mTradeApi.getRankingList(Area.ALL.name()))
                .subscribe(new ApiDefaultObserver<List<RankingInfo>>() {
                    @Override
                    protected void onError(String message) {

                    }

                    @Override
                    protected void accept(List<RankingInfo> data) {
                        mView.onGetRankingInfoSuccess(data);
                    }
                });
    }

    private Observable<Empty> performBuy(TradeParams tradeParams, ProductInfo productInfo) {
        // Without a coupon the request carries valid 0, a null id and type 0; with one, it carries
        // valid 1 plus the coupon's id and type. performSell builds the same fields and differs
        // only in calling sell.
        int couponValid = tradeParams.couponInfo == null ? 0 : 1;
        String couponId = tradeParams.couponInfo == null ? null : tradeParams.couponInfo.getCouponId();
        int couponType = tradeParams.couponInfo == null ? 0 : tradeParams.couponInfo.getCouponType();
        return createObservable(mTradeApi.buy(productInfo.getProductId(), productInfo.getArea(),
                tradeParams.quantity, tradeParams.amount, tradeParams.fee,
                tradeParams.upPercent, tradeParams.downPercent, couponValid, couponId, couponType));
    }

    private Observable<Empty> performSell(TradeParams tradeParams, ProductInfo productInfo) {
        int couponValid = tradeParams.couponInfo == null ? 0 : 1;
        String couponId = tradeParams.couponInfo == null ? null : tradeParams.couponInfo.getCouponId();
        int couponType = tradeParams.couponInfo == null ? 0 : tradeParams.couponInfo.getCouponType();
        return createObservable(mTradeApi.sell(productInfo.getProductId(), productInfo.getArea(),
                tradeParams.quantity, tradeParams.amount, tradeParams.fee,
                tradeParams.upPercent, tradeParams.downPercent, couponValid, couponId, couponType));
    }

    @Subscribe
    @Override
    public void onEvent(TradeWebSocketInfo tradeInfo) {
        LogUtils.e("订购websocket推送：" + tradeInfo);
        // Any push stops the timeout, but only the two create codes reach the view; any other code
        // ends the wait with no callback.
        mCountDownTimer.cancel();
        if ("CODE_CREATE_SUCCESS".equalsIgnoreCase(tradeInfo.getCode())) {
            mView.onTradeSuccess(tradeInfo.getMsg());
        }
        if ("CODE_CREATE_FAIL".equalsIgnoreCase(tradeInfo.getCode())) {
            mView.onTradeFailed(tradeInfo.getMsg());
        }
    }
}
