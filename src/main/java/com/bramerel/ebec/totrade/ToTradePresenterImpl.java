/*
 * Validates and places a buy or sell order, then waits for its outcome. An accepted order request
 * only starts a 5-second timer; the final result arrives as a pushed trade event, which stops the
 * timer and reports success or failure to the view, and if no event arrives in time the view is
 * told of a timeout. Balance is fetched by loadBalance, also on resume, and cached, and trade
 * stops with a failure while that cache is empty. Pushed events are registered for in the
 * constructor and unregistered in destroy.
 */
package com.bramerel.ebec.totrade;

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
import com.bramerel.model.BalanceInfo;
import com.bramerel.model.PercentInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.TradeParams;
import com.bramerel.model.TradeType;
import com.bramerel.model.TradeWebSocketInfo;
import com.bramerel.quotation.QuotationFilter;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.ApiException;
import com.bramerel.sdk.Empty;
import com.blankj.utilcode.utils.LogUtils;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;

public class ToTradePresenterImpl extends BasicPresenterImpl<ToTradeContract.View> implements ToTradeContract.Presenter,
        ITradeEvent {

    private ITradeApi mTradeApi = ApiFactory.getInstance().getTradeApi();
    private IUserApi mUserApi = ApiFactory.getInstance().getUserApi();
    /**
     * Last balance fetched successfully; null until then, and a failed reload keeps the previous
     * value.
     */
    private BalanceInfo mBalanceInfo;
    /**
     * One timer shared by all orders: restarted for each accepted request and cancelled by any
     * pushed event.
     */
    private CountDownTimer mCountDownTimer;

    public ToTradePresenterImpl(Context context, ToTradeContract.View view) {
        super(context, view);
        // Only the two listed response actions are delivered to this presenter.
        QuotationFilter filter = new QuotationFilter("WS_RSP_TYPE_CLOSE");
        filter.addAction("WS_RSP_TYPE_OPEN");
        QuotationManager.getInstance().register(this, filter);

        // 5000 ms in total with 1000 ms ticks; ticks do nothing, only the finish matters.
        mCountDownTimer = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // mView may be null when the timer ends; the timeout is then dropped.
                if (mView != null) {
                    mView.onTradeTimeout();
                }
            }

        };
    }


    @Override
    public void destroy() {
        // Stops the pushed events registered for in the constructor before the base class tears
        // down.
        QuotationManager.getInstance().unregister(this);
        super.destroy();
    }

    @Override
    public void loadBalance() {
        createObservable(mUserApi.getBalanceInfo()).subscribe(new ApiDefaultObserver<BalanceInfo>() {
            @Override
            protected void onError(String message) {
            }

            @Override
            protected void accept(BalanceInfo info) {
                mBalanceInfo = info;
            }
        });
    }

    @Override
    public void trade() {
        // Checks run in this order and the first failing one reports to the view and stops:
        // product and id, area, quantity, cached balance, funds.
        TradeParams tradeInfo = mView.getTradeParams();
        LogUtils.e("tradeparams",tradeInfo.toString());
        ProductInfo productInfo = mView.getProductInfo();
        if (productInfo == null || TextUtils.isEmpty(productInfo.getProductId())) {
            mView.onTradeFailed("产品不存在");
            return;
        }
        if (TextUtils.isEmpty(productInfo.getArea())) {
            mView.onTradeFailed("区域不能为空");
            return;
        }

        if (tradeInfo.quantity <= 0) {
            mView.onTradeFailed("请输入订货数量");
            return;
        }

        if (mBalanceInfo == null) {
            mView.onTradeFailed("余额加载失败");
            return;
        }

        // Funds are checked only without a coupon: balance 100, amount 95, fee 10 gives total 105,
        // above 100, so the view hears there is not enough money; a balance of 0 or less is
        // refused whatever the total. With a coupon the order goes ahead.
        double total = tradeInfo.amount + tradeInfo.fee;
        if (tradeInfo.couponInfo == null && (mBalanceInfo.getBalance() <= 0 || mBalanceInfo.getBalance() < total)) {
            mView.onNotMoney();
            return;
        }

        Observable<Empty> tradeObservable;
        if (tradeInfo.type == TradeType.BUY) {
            tradeObservable = performBuy(tradeInfo, productInfo);
        } else {
            tradeObservable = performSell(tradeInfo, productInfo);
        }

        tradeObservable.subscribe(new ApiDefaultObserver<Empty>() {
            @Override
            public void onError(ApiException e) {
                // An order that already exists gets its own view callback, matched ignoring case;
                // every other error goes to the default handling.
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
            protected void accept(Empty empty) {
                // Success here only means the request was accepted; cancel then start gives a full
                // 5 seconds even if an earlier order's timer was running, while the real outcome
                // comes through onEvent.
                mCountDownTimer.cancel();
                mCountDownTimer.start();
            }
        });


    }

    @Override
    public void cancel() {
        // Only requests are cancelled; a running timeout timer keeps going.
        cancelRequest();
    }

    @Override
    public void resume() {
        // Reloads the balance so the cached value is current before the next trade.
        loadBalance();
    }

    @Override
    public void loadPercent(){
        createObservable(mTradeApi.getPercent())
                .subscribe(new ApiDefaultObserver<PercentInfo>() {
                    @Override
                    protected void onError(String message) {

                    }

                    @Override
                    protected void accept(PercentInfo info) {
                        mView.onLoadPercentSuccess(info);
                    }
                });
    }

    //购买方法
    private Observable<Empty> performBuy(TradeParams tradeInfo, ProductInfo productInfo) {
        // Coupon fields sent with the order: flag 1 with the coupon's id and type when one is
        // chosen, otherwise 0, null and 0.
        int useCoupon = tradeInfo.couponInfo == null ? 0 : 1;
        String couponId = tradeInfo.couponInfo == null ? null : tradeInfo.couponInfo.getCouponId();
        int couponType = tradeInfo.couponInfo == null ? 0 : tradeInfo.couponInfo.getCouponType();
        return createObservable(mTradeApi.buy(productInfo.getProductId(), productInfo.getArea(), tradeInfo.quantity, tradeInfo.amount, tradeInfo.fee, tradeInfo.upPercent, tradeInfo.downPercent, useCoupon, couponId, couponType));
    }

    //卖出方法
    private Observable<Empty> performSell(TradeParams tradeInfo, ProductInfo productInfo) {
        // Builds the same arguments as performBuy but sends them to the sell call.
        int useCoupon = tradeInfo.couponInfo == null ? 0 : 1;
        String couponId = tradeInfo.couponInfo == null ? null : tradeInfo.couponInfo.getCouponId();
        int couponType = tradeInfo.couponInfo == null ? 0 : tradeInfo.couponInfo.getCouponType();
        return createObservable(mTradeApi.sell(productInfo.getProductId(), productInfo.getArea(), tradeInfo.quantity, tradeInfo.amount, tradeInfo.fee, tradeInfo.upPercent, tradeInfo.downPercent,useCoupon,couponId,couponType));
    }

    @Subscribe
    @Override
    public void onEvent(TradeWebSocketInfo webSocketInfo) {
        LogUtils.e("订购websocket推送to：" + webSocketInfo);
        // Any pushed event stops the timeout, even one whose code matches neither case below and
        // so produces no callback.
        mCountDownTimer.cancel();
        // Codes are compared ignoring case, and the pushed message is passed to the view as is.
        if ("CODE_CREATE_SUCCESS".equalsIgnoreCase(webSocketInfo.getCode())) {
            //成功
            mView.onTradeSuccess(webSocketInfo.getMsg());
        }
        if ("CODE_CREATE_FAIL".equalsIgnoreCase(webSocketInfo.getCode())) {
            //失败
            mView.onTradeFailed(webSocketInfo.getMsg());
        }
    }

}
