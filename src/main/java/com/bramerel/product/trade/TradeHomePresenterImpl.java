/*
 * Drives the trade home screen for one product, which it reads from the view. loadBasicData
 * fetches the latest price and then the trading-time info, and only after both succeed registers
 * with QuotationManager for market-status pushes; the two onEvent handlers forward open/close
 * status and live prices for that product to the view. loadBalanceAndCoupons fetches suggested
 * quantities, coupons and balance in sequence, caching each in fields that the getters and
 * checkBalance read later. Request failures are dropped without notifying the view.
 */
package com.bramerel.product.trade;

import android.content.Context;
import android.util.SparseArray;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IQuotationApi;
import com.bramerel.ebec.sdk.ITradeApi;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.model.BalanceInfo;
import com.bramerel.model.CouponInfo;
import com.bramerel.model.HelpContentInfo;
import com.bramerel.model.MarketStatusInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.QuotationInfo;
import com.bramerel.model.SuggestNumbersInfo;
import com.bramerel.model.TradeTimeInfo;
import com.bramerel.quotation.QuotationFilter;
import com.bramerel.sdk.ApiDefaultObserver;
import com.blankj.utilcode.utils.LogUtils;
import com.rae.swift.Rx;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TradeHomePresenterImpl extends BasicPresenterImpl<TradeHomeContract.View> implements TradeHomeContract.Presenter {
    private IQuotationApi mQuotationApi;
    private IUserApi mUserApi;
    private ITradeApi mTradeApi;

    /**
     * Null until the balance request at the end of loadBalanceAndCoupons succeeds.
     */
    private BalanceInfo mBalanceInfo;
    private List<CouponInfo> mCouponInfos;
    private List<Integer> mSuggestNumbers;
    /**
     * Maximum quantity from the suggestion response; stays 0 until it loads.
     */
    private int mMaxCount;

    public TradeHomePresenterImpl(Context context, TradeHomeContract.View view) {
        super(context, view);
        mQuotationApi = ApiFactory.getInstance().getQuotationApi();
        mUserApi = ApiFactory.getInstance().getUserApi();
        mTradeApi = ApiFactory.getInstance().getTradeApi();
        mCouponInfos = new ArrayList<>();
        mSuggestNumbers = new ArrayList<>();
    }

    @Subscribe
    public void onEvent(MarketStatusInfo marketInfo) {
        LogUtils.e("开休市推送", "by" + mView);
        if (mView != null) {
            // Only the status is carried over; the push is reshaped into the same TradeTimeInfo
            // type that loadBasicData delivers, so the view handles both through one callback.
            TradeTimeInfo tradeTimeInfo = new TradeTimeInfo(marketInfo.getStatus());
            mView.onLoadTradeTimeInfo(tradeTimeInfo);
        }
    }

    @Subscribe
    public void onEvent(SparseArray<QuotationInfo> quotationInfoSparseArray) {
        if (mView != null) {
            // The push holds quotes for many products keyed by integer product id; entries for
            // other products are ignored, and nothing is sent when this product has no entry.
            QuotationInfo quotationInfo = quotationInfoSparseArray.get(Rx.parseInt(mView.getProduct().getProductId()));
            if (quotationInfo != null && mView != null) {
                LogUtils.e("tag推送最新价格", quotationInfo.getLast());
                mView.upDateProductPrice(quotationInfo);
            }
        }
    }

    @Override
    public void destroy() {
        // Unregisters from the quotation pushes set up in loadBasicData before the base teardown
        // runs.
        QuotationManager.getInstance().unregister(this);
        super.destroy();
    }

    @Override
    public boolean checkBalance() {
        // True only when a balance has loaded and is zero or below; while mBalanceInfo is still
        // null the answer is false, so an unloaded balance is not reported as empty.
        return mBalanceInfo != null && mBalanceInfo.getBalance() <= 0;
    }

    @Override
    public void loadBalanceAndCoupons() {
        createObservable(mTradeApi.getSuggestNumbers())
                .flatMap(new Function<SuggestNumbersInfo, Observable<List<CouponInfo>>>() {//先获取建议手数，最大手数和优惠券
                    @Override
                    public Observable<List<CouponInfo>> apply(@NonNull SuggestNumbersInfo suggestNumbersInfo) throws Exception {
                        // Cleared first so a reload replaces rather than appends; a numbers string
                        // of "1,5,10" yields [1, 5, 10].
                        mSuggestNumbers.clear();
                        String[] numbers = suggestNumbersInfo.getNumbers().split(",");
                        for (int i = 0; i < numbers.length; i++) {
                            mSuggestNumbers.add(i, Rx.parseInt(numbers[i]));
                        }
                        mMaxCount = suggestNumbersInfo.getMaxNumber();
                        // Each step starts only after the previous one emits, so an error anywhere
                        // skips the remaining requests and leaves the later caches at their old
                        // values.
                        return createObservable(mTradeApi.getValidCouponList(mView.getProduct().getProductId()));
                    }
                })
                .flatMap(new Function<List<CouponInfo>, Observable<BalanceInfo>>() {//再获取账户余额
                    @Override
                    public Observable<BalanceInfo> apply(@NonNull List<CouponInfo> coupons) throws Exception {
                        // The same list instance is refilled, so a list already returned by
                        // getValidCouponList sees the new coupons.
                        mCouponInfos.clear();
                        mCouponInfos.addAll(coupons);
                        mView.onLoadCoupons(coupons);
                        return createObservable(mUserApi.getBalanceInfo());
                    }

                })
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
    public void loadBasicData() {
        ProductInfo productInfo = mView == null ? null : mView.getProduct();
        if (productInfo != null) {
            createObservable(mQuotationApi.getProductPrice(productInfo.getProductId()))
                    .flatMap(new Function<QuotationInfo, Observable<TradeTimeInfo>>() {
                        @Override
                        public Observable<TradeTimeInfo> apply(QuotationInfo quotation) throws Exception {//获取最新价格
                            if (mView != null) {
                                LogUtils.e("tag接口最新价格", quotation.getLast());
                                mView.onLoadProductPrice(quotation);
                            }
                            return createObservable(mQuotationApi.getTradeTimeInfo());
                        }
                    })
                    .subscribe(new ApiDefaultObserver<TradeTimeInfo>() {//获取交易时间
                        @Override
                        protected void onError(String message) {
                        }

                        @Override
                        protected void accept(TradeTimeInfo data) {
                            if (mView != null) {
                                mView.onLoadTradeTimeInfo(data);
                            }
                            // Market pushes are registered here, inside the success callback, so
                            // if either the price or the trading-time request fails this method
                            // registers nothing.
                            QuotationFilter marketFilter = new QuotationFilter("MARKET_STATUS");
                            marketFilter.addAction("REAL_MARKET");
                            QuotationManager.getInstance().unregister(this);
                            QuotationManager.getInstance().register(TradeHomePresenterImpl.this, marketFilter);
                        }
                    });
        }
    }


    @Override
    public List<CouponInfo> getValidCouponList() {
        return mCouponInfos;
    }

    @Override
    public List<Integer> getSuggestNumbers() {
        return mSuggestNumbers;
    }

    @Override
    public int getMaxDefindCount() {
        return mMaxCount;
    }

    @Override
    public void getHelp() {
        createObservable(mTradeApi.getHelp())
                .subscribe(new ApiDefaultObserver<List<HelpContentInfo>>() {
                    @Override
                    protected void onError(String message) {

                    }

                    @Override
                    protected void accept(List<HelpContentInfo> helpInfos) {
                        // Only the first help entry's text is passed on; any further entries are
                        // ignored.
                        mView.onLoadHelpSuccess(helpInfos.get(0).getText());
                    }
                });
    }
}
