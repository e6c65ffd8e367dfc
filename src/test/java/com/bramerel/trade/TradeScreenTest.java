package com.bramerel.trade;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.user.status.NotAllowActivity;
import com.bramerel.model.CouponInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.model.TradeParams;
import com.bramerel.model.TradeType;
import com.bramerel.model.UserInfo;
import com.bramerel.module.stock.basic.MinuteChart;
import com.bramerel.product.KLineActivity;
import com.bramerel.product.R;
import com.bramerel.product.detail.ProductDetailActivity;
import com.bramerel.product.trade.TradeActivity;
import com.bramerel.product.trade.TradeFragment;
import com.bramerel.stub.Exchange;
import com.rae.swift.session.SessionManager;
import com.suke.widget.SwitchButton;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.MarketModule;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product's trade screen: quote, chart, detail and full screen, and a buy of a typed quantity. */
public class TradeScreenTest extends TradeTestBase {

    /**
     * Puts the sale tips and the estimated time into extras of their own, next to the parcelled
     * product, so the screen gets them without unpacking the product.
     */
    static Intent tradeIntent(RankingInfo product) {
        return new Intent().putExtra("productInfo", product).putExtra("saleTips", product.getSaleTips())
                .putExtra("estimateTime", product.getEstimateTime());
    }

    /** The market's status pushes turn buying and selling off while it is closed, and on again. */
    @Test
    public void closedMarketStopsBuyingAndSelling() throws Exception {
        trader(1000);
        final View root = open(TradeActivity.class, tradeIntent(ranking(301))).getWindow().getDecorView();
        // Waiting for an enabled buy button first means a later disabled state can only come from
        // the closed-market push, not from a screen that is still loading.
        waitUntil(() -> root.findViewById(R.id.btn_buy).isEnabled());
        try {
            market().setOpen(false);
            waitUntil(() -> !root.findViewById(R.id.btn_buy).isEnabled() && !root.findViewById(R.id.btn_sell).isEnabled());
            assertEquals(View.VISIBLE, root.findViewById(R.id.tv_stop_trade_time).getVisibility());
        } finally {
            market().setOpen(true);
        }
        // Checks that the open status push turns buying back on, not just that closing turns it
        // off.
        waitUntil(() -> root.findViewById(R.id.btn_buy).isEnabled());
    }

    @Test
    public void showsQuoteAndChartAndBuysTypedQuantity() throws Exception {
        final AccountModule.User user = trader(1000);
        // The request log size is taken before the screen opens, so the subList below holds only
        // requests made by this screen.
        final int loads = server().log().size();
        final TradeActivity activity = open(TradeActivity.class, tradeIntent(ranking(301)));
        final View root = activity.getWindow().getDecorView();
        // Three conditions: buying is enabled, the minute chart has data, and this screen has
        // queried the fund balance. The assertions below depend on all three having arrived.
        waitUntil(() -> root.findViewById(R.id.btn_buy).isEnabled()
                && ((MinuteChart) root.findViewById(R.id.chart_timeline)).getData() != null
                && server().log().subList(loads, server().log().size()).contains("POST api.example/adgox/cbclient/api/oauth/fund/query"));
        double preClose = market().group(3).preClose;
        // The close field shows the previous close of market group 3, formatted with the same
        // helper the app uses, so the test does not depend on any rounding rule.
        assertEquals(com.rae.swift.Rx.formatPrice(preClose), text(root, R.id.tv_close));
        assertTrue(text(root, R.id.tv_time).startsWith("预计发货:"));

        click(root, R.id.btn_product_detail);
        Intent detail = nextStarted(activity);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Robolectric only records a started activity and does not launch it, so the detail screen
        // is opened by hand from the recorded intent.
        View detailRoot = open(ProductDetailActivity.class, detail).getWindow().getDecorView();
        assertEquals("10.00元", text(detailRoot, R.id.tv_price));
        click(root, R.id.img_full_screen);
        Intent kline = nextStarted(activity);
        assertEquals(KLineActivity.class.getName(), kline.getComponent().getClassName());
        // The full-screen chart gets the product id as a string extra, not the parcelled product.
        assertEquals("301", kline.getStringExtra("productInfo"));

        // buy: a typed quantity is held to the server's most lots, then 2 lots
        click(root, R.id.btn_buy);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("trade");
        // the dialog takes an order once its presenter has the balance
        waitUntil(() -> ReflectionHelpers.getField(ReflectionHelpers.getField(dialog, "mPresenter"), "mBalanceInfo") != null);
        View view = dialog.getView();
        EditText quantity = view.findViewById(R.id.btn_price_customer);
        quantity.setText("500");
        // Typing 500 is cut back at once to 100, the most lots the server allows for this product.
        assertEquals("100", quantity.getText().toString());
        quantity.setText("2");
        // Two lots at a price of 10 give the amount of 20.00.
        assertEquals("20.00", text(view, R.id.tv_amount));
        click(view, R.id.btn_ensure);
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tradeConfirm");
        assertEquals("2手", text(confirm.getView(), R.id.tv_quantity));
        click(confirm.getView(), R.id.btn_ensure);

        // The trade screen finishes itself after a successful order, so its finishing marks the
        // end of the round trip.
        waitUntil(activity::isFinishing);
        assertEquals("现货黄金 10元 订货成功", toast());
        MarketModule.Order order = market().orders(user.userId, false).get(0);
        assertEquals(2, order.count);
        assertEquals(1, order.direction);
        // A balance of 1000 less the 20 shown as the amount would leave 980. The further 2 is
        // charged on top of the amount.
        assertEquals(978, user.balance, 0.001);
    }

    /** Lots typed are held between 1 and the most the server allows; a coupon fits only its own lots. */
    @Test
    public void lotsStayWithinLimitsAndCouponsFitTheirLots() throws Exception {
        // With a zero balance this test stays inside the dialog and never places an order.
        trader(0);
        RankingInfo product = ranking(101);
        List<CouponInfo> coupons = Arrays.asList(Exchange.GSON.fromJson(
                "{\"couponId\":\"C9\",\"couponType\":1,\"faceValue\":20}", CouponInfo.class));
        // Built directly, not through the trade screen. The arguments are one 20-lot coupon, the
        // quick picks 1, 5, 10, 20 and 50, and 30 as the most lots.
        TradeFragment dialog = TradeFragment.newInstance(product, TradeType.BUY, new ArrayList<>(coupons),
                new ArrayList<>(Arrays.asList(1, 5, 10, 20, 50)), 30);
        dialog.show(open(AppCompatActivity.class, new Intent()).getSupportFragmentManager(), "trade");
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getView();
        EditText quantity = view.findViewById(R.id.btn_price_customer);
        assertEquals("20", text(view, R.id.btn_price200));
        assertEquals(2, ((ViewGroup) view.findViewById(R.id.btn_price200).getParent()).getChildCount());
        quantity.setText("0");
        // Zero lots are raised to the minimum of 1.
        assertEquals("1", quantity.getText().toString());
        quantity.setText("45");
        // 45 lots are cut to the limit of 30.
        assertEquals("30", quantity.getText().toString());
        // 30 lots at 8.8 give 264.00.
        assertEquals("264.00", text(view, R.id.tv_amount));
        // cleared: the quick pick chosen last counts again
        quantity.setText("");
        assertTrue(view.findViewById(R.id.btn_price10).isSelected());
        // With the field empty, the amount comes from the quick pick that is selected:
        // btn_price10, which gives one lot at 8.8.
        assertEquals("8.80", text(view, R.id.tv_amount));

        click(view, R.id.btn_price200);
        SwitchButton coupon = view.findViewById(R.id.switch_button);
        // Picking 20 lots matches the coupon, so it is offered.
        assertEquals("有20手优惠券可用", text(view, R.id.tv_use_coupon_count));
        coupon.toggle(false);
        // With the coupon on, the 20 lots cost nothing.
        assertEquals("0.00", text(view, R.id.tv_amount));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_use_ticket).getVisibility());
        // other lots: the coupon is taken off again
        quantity.setText("5");
        assertFalse(coupon.isEnabled());
        assertEquals(View.GONE, view.findViewById(R.id.tv_use_ticket).getVisibility());
        // 5 lots at 8.8 give 44.00. The coupon no longer fits, so it is switched off and disabled.
        assertEquals("44.00", text(view, R.id.tv_amount));
        assertEquals("无可用优惠券", text(view, R.id.tv_use_coupon_count));
        // cleared again: the 20-lot pick counts again, and its coupon with it
        quantity.setText("");
        assertEquals("有20手优惠券可用", text(view, R.id.tv_use_coupon_count));
        // The coupon becomes usable again without a new click on the 20 pick, because the pick's
        // selection outlived the typed quantity.
        assertTrue(coupon.isEnabled());
    }

    /** The confirm dialog shows its own product's live price and passes over pushes without it. */
    @Test
    public void confirmFollowsItsOwnProductsPrice() throws Exception {
        trader(0);
        // An empty coupon list keeps the coupon row out of this test.
        TradeFragment dialog = TradeFragment.newInstance(ranking(101), TradeType.BUY, new ArrayList<CouponInfo>(),
                new ArrayList<>(Arrays.asList(1, 5, 10, 20, 50)), 30);
        AppCompatActivity host = open(AppCompatActivity.class, new Intent());
        dialog.show(host.getSupportFragmentManager(), "trade");
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing ensure in the dialog opens the confirm dialog under the tag tradeConfirm.
        click(dialog.getView(), R.id.btn_ensure);
        final View confirm = host.getSupportFragmentManager().findFragmentByTag("tradeConfirm").getView();
        // a push of another product only (marked by its price), then the market's next full push
        Map<String, Object> other = market().quotation(301);
        // A last price of -1 cannot come from a real quote, so it marks this push where it shows
        // up.
        other.put("last", -1.0);
        market().send(null, "REAL_MARKET", Exchange.GSON.toJson(Collections.singletonList(other)));
        // Once the cache holds -1 for product 301, the marked push has been delivered to every
        // listener, the confirm dialog included.
        waitUntil(() -> QuotationManager.getInstance().getCache().get(301).getLast() == -1.0);
        waitUntil(() -> QuotationManager.getInstance().getCache().get(301).getLast() != -1.0
                && !text(confirm, R.id.tv_last_price).isEmpty());
        // A positive price proves that the confirm for product 101 never showed the -1 that
        // belonged to product 301.
        assertTrue(Double.parseDouble(text(confirm, R.id.tv_last_price)) > 0);
    }

    /** A product and a trade's params keep every field when Android parcels them (saved state, other processes). */
    @Test
    public void productAndTradeParamsSurviveParceling() {
        // The JSON carries the close both as the string closeprice and as the number closePrice.
        // Both getters are checked after the round trip, so each form has to survive parcelling.
        RankingInfo product = Exchange.GSON.fromJson("{\"productId\":\"101\",\"quoteName\":\"AG\",\"ticketId\":\"T1\","
                + "\"closeprice\":\"3600.5\",\"closePrice\":3600.5,\"saleTips\":\"预计发货:明天\"}", RankingInfo.class);
        // The checked flag is set after parsing, so a field that only the app sets is also
        // covered.
        product.setIschecked(true);
        RankingInfo productBack = parceled(product, RankingInfo.CREATOR);
        assertEquals("AG", productBack.getQuoteName());
        assertEquals("T1", productBack.getTicketId());
        assertEquals("3600.5", productBack.getClosePrice());
        assertTrue(productBack.isIschecked());
        assertEquals(3600.5, productBack.getClose(), 0);
        assertEquals("预计发货:明天", productBack.getSaleTips());

        TradeParams params = new TradeParams();
        params.type = TradeType.SELL;
        params.quantity = 2;
        params.close = 3600.5;
        TradeParams paramsBack = parceled(params, TradeParams.CREATOR);
        assertEquals(TradeType.SELL, paramsBack.type);
        assertEquals(2, paramsBack.quantity);
        assertEquals(3600.5, paramsBack.close, 0);
    }

    /**
     * Does the same write and read round trip that Android does for saved state and intents, but
     * in one process.
     */
    private static <T extends Parcelable> T parceled(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // The parcel has to be rewound after writing. Otherwise the creator would start reading at
        // the end of the data.
        parcel.setDataPosition(0);
        T back = creator.createFromParcel(parcel);
        // Recycling returns the parcel to Android's pool. The object already read does not depend
        // on it.
        parcel.recycle();
        return back;
    }

    /** An account that may not trade sees no trade buttons, and buying leads to the notice. */
    @Test
    public void accountThatMayNotTradeIsSentToTheNotice() throws Exception {
        trader(0);
        UserInfo info = SessionManager.getDefault().getUser();
        // Sets userType to 10 on the session's user by reflection, before the screen opens, so the
        // screen reads it on creation.
        ReflectionHelpers.setField(info, "userType", 10);
        TradeActivity activity = open(TradeActivity.class, tradeIntent(ranking(101)));
        View root = activity.getWindow().getDecorView();
        assertEquals(View.GONE, root.findViewById(R.id.ll_bottom).getVisibility());
        // The click goes to the buy button even though its bar is hidden. The test expects the
        // notice to open, not an order dialog.
        click(root, R.id.btn_buy);
        Intent notice = nextStarted(activity);
        assertEquals(NotAllowActivity.class.getName(), notice.getComponent().getClassName());
        // The notice is opened from the recorded intent, and its text has to mention trading (交易).
        assertTrue(text(open(NotAllowActivity.class, notice).getWindow().getDecorView(), R.id.tv_not_allow).contains("交易"));
    }
}
