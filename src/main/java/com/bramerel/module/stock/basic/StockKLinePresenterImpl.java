/*
 * Loads k-line data for the view's product and chart type and keeps it fresh while the market is
 * open. start fetches trade time info: a flag of 1 loads data at once, starts a 30-second poll and
 * tells the view the market is open, and any other flag tells the view it is closed. In both cases
 * the presenter then registers for MARKET_STATUS pushes. Those pushes reach onEvent, which
 * compares them with mCurrentMarketStatus, the state shared with the first fetch, and turns
 * polling on or off. destroy undoes the registration and the poll.
 */
package com.bramerel.module.stock.basic;

import android.content.Context;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IQuotationApi;
import com.bramerel.model.KLineEntry;
import com.bramerel.model.MarketStatusInfo;
import com.bramerel.model.TradeTimeInfo;
import com.bramerel.quotation.QuotationFilter;
import com.bramerel.sdk.ApiDefaultObserver;
import com.blankj.utilcode.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class StockKLinePresenterImpl extends BasicPresenterImpl<StockKLineContract.View>
        implements StockKLineContract.Presenter {

    private IQuotationApi mQuotationApi;

    /**
     * Handle of the running poll; a null or disposed handle means no poll is running.
     */
    private Disposable mIntervalSubscriber;
    /**
     * Last known market flag, 1 meaning open, set by the trade time fetch and by each status push
     * that differs from it.
     */
    private int mCurrentMarketStatus;

    public StockKLinePresenterImpl(Context context, StockKLineContract.View view) {
        super(context, view);
        mQuotationApi = ApiFactory.getInstance().getQuotationApi();
    }

    @Override
    public void stopInterval() {
        if (mIntervalSubscriber != null && !mIntervalSubscriber.isDisposed()) {
            mIntervalSubscriber.dispose();
            // Clearing the handle lets startInterval create a new poll later.
            mIntervalSubscriber = null;
        }
    }

    @Override
    public void start() {
        super.start();
        registerMarketStatus();
    }

    @Override
    public void registerMarketStatus() {
        createObservable(mQuotationApi.getTradeTimeInfo())
                .subscribe(new ApiDefaultObserver<TradeTimeInfo>() {
                    @Override
                    protected void onError(String s) {
                        if (mView != null) {
                            mView.onLoadFailed(s);
                        }
                    }

                    @Override
                    protected void accept(TradeTimeInfo tradeTimeInfo) {
                        // Nothing to load or register for once the view is gone (destroyed).
                        if (mView == null) return;
                        mCurrentMarketStatus = tradeTimeInfo.getFlag();
                        if (tradeTimeInfo.getFlag() == 1) {
                            loadKLineData();
                            startInterval();
                            if (mView != null) {
                                mView.onTradeOpenTime();
                            }
                        } else {
                            //闭市
                            if (mView != null) {
                                mView.onTradeOutTime();
                            }
                        }
                        // Registers after both branches, so a closed market still hears when it
                        // opens.
                        QuotationFilter filter = new QuotationFilter("MARKET_STATUS");
                        QuotationManager.getInstance().register(StockKLinePresenterImpl.this, filter);
                    }
                });
    }

    @Override
    public void unRegisterMarketStatus() {
        QuotationManager.getInstance().unregister(this);
    }


    @Subscribe
    public void onEvent(MarketStatusInfo info) {
        LogUtils.e("开休市推送", info + ";是否需要更新状态:" + (mCurrentMarketStatus != info.getStatus()) + ";by" + mView);
        // Only a change of status acts: with the market open (1), a push of 0 stops polling and
        // reports closed, while a second push of 1 only logs.
        if (mCurrentMarketStatus != info.getStatus()) {
            LogUtils.e("开休市推送", "状态不一致，重新改变状态");
            mCurrentMarketStatus = info.getStatus();
            // Stopped first so the startInterval call below, which does nothing while a poll is
            // live, begins a fresh 30-second cycle.
            stopInterval();
            if (mCurrentMarketStatus == 1) {
                if (mView != null) {
                    // Loads at once because the poll's first tick comes only after 30 seconds.
                    loadKLineData();
                    startInterval();
                    mView.onTradeOpenTime();
                }
            } else {
                //闭市
                if (mView != null) {
                    mView.onTradeOutTime();
                }
            }
        }
    }

    @Override
    public void startInterval() {
        // The guard keeps a second call from starting a duplicate poll.
        if (mIntervalSubscriber == null || mIntervalSubscriber.isDisposed()) {
            // Ticks every 30 seconds, the first one after 30 seconds, and each tick is handled on
            // the main thread.
            mIntervalSubscriber = Observable.interval(30, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            loadKLineData();
                        }
                    });
        }
    }


    private void loadKLineData() {
        // Reads the product id and type from the view when the request is built, so the view must
        // still be attached at that moment.
        createObservable(mQuotationApi.getKLineForweekData(mView.getProductId(), mView.getType()))
                .subscribe(new ApiDefaultObserver<List<KLineEntry>>() {
                    @Override
                    protected void onError(String s) {
                        if (mView != null) {
                            mView.onLoadFailed(s);
                        }
                    }

                    @Override
                    protected void accept(List<KLineEntry> result) {
                        LogUtils.e("K线数据", ";by" + mView);
                        if (mView != null) {
                            mView.onLoadKLineData(result);
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        // Drops the market-status registration and stops the poll before the base class tears
        // down.
        unRegisterMarketStatus();
        stopInterval();
        super.destroy();
    }
}
