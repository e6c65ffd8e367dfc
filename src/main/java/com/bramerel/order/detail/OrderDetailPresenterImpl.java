/*
 * Acts as the presenter for the order detail screen. It registers with the quotation manager and
 * forwards each quotation map to the view. To cancel an order it shows loading and sends the
 * cancel request. An accepted request starts a five-second timer. A TradeWebSocketInfo event stops
 * the timer and reports success; if no event comes first, the timer reports a timeout. destroy
 * unregisters and drops the timer, so no callback runs after it.
 */
package com.bramerel.order.detail;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.quotation.event.IQuotationEvent;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IOrderApi;
import com.bramerel.ebec.sdk.ITradeApi;
import com.bramerel.model.QuotationInfo;
import com.bramerel.model.TradeWebSocketInfo;
import com.bramerel.quotation.QuotationFilter;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.Empty;
import com.blankj.utilcode.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;

public class OrderDetailPresenterImpl extends BasicPresenterImpl<OrderDetailContract.OrderDetailView> implements OrderDetailContract.Presenter, IQuotationEvent {

    /**
     * Runs for five seconds with one-second ticks; only onFinish does work, which gives a single
     * timeout after the request is accepted.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(5*1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            mView.dismissLoading();
            mView.onUnsubscribeTimeout();
        }
    };

    private ITradeApi mApi = ApiFactory.getInstance().getTradeApi();
    private final IOrderApi mOrderApi = ApiFactory.getInstance().getOrderApi();

    public OrderDetailPresenterImpl(Context context, OrderDetailContract.OrderDetailView view) {
        super(context, view);
        // The view builds its layout and fragment as soon as this presenter is constructed.
        mView.initView();
        // Names the quotation actions this presenter is registered for.
        QuotationFilter filter = new QuotationFilter("WS_RSP_TYPE_CLOSE");
        filter.addAction("WS_RSP_TYPE_OPEN");
        filter.addAction("REAL_MARKET");
        QuotationManager.getInstance().register(this, filter);
    }

    @Override
    @Subscribe
    public void onEvent(SparseArray<QuotationInfo> response) {
        mView.refresh(response);
    }

    @Override
    public void destroy() {
        QuotationManager.getInstance().unregister(this);
        // Cancels any running countdown so its onFinish cannot touch a destroyed view.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.destroy();
    }

    @Override
    public void unsubscribeProduct() {
        // Loading stays visible until an error, a success event or the timeout dismisses it.
        mView.showLoading();
        createObservable(mApi.cancel(mView.getOrderId(), mView.getArea()))
                .subscribe(new ApiDefaultObserver<Empty>() {
                    @Override
                    protected void onError(String s) {
                        mView.dismissLoading();
                        mView.onLoadFailed(s);
                    }

                    @Override
                    protected void accept(Empty empty) {
                        LogUtils.e(empty);
                        // Cancelling before starting restarts the five-second window from zero if
                        // a previous countdown is still running.
                        mCountDownTimer.cancel();
                        mCountDownTimer.start();
                    }
                });
    }

    @Subscribe
    public void onEvent(TradeWebSocketInfo tradeInfo){
        // Stops the countdown first so a late onFinish cannot report a timeout after success.
        mCountDownTimer.cancel();
        mView.dismissLoading();
        mView.onUnsubscribeSuccess(tradeInfo.getMsg());
    }
}
