/*
 * Shows a dialog-sized first-order guide. It loads the home index products, picks the one priced
 * 8.8, shows its last price from quotation pushes, and places a one-unit buy or sell paid with a
 * coupon of face value 1. The flow runs from a side button, which sets type and isCanBuy, to
 * buy-now, then getCouponInfo, trade, and performBuy or performSell. When the request is accepted,
 * a 5-second timer waits for the trade push in onEvent(TradeWebSocketInfo), which either routes to
 * the order center or reports failure. Registration with QuotationManager in onCreate is undone in
 * onDestroy.
 */
package com.bramerel.ebec.welcome;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.quotation.event.IQuotationEvent;
import com.bramerel.ebec.quotation.event.ITradeEvent;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IProductApi;
import com.bramerel.ebec.sdk.ITradeApi;
import com.bramerel.model.CouponInfo;
import com.bramerel.model.HomeIndexInfo;
import com.bramerel.model.HomeIndexProductInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.QuotationInfo;
import com.bramerel.model.TradeParams;
import com.bramerel.model.TradeType;
import com.bramerel.model.TradeWebSocketInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.pay.R;
import com.bramerel.quotation.QuotationFilter;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.Empty;
import com.bramerel.sdk.RxObservable;
import com.bramerel.ui.AppUI;
import com.blankj.utilcode.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.rae.swift.Rx;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/first/buy")
public class FirstBuyGuideActivity extends AppCompatActivity implements IQuotationEvent, ITradeEvent {

    @BindView(R.id.iv_product)
    ImageView ivProduct;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_last_price)
    TextView tvLastPrice;
    @BindView(R.id.btn_buy)
    TextView btnBuy;
    @BindView(R.id.btn_sell)
    TextView btnSell;
    @BindView(com.bramerel.crossboarder.R.id.btn_buy_now)
    TextView btnBuyNow;
    /**
     * Stays 0 until dataHandle finds the product; quotation events are ignored while it is 0.
     */
    private int productId;
    /**
     * Only ever set to true, so once a side has been chosen, buy-now stays usable.
     */
    private boolean isCanBuy;
    /**
     * Null until a side is chosen; trade treats anything other than BUY as a sell.
     */
    private TradeType type;
    private IProductApi mProductApi;
    private ITradeApi mTradeApi;
    /**
     * A flat list of every child product across all index groups, rebuilt on each load.
     */
    private ArrayList<ProductInfo> productInfos;
    private CountDownTimer mCountDownTimer;
    /**
     * The selected product; while it is null, the chart and buy-now clicks do nothing.
     */
    private ProductInfo pInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramerel.crossboarder.R.layout.activity_first_buy_guide);
        ButterKnife.bind(this);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is 90% of the display width and the cast truncates, e.g. 1080 px gives 972.
        lp.width = (int) (display.getWidth() * 0.9);
        getWindow().setAttributes(lp);
        // Touches outside are ignored, so only the tv_finish click closes the guide.
        setFinishOnTouchOutside(false);
        // This filter selects the quotation and trade pushes delivered to the two onEvent methods;
        // it stays registered until onDestroy.
        QuotationFilter filter = new QuotationFilter("REAL_MARKET");
        filter.addAction("WS_RSP_TYPE_OPEN");
        QuotationManager.getInstance().register(this, filter);
        // Fails the order if no trade push arrives within 5 seconds
        mCountDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Reached when no push cancels the timer within the 5 seconds after an accepted
                // order.
                tradeFailed("订购超时，请重试");
            }
        };
        initView();
    }

    private void initView() {
        // Html.fromHtml renders a bold title over a small subtitle on two lines.
        String strBuy = "<b>现价订货</b>" + "<br>" + "<small>价格上涨就赚</small>";
        btnBuy.setText(Html.fromHtml(strBuy));
        String strSell = "<b>结算价订货</b>" + "<br>" + "<small>价格下跌就赚</small>";
        btnSell.setText(Html.fromHtml(strSell));
        mProductApi = ApiFactory.getInstance().getProductApi();
        mTradeApi = ApiFactory.getInstance().getTradeApi();
        RxObservable.create(mProductApi.getHomeIndexInfos(), toString())
                .subscribe(new ApiDefaultObserver<HomeIndexInfo>() {
                    // A failed load leaves pInfo null, so the guide stays inert rather than
                    // showing an error.
                    @Override
                    protected void onError(String message) {

                    }

                    @Override
                    protected void accept(HomeIndexInfo homeIndexInfo) {
                        List<HomeIndexProductInfo> indexDetailDtoList = homeIndexInfo.getIndexDetailDtoList();
                        productInfos = new ArrayList<>();
                        // Flattens the groups, e.g. groups with 3 and 2 children give 5 products.
                        for (int i = 0; i < indexDetailDtoList.size(); i++) {
                            List<ProductInfo> child = indexDetailDtoList.get(i).getChild();
                            for (int j = 0; j < child.size(); j++) {
                                productInfos.add(child.get(j));
                            }
                        }
                        dataHandle();
                    }
                });
    }

    private void dataHandle() {
        for (ProductInfo productInfo : productInfos) {
            // This is an exact double comparison with no break, so when several products match,
            // the last one wins. If none match, the views stay empty.
            if (productInfo.getPrice() == 8.8) {
                pInfo = productInfo;
                productId = Rx.parseInt(productInfo.getProductId());
                Glide.with(this).load(productInfo.getProductPic()).into(ivProduct);
                tvProductName.setText(productInfo.getName());
                tvPrice.setText("¥" + productInfo.getPrice() + "元/件");
            }
        }
    }

    @OnClick(com.bramerel.crossboarder.R.id.tv_finish)
    public void onFinishClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QuotationManager.getInstance()
                .unregister(this);
    }

    @Override
    @Subscribe
    public void onEvent(SparseArray<QuotationInfo> quotations) {
        // No product has been found yet while productId is 0.
        if (productId != 0) {
            // Quotations are keyed by the integer product id; a missing entry leaves the last
            // price unchanged.
            QuotationInfo quotation = quotations.get(productId);
            if (quotation != null) {
                tvLastPrice.setText("¥" + quotation.getLast());
            }
        }
    }

    @OnClick(com.bramerel.crossboarder.R.id.img_chart)
    public void onChartClicked() {
        // pInfo stays null when the product list failed or held no 8.8 product
        if (pInfo == null) {
            return;
        }
        // The dialog receives the product through its arguments.
        PriceFlowDialog.getInstance(pInfo).show(getSupportFragmentManager(), toString());
    }

    @OnClick(R.id.btn_buy)
    public void onBuyClicked() {
        // Marks buy as chosen, resets the sell style and shows buy-now as active; onSellClicked
        // mirrors this.
        btnBuy.setBackgroundResource(R.drawable.shape_textview_buy_chosen);
        btnSell.setBackgroundResource(R.drawable.shape_textview_sell);
        btnBuyNow.setBackgroundResource(R.drawable.shape_textview_buynow);
        btnBuyNow.setTextColor(getResources().getColor(R.color.white));
        isCanBuy = true;
        type = TradeType.BUY;
    }

    @OnClick(R.id.btn_sell)
    public void onSellClicked() {
        btnSell.setBackgroundResource(R.drawable.shape_textview_sell_chosen);
        btnBuy.setBackgroundResource(R.drawable.shape_textview_buy);
        btnBuyNow.setBackgroundResource(R.drawable.shape_textview_buynow);
        btnBuyNow.setTextColor(getResources().getColor(R.color.white));
        isCanBuy = true;
        type = TradeType.SELL;

    }

    @OnClick(com.bramerel.crossboarder.R.id.btn_buy_now)
    public void onBuyNowClicked() {
        // Both a side and a product are required; otherwise the click does nothing.
        if (isCanBuy && pInfo != null) {
            // Touching outside cannot dismiss the loading dialog while the order is in flight;
            // tradeFailed or success dismisses it.
            AppUI.loading(this, "订货中，请稍后..", 0.6f).setCanceledOnTouchOutside(false);
            getCouponInfo();
        }
    }

    private void getCouponInfo() {
        // The coupon list is requested for the selected product id as a string.
        RxObservable.create(mTradeApi.getValidCouponList("" + productId), toString())
                .subscribe(new ApiDefaultObserver<List<CouponInfo>>() {
                    @Override
                    protected void onError(String message) {
                        tradeFailed("获取券信息失败，请重试");
                    }

                    @Override
                    protected void accept(List<CouponInfo> couponInfos) {
                        // one order, paid by the first coupon of face value 1
                        for (CouponInfo couponInfo : couponInfos) {
                            // The first coupon with face value 1 pays for the order and return
                            // stops the search; an empty list or no match ends in tradeFailed.
                            if (couponInfo.getFaceValue() == 1) {
                                trade(couponInfo);
                                return;
                            }

                        }
                        tradeFailed("暂无可用的优惠券");
                    }
                });
    }

    private void trade(CouponInfo couponInfo) {
        // The order is fixed at quantity 1, amount 8.8 and fee 0.8, with no up or down percent.
        TradeParams params = new TradeParams();
        params.type = type;
        params.quantity = 1;
        params.amount = 8.8;
        params.fee = 0.8;
        params.upPercent = 0;
        params.downPercent = 0;
        params.couponInfo = couponInfo;
        if (params.type == TradeType.BUY) {
            performBuy(params, pInfo)
                    .subscribe(new ApiDefaultObserver<Empty>() {

                        @Override
                        protected void onError(String message) {
                            tradeFailed("订货失败，" + message);
                        }

                        @Override
                        protected void accept(Empty empty) {
                            // Cancelling before starting restarts the full 5-second wait for the
                            // trade push.
                            mCountDownTimer.cancel();
                            mCountDownTimer.start();
                        }
                    });
        } else {
            performSell(params, pInfo)
                    .subscribe(new ApiDefaultObserver<Empty>() {
                        @Override
                        protected void onError(String message) {
                            tradeFailed("订货失败，" + message);
                        }

                        @Override
                        protected void accept(Empty empty) {
                            mCountDownTimer.cancel();
                            mCountDownTimer.start();
                        }
                    });
        }

    }

    /**
     * performBuy and performSell send identical arguments and differ only in the endpoint.
     */
    private Observable<Empty> performBuy(TradeParams params, ProductInfo pInfo) {
        return RxObservable.create(mTradeApi.buy(
                pInfo.getProductId(),
                pInfo.getArea(),
                params.quantity,
                params.amount,
                params.fee,
                params.upPercent,
                params.downPercent,
                1,
                params.couponInfo.getCouponId(),
                params.couponInfo.getCouponType()), toString());
    }

    private Observable<Empty> performSell(TradeParams params, ProductInfo pInfo) {
        return RxObservable.create(mTradeApi.sell(
                pInfo.getProductId(),
                pInfo.getArea(),
                params.quantity,
                params.amount,
                params.fee,
                params.upPercent,
                params.downPercent,
                1,
                params.couponInfo.getCouponId(),
                params.couponInfo.getCouponType()), toString());
    }

    @Override
    @Subscribe
    public void onEvent(TradeWebSocketInfo tradeInfo) {
        LogUtils.e("订购websocket推送to：" + tradeInfo);
        // Any push cancels the timeout, whatever its code.
        mCountDownTimer.cancel();
        // On success the loading is dismissed, the order center opens and the guide closes.
        if ("CODE_CREATE_SUCCESS".equalsIgnoreCase(tradeInfo.getCode())) {
            AppUI.dismiss();
            AppUI.success(this, "订货成功");
            AppRouter.routeToOrderCenter(this);
            finish();
        }
        if ("CODE_CREATE_FAIL".equalsIgnoreCase(tradeInfo.getCode())) {
            tradeFailed("订货失败，" + tradeInfo.getMsg());
        }
    }

    /**
     * Shared by the timer, coupon errors, trade errors and failure pushes; it always dismisses the
     * loading first.
     */
    public void tradeFailed(String msg) {
        AppUI.dismiss();
        AppUI.failed(this, msg);
    }
}
