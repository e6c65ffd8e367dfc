/*
 * Backs the home index screen by fetching data through the trade, product and user APIs and
 * passing the results to the view. The constructor caches the XAG ranking list, sets up
 * page-by-page shipment loading for the view's current area, and registers for "REAL_MARKET"
 * quotation events. start() requests banners only for Area.ALL and then starts paging. Each
 * quotation event patches the last prices of the loaded shipments in place and redraws only when
 * some price changed. loadBalanceAndCoupons() chains suggested numbers, coupons and balance,
 * filling the lists that the getters return, and destroy() unregisters from QuotationManager.
 */
package com.bramerel.ebec.home.index;

import android.content.Context;
import android.util.SparseArray;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.basic.module.observer.PageDataObservable;
import com.bramerel.basic.module.observer.PageObservable;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.quotation.event.IQuotationEvent;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IProductApi;
import com.bramerel.ebec.sdk.ITradeApi;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.model.Area;
import com.bramerel.model.BalanceInfo;
import com.bramerel.model.BannerInfo;
import com.bramerel.model.CouponInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.QuotationInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.model.ServiceQQInfo;
import com.bramerel.model.ShipmentInfo;
import com.bramerel.model.SuggestNumbersInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.model.event.UpdateUserInfoEvent;
import com.bramerel.model.lastinfo;
import com.bramerel.quotation.QuotationFilter;
import com.bramerel.sdk.ApiDefaultObserver;
import com.blankj.utilcode.utils.LogUtils;
import com.rae.swift.Rx;
import com.rae.swift.session.SessionManager;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HomeIndexPresenterImpl extends BasicPresenterImpl<HomeIndexContract.View>
        implements HomeIndexContract.Presenter, IQuotationEvent {

    /**
     * Drives the shipment paging; it is built in the constructor and then started and destroyed
     * with the presenter.
     */
    private PageObservable<ShipmentInfo> mPageObservable;
    /**
     * Set by the map step of the ranking request whenever that request emits, and null until then.
     */
    private List<RankingInfo> mRankingInfoList;
    private List<CouponInfo> mCouponInfos;
    /**
     * The last page list handed over by onLoadDataComplete, and null until the first load
     * finishes; onEvent updates its products' prices in place.
     */
    private List<ShipmentInfo> mDataList;
    /**
     * Parsed from the comma-separated numbers string; the getter returns this same instance, so it
     * refills whenever loadBalanceAndCoupons runs again.
     */
    private List<Integer> mSuggestNumbers;
    private ITradeApi mTradeApi;
    private IUserApi mUserApi;
    private IProductApi mProductApi;
    /**
     * Maximum number from the suggest-numbers response, and 0 until that request succeeds.
     */
    private int mMaxCount;

    public HomeIndexPresenterImpl(Context context, HomeIndexContract.View view) {
        super(context, view);
        setTag(toString());
        mTradeApi = ApiFactory.getInstance().getTradeApi();
        mProductApi = ApiFactory.getInstance().getProductApi();
        mUserApi = ApiFactory.getInstance().getUserApi();
        mCouponInfos = new ArrayList<>();
        mSuggestNumbers = new ArrayList<>();
        setTag(toString());
        Observable<List<RankingInfo>> observable = mTradeApi.getRankingList(Area.XAG.name())
                .map(new Function<List<RankingInfo>, List<RankingInfo>>() {
                    @Override
                    public List<RankingInfo> apply(@NonNull List<RankingInfo> rankingInfos) throws Exception {
                        // A side effect inside map, so the list is stored as it passes through the
                        // stream, unchanged.
                        mRankingInfoList = rankingInfos;
                        return rankingInfos;
                    }
                });
        createObservable(observable);

        mPageObservable = new PageDataObservable<ShipmentInfo>(view) {
            @Override
            protected Observable onCreateObserver(int page) {
                // Reads the view's area on every page request, so pages loaded after an area
                // switch come from the new area.
                Observable<List<ShipmentInfo>> observable = mProductApi.queryShipment(mView.getArea().name(), page);
                return createObservable(observable);
            }

            @Override
            protected void onLoadDataComplete(List<ShipmentInfo> dataList) {
                super.onLoadDataComplete(dataList);
                // Keeps this reference so that quotation events can update prices on the same
                // objects the view is showing.
                mDataList = dataList;
                if (mView != null) {
                    mView.onLoadComplete();
                    mView.refreshCompleted();
                }
                QuotationManager.getInstance().flushCache();
            }

            @Override
            protected void onNoMoreData() {
                super.onNoMoreData();
                if (mView != null) {
                    mView.onLoadComplete();
                    mView.refreshCompleted();
                }
            }

            @Override
            protected void onLoadData(int page) {
                // Ends the view's refresh indicator as soon as a page load begins, before its data
                // arrives.
                super.onLoadData(page);
                if (mView != null) {
                    mView.refreshCompleted();
                }
            }
        };

        //行情过滤
        QuotationFilter filter = new QuotationFilter("REAL_MARKET");
        // Paired with unregister in destroy(); until then onEvent receives the quotations that
        // pass this filter.
        QuotationManager.getInstance().register(this, filter);

    }

    @Override
    public void loadBalanceAndCoupons() {
        Observable<SuggestNumbersInfo> suggestNumbersInfoObservable = mTradeApi.getSuggestNumbers();
        // Steps run strictly in sequence: coupons are requested only after the suggested numbers
        // arrive, and balance only after the coupons. A failure at any step stops the chain and
        // lands in the empty onError.
        createObservable(suggestNumbersInfoObservable)
                .flatMap(new Function<SuggestNumbersInfo, Observable<List<CouponInfo>>>() {
                    @Override
                    public Observable<List<CouponInfo>> apply(@NonNull SuggestNumbersInfo suggestNumbersInfo) throws Exception {
                        mSuggestNumbers.clear();
                        // Example: "3,5,10" splits into three parts, and the loop stores [3, 5,
                        // 10].
                        String[] split = suggestNumbersInfo.getNumbers().split(",");
                        for (int i = 0; i < split.length; i++) {
                            // The list was just cleared, so add(i, …) at index i simply appends in
                            // order.
                            mSuggestNumbers.add(i, Rx.parseInt(split[i]));
                        }
                        mMaxCount = suggestNumbersInfo.getMaxNumber();
                        // Uses the product the view holds at this moment, so the view must already
                        // have a product when this method is called.
                        Observable<List<CouponInfo>> couponInfoObservable = mTradeApi.getValidCouponList(mView.getProduct().getProductId());
                        return createObservable(couponInfoObservable);
                    }
                })
                .flatMap(new Function<List<CouponInfo>, Observable<BalanceInfo>>() {
                    @Override
                    public Observable<BalanceInfo> apply(@NonNull List<CouponInfo> couponInfos) throws Exception {
                        mCouponInfos.clear();
                        mCouponInfos.addAll(couponInfos);
                        Observable<BalanceInfo> balanceInfoObservable = mUserApi.getBalanceInfo();
                        return createObservable(balanceInfoObservable);
                    }
                })
                .subscribe(new ApiDefaultObserver<BalanceInfo>() {
                    @Override
                    protected void onError(String message) {

                    }

                    @Override
                    protected void accept(BalanceInfo balanceInfo) {

                    }
                });
    }
    @Override
    public void loadlastprice(){
        Observable<lastinfo> lastpriceInfoObservable =mProductApi.getClosePrice();
        createObservable(lastpriceInfoObservable).subscribe(new ApiDefaultObserver<lastinfo>() {
            @Override
            protected void onError(String message)

            {
                if (mView!=null){

                }
            }

            @Override
            protected void accept(lastinfo lastInfo)
            {
                if (mView != null) {
                    // The view is checked for null because the response may arrive after the view
                    // is gone.
                    mView.onLoadClosePrice(lastInfo.getQuotations());
                }
            }
        });
    }

    @Override
    public void start() {
        super.start();

        //加载banner数据
        if (mView.getArea() == Area.ALL) {
            createObservable(mProductApi.getBannerInfos())
                    .subscribe(new ApiDefaultObserver<List<BannerInfo>>() {
                        @Override
                        protected void onError(String message) {
                            if (mView != null) {
                                mView.onLoadBannerFailed(message);
                            }
                        }

                        @Override
                        protected void accept(List<BannerInfo> bannerInfos) {
                            if (mView != null) {
                                mView.onLoadBannerData(bannerInfos);
                            }
                        }
                    });
        }
        // Paging starts whether or not a banner request was made, so both requests run at the same
        // time.
        mPageObservable.start();
    }

    @Override
    public void destroy() {
        // Unregisters first so that no quotation event reaches a presenter whose pager has been
        // destroyed.
        QuotationManager.getInstance().unregister(this);
        mPageObservable.destroy();
        super.destroy();
    }

    @Subscribe
    @Override
    public void onEvent(SparseArray<QuotationInfo> quotations) {
        // Until the first page has loaded there are no products to update, so the event is
        // ignored.
        if (Rx.isEmpty(mDataList)) {
            return;
        }

        if (mView == null) {
            return;
        }

        // Counts the products whose price changed. Example: product id "12" becomes key 12; if
        // that quotation's market price is 4.5 and the stored last price is 4.4, the price is set
        // to 4.5, count becomes 1, and the view redraws. Equal prices leave count at 0 and skip
        // the redraw.
        int count = 0;
        for (ShipmentInfo shipmentInfo : mDataList) {
            List<ProductInfo> productInfoList = shipmentInfo.getProducts();
            if (Rx.isEmpty(productInfoList)) {
                continue;
            }

            for (ProductInfo productInfo : productInfoList) {
                // Quotations are keyed by the product id parsed as an int, so product ids must be
                // numeric strings to match.
                QuotationInfo quotationInfo = quotations.get(Rx.parseInt(productInfo.getProductId()));
                if (quotationInfo != null && quotationInfo.getMarketPrice() != productInfo.getLastPrice()) {
                    count++;
                    productInfo.setLastPrice(quotationInfo.getMarketPrice());
                }
            }
        }

        if (count != 0) {
            mView.onLoadData(mDataList);
        }
    }

    /**
     * 更新用户信息数据
     */
    @Subscribe
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent event) {
        // Reloads the user from the API and stores the result in the default session; errors are
        // ignored.
        createObservable(mUserApi.getUserInfo()).subscribe(new ApiDefaultObserver<UserInfo>() {
            @Override
            protected void onError(String message) {
            }

            @Override
            protected void accept(UserInfo userInfo) {
                LogUtils.e("tag--收到指令，并更新用户信息，得到数据:" + userInfo);
                SessionManager.getDefault().setUser(userInfo);
            }
        });
    }

    @Override
    public void getServiceQQ() {
        // Shows the loading state before the request, and doFinally hides it after both success
        // and error.
        mView.showLoading();
        // These callbacks use mView without a null check, unlike the other requests, so they
        // assume the view is still attached.
        createObservable(mUserApi.queryQQUrl())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        mView.hideLoading();
                    }
                })
                .subscribe(new ApiDefaultObserver<ServiceQQInfo>() {
                    @Override
                    protected void onError(String message) {
                        mView.onLoadServiceQQFailed(message);
                    }

                    @Override
                    protected void accept(ServiceQQInfo info) {
                        mView.onLoadServiceQQSuccess(info.getQqUrl());
                    }
                });
    }

    @Override
    public List<CouponInfo> getValidCouponList() {
        // Returns the internal list itself, which loadBalanceAndCoupons clears and refills, so it
        // is empty until that chain reaches its coupon step.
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

}
