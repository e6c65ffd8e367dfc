/*
 * Drives the home index screen from network data and live market quotations. The constructor
 * requests closing-price rankings and registers with QuotationManager for market pushes. start()
 * then loads the home index and trading times, plus balance, coupons and orders when logged in,
 * and banners for Area.ALL. format flattens the home index response into parent quotations and
 * child product groups, which are kept in fields with the order list so that onEvent can patch
 * prices in place. destroy must run to unregister from QuotationManager before the base class
 * tears down.
 */
package com.bramerel.ebec.home.newIndex;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.quotation.event.IQuotationEvent;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IOrderApi;
import com.bramerel.ebec.sdk.IProductApi;
import com.bramerel.ebec.sdk.IQuotationApi;
import com.bramerel.ebec.sdk.ITradeApi;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.model.Area;
import com.bramerel.model.BalanceInfo;
import com.bramerel.model.BannerInfo;
import com.bramerel.model.CouponInfo;
import com.bramerel.model.CouponResponseInfo;
import com.bramerel.model.CustomerWxInfo;
import com.bramerel.model.HelpContentInfo;
import com.bramerel.model.HomeIndexInfo;
import com.bramerel.model.HomeIndexProductInfo;
import com.bramerel.model.MsgStatusInfo;
import com.bramerel.model.NewCategoryInfo;
import com.bramerel.model.NewHomeIndexInfo;
import com.bramerel.model.NewMarqueeInfo;
import com.bramerel.model.NewProductInfo;
import com.bramerel.model.OrderInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.QuotationInfo;
import com.bramerel.model.QuotationProductInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.model.ServiceQQInfo;
import com.bramerel.model.ShipmentInfo;
import com.bramerel.model.SuggestNumbersInfo;
import com.bramerel.model.TradeTimeInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.model.XinStatusInfo;
import com.bramerel.model.event.UpdateUserInfoEvent;
import com.bramerel.quotation.QuotationFilter;
import com.bramerel.sdk.ApiDefaultObserver;
import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.rae.swift.Rx;
import com.rae.swift.session.SessionManager;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NewHomeIndexPresenterImpl extends BasicPresenterImpl<NewHomeIndexContract.View> implements
        NewHomeIndexContract.Presenter, IQuotationEvent {

    /**
     * Source of the home index and banner requests.
     */
    private IProductApi mProductApi;
    private final IQuotationApi mQuotationApi;
    private final ITradeApi mTradeApi;
    /**
     * Filled by loadBalanceAndCoupons and returned by reference from getSuggestNumbers, so a
     * holder of that list sees it cleared and refilled on each reload.
     */
    private final ArrayList<Integer> mSuggestNumbers;
    private final IOrderApi mOrderApi;
    /**
     * Groups from the last home index, each holding a parent quotation and its child products.
     * onEvent walks these to push new prices.
     */
    private List<HomeIndexProductInfo> mChildProducts;
    /**
     * Parent quotations from the last home index. format adds the same objects it sets as the
     * group parents, so a price written through a group parent is visible here too.
     */
    private List<QuotationProductInfo> mQuotationProductInfos;
    private List<ShipmentInfo> mDataList;
    /**
     * Last order list from loadRepeated. onEvent writes new last prices into these objects and
     * re-sends the whole list to the view.
     */
    private List<OrderInfo> mOrderInfos;
    private IUserApi mUserApi;
    private HomeIndexInfo mHomeIndexInfo;

    public NewHomeIndexPresenterImpl(Context context, NewHomeIndexContract.View view) {
        super(context, view);
        setTag(this.toString());
        mProductApi = ApiFactory.getInstance().getProductApi();
        mQuotationApi = ApiFactory.getInstance().getQuotationApi();
        mTradeApi = ApiFactory.getInstance().getTradeApi();
        mUserApi = ApiFactory.getInstance().getUserApi();
        mOrderApi = ApiFactory.getInstance().getOrderApi();
        mSuggestNumbers = new ArrayList<>();
        setTag(this.toString());
        // Closing prices are requested for all areas once per presenter, at construction. Errors
        // are ignored and a null list is dropped.
        createObservable(mTradeApi.getRankingList(Area.ALL.name()))
                .subscribe(new ApiDefaultObserver<List<RankingInfo>>() {
                    @Override
                    protected void onError(String message) {
                    }

                    @Override
                    protected void accept(List<RankingInfo> rankingInfos) {
                        if (rankingInfos != null && mView != null) {
                            mView.onLoadClosePrice(rankingInfos);
                        }
                    }
                });

        // Only REAL_MARKET pushes with the three actions added below reach onEvent. This
        // registration is undone in destroy.
        QuotationFilter filter = new QuotationFilter("REAL_MARKET");
        filter.addAction("WS_RSP_TYPE_OPEN");
        filter.addAction("WS_RSP_TYPE_CLOSE");
        filter.addAction("MARKET_STATUS");
        QuotationManager.getInstance().register(this, filter);
    }

    @Override
    public void start() {
        super.start();
        // Basic data loads only while a view is attached. Balance, coupons and the order list also
        // need a logged-in session.
        if (mView != null) {
            loadBasicData();
            if (SessionManager.getDefault().isLogin()) {
                loadBalanceAndCoupons();
                loadRepeated();
            }
        }
        // Banners are requested only when the view shows Area.ALL. A failure is passed to the view
        // with its message.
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
                            if (bannerInfos != null && mView != null) {
                                mView.onLoadBannerData(bannerInfos);
                            }
                        }
                    });
        }
    }

    @Override
    public void loadRepeated() {
        // Errors go to onLoadOrderListFailed. A null list leaves any earlier mOrderInfos in place.
        createObservable(mOrderApi.getOrderList())
                .subscribe(new ApiDefaultObserver<List<OrderInfo>>() {
                    @Override
                    protected void onError(String message) {
                        if (mView != null)
                            mView.onLoadOrderListFailed(message);
                    }

                    @Override
                    protected void accept(List<OrderInfo> orderInfos) {
                        if (orderInfos != null) {
                            // Stored before the view is told, so later pushes in onEvent can
                            // reprice these orders.
                            mOrderInfos = orderInfos;
                            if (mView != null) {
                                mView.updateMyIncome(orderInfos);
                            }
                        }
                    }
                });
    }


    @Override
    public void loadBalanceAndCoupons() {
        //账户信息
        createObservable(mUserApi.queryCouponInfos())
                .flatMap(new Function<CouponResponseInfo, ObservableSource<SuggestNumbersInfo>>() {
                    @Override
                    public ObservableSource<SuggestNumbersInfo> apply(CouponResponseInfo couponResponseInfo) throws Exception {

                        return createObservable(mTradeApi.getSuggestNumbers());
                    }
                })
                .flatMap(new Function<SuggestNumbersInfo, ObservableSource<BalanceInfo>>() {
                    @Override
                    public ObservableSource<BalanceInfo> apply(SuggestNumbersInfo suggestNumbersInfo) throws Exception {
                        // Cleared first so a reload replaces the numbers instead of appending to
                        // them.
                        mSuggestNumbers.clear();
                        String suggestNumbers = suggestNumbersInfo.getNumbers();
                        // The numbers arrive as one comma-separated string, for example "5,10,20",
                        // which becomes the list [5, 10, 20]. An exception thrown inside this
                        // function reaches the observer's onError.
                        String[] numberArray = suggestNumbers.split(",");
                        for (int i = 0; i < numberArray.length; i++) {
                            // Because the list was just cleared, inserting at index i appends in
                            // order.
                            mSuggestNumbers.add(i, Rx.parseInt(numberArray[i]));
                        }
                        return createObservable(mUserApi.getBalanceInfo());
                    }
                })
                .subscribe(new ApiDefaultObserver<BalanceInfo>() {
                    @Override
                    protected void onError(String message) {
                        if (mView != null) {
                            mView.onLoadBalanceFailed("--");
                        }
                    }

                    @Override
                    protected void accept(BalanceInfo balanceInfo) {
                        if (balanceInfo != null && mView != null) {
                            mView.onLoadBalanceInfo(balanceInfo);
                        }
                    }
                });

        // Separate coupon request for the coupon display. The view receives the valid coupons and
        // the full response.
        createObservable(mUserApi.queryCouponInfos())
                .subscribe(new ApiDefaultObserver<CouponResponseInfo>() {
                    @Override
                    protected void onError(String message) {
                        if (mView != null) {
                            mView.onLoadCouponFailed();
                        }
                    }

                    @Override
                    protected void accept(CouponResponseInfo couponResponseInfos) {
                        if (couponResponseInfos != null && mView != null) {
                            mView.onLoadCouponSuccess(couponResponseInfos.getValid(), couponResponseInfos);
                        }
                    }
                });
    }

    @Override
    public List<Integer> getSuggestNumbers() {
        return mSuggestNumbers;
    }

    @Override
    public void getHelp() {
        // Help request errors are ignored.
        createObservable(mTradeApi.getHelp())
                .subscribe(new ApiDefaultObserver<List<HelpContentInfo>>() {
                    @Override
                    protected void onError(String message) {
                    }

                    @Override
                    protected void accept(List<HelpContentInfo> helpInfos) {
                        // Only the text of the first help entry is shown. An empty or null list
                        // changes nothing.
                        if (helpInfos != null && !helpInfos.isEmpty() && mView != null) {
                            mView.onLoadHelpSuccess(helpInfos.get(0).getText());
                        }
                    }
                });
    }

    @Override
    public void getProductCoupon(String productId) {
        // Requests coupons valid for the given product. A null list leaves the view untouched.
        createObservable(mTradeApi.getValidCouponList(productId))
                .subscribe(new ApiDefaultObserver<List<CouponInfo>>() {
                    @Override
                    protected void onError(String message) {
                        mView.onLoadProductCouponFailed();
                    }

                    @Override
                    protected void accept(List<CouponInfo> couponInfos) {
                        if (couponInfos != null)
                            mView.onLoadProductCouponSuccess(couponInfos);
                    }
                });
    }

    @Override
    public void getIfShowXin() {
        // The status is passed to onLoadXin when non-null. Errors are ignored.
        createObservable(mUserApi.getIfShowXin())
                .subscribe(new ApiDefaultObserver<XinStatusInfo>() {
                    @Override
                    protected void onError(String message) {
                    }

                    @Override
                    protected void accept(XinStatusInfo xinStatusInfo) {
                        if (xinStatusInfo != null && mView != null) {
                            mView.onLoadXin(xinStatusInfo);
                        }
                    }
                });
    }

    @Override
    public void getIfHasNewMsg(String userId, String accessToken) {
        // The given user id and access token go straight to the API. Message statuses reach the
        // view when non-null, and errors are ignored.
        createObservable(mUserApi.getIfHasNewMsg(userId, accessToken))
                .subscribe(new ApiDefaultObserver<List<MsgStatusInfo>>() {
                    @Override
                    protected void onError(String message) {
                    }

                    @Override
                    protected void accept(List<MsgStatusInfo> msgStatusInfos) {
                        if (msgStatusInfos != null && mView != null) {
                            mView.onLoadMsgStatus(msgStatusInfos);
                        }
                    }
                });
    }

    /**
     * These two requests run independently. Either one can finish first. An error of the index
     * request ends a refresh and is shown as a toast; errors of the other are ignored.
     */
    private void loadBasicData() {
        // Only this request ends a pull-to-refresh on the view.
        createObservable(mProductApi.getHomeIndexInfosNew())
                .subscribe(new ApiDefaultObserver<NewHomeIndexInfo>() {
                    @Override
                    protected void onError(String message) {
                        if (mView != null) {
                            mView.refreshCompleted();
                        }
                        ToastUtils.showShortToast(message);
                    }

                    @Override
                    protected void accept(NewHomeIndexInfo newHomeIndexInfo) {
                        if (newHomeIndexInfo != null) {
                            // The nested response is flattened first. The fields are then set
                            // before the view is notified, so onEvent sees the same objects the
                            // view shows.
                            HomeIndexInfo homeIndexInfo = format(newHomeIndexInfo);
                            mChildProducts = homeIndexInfo.getIndexDetailDtoList();
                            mQuotationProductInfos = homeIndexInfo.getQuotations();
                            mHomeIndexInfo = homeIndexInfo;
                            if (mView != null) {
                                mView.onLoadHomeIndexData(homeIndexInfo);
                                // refreshCompleted is called after a non-null response or an
                                // error. Null results do not call it.
                                mView.refreshCompleted();
                            }
                        }
                    }
                });

        // Trading times are shown when received. Errors are ignored.
        createObservable(mQuotationApi.getTradeTimeInfo())
                .subscribe(new ApiDefaultObserver<TradeTimeInfo>() {
                    @Override
                    protected void onError(String message) {
                    }

                    @Override
                    protected void accept(TradeTimeInfo tradeTimeInfo) {
                        if (tradeTimeInfo != null && mView != null) {
                            mView.onLoadTradeTimeInfo(tradeTimeInfo);
                        }
                    }
                });
    }

    /**
     * Builds one QuotationProductInfo and one HomeIndexProductInfo per category, in category
     * order. For example, two categories with 3 and 1 products give 2 quotations and 2 groups
     * whose child lists hold 3 and 1 products.
     */
    private HomeIndexInfo format(NewHomeIndexInfo newHomeIndexInfo) {
        List<NewCategoryInfo> categories = newHomeIndexInfo.getCategoryList();
        ArrayList<QuotationProductInfo> quotations = new ArrayList<>();
        ArrayList<HomeIndexProductInfo> indexDetailDtoList = new ArrayList<>();
        for (NewCategoryInfo category : categories) {
            QuotationProductInfo quotationProductInfo = new QuotationProductInfo();
            quotationProductInfo.setQuoteName(category.getQuoteName());
            // Prices arrive as strings and are parsed with Rx.parseDouble. Ids become strings by
            // concatenation with "".
            quotationProductInfo.setLastPrice(Rx.parseDouble(category.getLastPrice()));
            quotationProductInfo.setProductId(category.getProductId() + "");
            quotationProductInfo.setName(category.getName());
            quotationProductInfo.setClose(Rx.parseDouble(category.getClosePrice()));
            quotationProductInfo.setArea(category.getArea());
            quotations.add(quotationProductInfo);
            ArrayList<ProductInfo> child = new ArrayList<>();
            for (NewProductInfo info : category.getProductList()) {
                ProductInfo productInfo = new ProductInfo();
                productInfo.setQuoteName(info.getQuoteName());
                productInfo.setProductPic(info.getProductPic());
                productInfo.setLastPrice(Rx.parseDouble(info.getLastPrice()));
                productInfo.setProductId(info.getProductId() + "");
                productInfo.setFee(info.getFee());
                productInfo.setClosePrice(info.getClosePrice());
                // The detail picture and ticket id are cast to String, so a value of another type
                // throws ClassCastException and the whole response fails in accept.
                productInfo.setProductDetails((String) info.getDetailPic());
                productInfo.setTicketId((String) info.getTicketId());
                productInfo.setPrice(info.getPrice());
                productInfo.setArea(info.getArea());
                productInfo.setName(info.getName());
                productInfo.setRepertoryStatus(info.getRepertoryStatus());
                child.add(productInfo);
            }
            HomeIndexProductInfo indexProductInfo = new HomeIndexProductInfo();
            indexProductInfo.setArea(category.getArea());
            // The parent is the same object just added to quotations, which lets onEvent update
            // both lists with one write.
            indexProductInfo.setParent(quotationProductInfo);
            indexProductInfo.setChild(child);
            indexDetailDtoList.add(indexProductInfo);
        }
        HomeIndexInfo homeIndexInfo = new HomeIndexInfo();
        homeIndexInfo.setQuotations(quotations);
        homeIndexInfo.setIndexDetailDtoList(indexDetailDtoList);
        return homeIndexInfo;
    }

    @Override
    public void destroy() {
        // Unregistered before the base destroy so no further pushes reach this presenter.
        QuotationManager.getInstance().unregister(this);
        super.destroy();
    }

    @Subscribe
    @Override
    public void onEvent(SparseArray<QuotationInfo> quotations) {
        // Nothing is updated until a home index with quotations and groups has loaded and a view
        // is attached. While this holds, order prices are also left unchanged.
        if (Rx.isEmpty(mQuotationProductInfos) || Rx.isEmpty(mChildProducts) || mView == null) {
            return;
        }
        for (HomeIndexProductInfo indexProductInfo : mChildProducts) {
            List<ProductInfo> childProducts = indexProductInfo.getChild();
            if (Rx.isEmpty(childProducts)) {
                continue;
            }
            QuotationProductInfo productInfo = indexProductInfo.getParent();
            if (productInfo == null) {
                continue;
            }
            // Pushed quotations are keyed by integer product id, so the parent's string id is
            // parsed back, for example "12" to key 12. Groups with no matching quote are skipped.
            QuotationInfo commodityQuotationInfo = quotations.get(Rx.parseInt(productInfo.getProductId()));
            if (commodityQuotationInfo == null) {
                continue;
            }
            // An exact double comparison. Unchanged prices cause no view update, which limits
            // redraws to rows whose price moved.
            if (commodityQuotationInfo.getMarketPrice() == productInfo.getLastPrice()) {
                continue;
            }
            // Mutates the shared parent in place, then tells the view which row changed.
            productInfo.setLastPrice(commodityQuotationInfo.getMarketPrice());
            mView.onUpdateQuotation(productInfo);
        }
        // Orders are repriced from the same push. For example, with 3 orders of which 1 price
        // changed, count is 1 and the view gets a single updateMyIncome call after the loop rather
        // than one per order.
        if (mOrderInfos != null) {
            int count = 0;
            for (OrderInfo orderInfo : mOrderInfos) {
                QuotationInfo commodityQuotationInfo = quotations.get(Rx.parseInt(orderInfo.getProductid()));
                if (commodityQuotationInfo == null) {
                    continue;
                }
                if (commodityQuotationInfo.getMarketPrice() == orderInfo.getLast()) {
                    continue;
                }
                // Logs the order name with its old and new price for each changed order.
                LogUtils.e(orderInfo.getName() + "----原价格：" + orderInfo.getLast() + "  更新价格:" + commodityQuotationInfo.getMarketPrice());
                count++;
                orderInfo.setLast(commodityQuotationInfo.getMarketPrice());
            }
            if (count != 0)
                mView.updateMyIncome(mOrderInfos);
        }
    }


    @Subscribe
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent updateUserInfoEvent) {
        //收到刷新用户信息指令，刷新用户信息
        createObservable(mUserApi.getUserInfo())
                .subscribe(new ApiDefaultObserver<UserInfo>() {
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
    public void getCustomerWxCode() {
        // The result is passed to the view when non-null. Errors are ignored.
        createObservable(mUserApi.getCustomerWX())
                .subscribe(new ApiDefaultObserver<CustomerWxInfo>() {
                    @Override
                    protected void onError(String message) {
                    }

                    @Override
                    protected void accept(CustomerWxInfo customerWxInfo) {
                        if (customerWxInfo != null) {
                            mView.onLoadCustomerWXCodeSuccess(customerWxInfo);
                        }
                    }
                });
    }

    @Override
    public void getServiceQQ() {
        // Loading is shown before the request. doFinally hides it after success or error, and also
        // when the subscription is disposed.
        mView.showLoading();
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
                        if (mView != null) {
                            mView.onLoadServiceQQFailed(message);
                        }
                    }

                    @Override
                    protected void accept(ServiceQQInfo serviceQQInfo) {
                        if (serviceQQInfo != null && mView != null) {
                            mView.onLoadServiceQQSuccess(serviceQQInfo.getQqUrl());
                            // Logs the received QQ info under the tag "qqur".
                            Log.i("qqur", serviceQQInfo.toString());
                        }
                    }
                });
    }

    @Override
    public void getMarquee() {
        createObservable(mUserApi.getNewMarquee())
                .subscribe(new ApiDefaultObserver<List<NewMarqueeInfo>>() {
                    @Override
                    protected void onError(String message) {
                        // Errors are shown as a toast whether or not a view is attached.
                        ToastUtils.showShortToast(message);
                    }

                    @Override
                    protected void accept(List<NewMarqueeInfo> marqueeInfos) {
                        // Marquee items reach the view only when the list is non-null and a view
                        // is attached.
                        if (marqueeInfos != null && mView != null) {
                            mView.onLoadMarquee(marqueeInfos);
                        }
                    }
                });
    }
}
