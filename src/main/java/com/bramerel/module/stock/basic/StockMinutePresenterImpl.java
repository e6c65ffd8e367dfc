/*
 * Loads intraday minute data for the view's product and refreshes it every 30 seconds while the
 * market is open. start fetches trade time info: a flag of 1 loads data at once and starts the
 * poll, and other flags tell the view the market is closed. If the view is still present, the
 * presenter then registers one filter covering four push types with QuotationManager. Market
 * status pushes arrive at onEvent and, when they differ from mCurrentMarketStatus, stop the poll
 * and either restart it or report the close. Unlike the k-line presenter, this one never tells the
 * view that the market is open.
 */
package com.bramerel.module.stock.basic;

import android.content.Context;
import android.util.SparseArray;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.quotation.event.IQuotationEvent;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IQuotationApi;
import com.bramerel.model.MarketStatusInfo;
import com.bramerel.model.MinuteEntry;
import com.bramerel.model.QuotationInfo;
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

public class StockMinutePresenterImpl extends BasicPresenterImpl<StockMinuteContract.View>
        implements StockMinuteContract.Presenter, IQuotationEvent {

    private IQuotationApi mQuotationApi;
    /**
     * Running poll, or null or disposed when none is running.
     */
    private Disposable mIntervalSubscriber;
    /**
     * Last market flag seen, 1 meaning open, taken from the first fetch or from a push that
     * differs from it.
     */
    private int mCurrentMarketStatus;


    public StockMinutePresenterImpl(Context context, StockMinuteContract.View view) {
        super(context, view);
        mQuotationApi = ApiFactory.getInstance().getQuotationApi();
    }

    @Override
    public void start() {
        super.start();
        registerMarketStatus();
    }

    @Override
    public void destroy() {
        // Unregisters from QuotationManager and stops the poll before the base class tears down.
        unRegisterMarketStatus();
        stopInterval();
        super.destroy();
    }

    @Override
    public void stopInterval() {
        if (mIntervalSubscriber != null && !mIntervalSubscriber.isDisposed()) {
            mIntervalSubscriber.dispose();
            mIntervalSubscriber = null;
        }
    }

    @Override
    public void registerMarketStatus() {
        createObservable(mQuotationApi.getTradeTimeInfo())
                .subscribe(new ApiDefaultObserver<TradeTimeInfo>() {
                    @Override
                    protected void onError(String s) {
                        if (mView != null) {
                            // "1" tags the failure with the same chart type that loadMinuteData
                            // requests.
                            mView.onLoadChartDataFailed("1", s);
                        }
                    }

                    @Override
                    protected void accept(TradeTimeInfo tradeTimeInfo) {
                        mCurrentMarketStatus = tradeTimeInfo.getFlag();
                        if (tradeTimeInfo.getFlag() == 1) {
                            // Returns before loading or registering if the view has gone, since
                            // the load needs the view's product id.
                            if (mView == null) return;
                            loadMinuteData();
                            startInterval();
                        } else {
                            //闭市
                            if (mView != null) {
                                mView.onTradeOutTime();
                            }
                        }
                        // Subscribes to real-time market, product status, top order and market
                        // status pushes in one registration, unless the view is already gone.
                        if (mView == null) return;
                        // Registration happens for both open and closed markets, so a closed
                        // market still learns when it reopens.
                        QuotationFilter filter = new QuotationFilter("REAL_MARKET");
                        filter.addAction("PRODUCT_STATUS");
                        filter.addAction("TOP_ORDER");
                        filter.addAction("MARKET_STATUS");
                        QuotationManager.getInstance().register(StockMinutePresenterImpl.this, filter);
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
        // Only a status change acts; a repeated push of the current status just logs.
        if (mCurrentMarketStatus != info.getStatus()) {
            LogUtils.e("开休市推送", "状态不一致，重新改变状态");
            mCurrentMarketStatus = info.getStatus();
            // Stopping first means startInterval below starts a new 30-second cycle, since it does
            // nothing while a poll is live.
            stopInterval();
            if (mCurrentMarketStatus == 1) {
                if (mView != null) {
                    // Loads immediately because the first interval tick is 30 seconds away.
                    loadMinuteData();
                    startInterval();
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
    @Subscribe
    public void onEvent(SparseArray<QuotationInfo> info) {
    }

    @Override
    public void startInterval() {
        // The guard keeps a second poll from running alongside the first.
        if (mIntervalSubscriber == null || mIntervalSubscriber.isDisposed()) {
            // Each tick lands on the main thread and loads only while a view is attached.
            mIntervalSubscriber = Observable.interval(30, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long time) throws Exception {
                            if (mView != null) {
                                loadMinuteData();
                            }
                        }
                    });
        }
    }


    private void loadMinuteData() {
        // Needs an attached view for the product id. "1" is the same chart type used in error
        // reports.
        createObservable(mQuotationApi.getMinuteData(mView.getProductId(), "1"))
                .subscribe(new ApiDefaultObserver<List<MinuteEntry>>() {
                    @Override
                    protected void onError(String s) {
                        if (mView != null) {
                            mView.onLoadChartDataFailed("1", s);
                        }
                    }

                    @Override
                    protected void accept(List<MinuteEntry> result) {
                        LogUtils.e("K线数据", ";by" + mView);
                        if (mView != null) {
                            // The limit argument is always 0 from this presenter.
                            mView.onLoadMinuteChartData(result, 0l);
                        }
                    }
                });
    }
}
