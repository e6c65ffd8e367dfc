/*
 * Exercises the order tab and the order detail screen against the market module's held orders and
 * the live quotation cache. The tab test follows the held order's profit push by push,
 * unsubscribes it, then opens its closed record. The detail test sets a 10% stop-profit, opens the
 * trend dialog and delivers through the settlement screen. Both settlement and the address are
 * answered by hand-made activity results. The last test leaves the detail screen while a limit
 * request is answered. It then lets the main looper run, so the late answer arrives at a destroyed
 * screen.
 */
package com.bramerel.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.model.AddressInfo;
import com.bramerel.model.OrderInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.stock.basic.MinuteChart;
import com.bramerel.order.R;
import com.bramerel.order.detail.OrderDetailActivity;
import com.bramerel.order.list.IndexOrderFragment;
import com.bramerel.order.settlement.SettlementActivity;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.Exchange;
import com.bramerel.stub.MarketModule;
import com.rae.swift.Rx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order tab (held orders with live profit, unsubscribe, closed records) and an order's detail. */
public class OrdersTest extends TradeTestBase {

    /**
     * The latest pushed market price for a product, read from QuotationManager's cache.
     */
    private static double pushed(int productId) {
        return QuotationManager.getInstance().getCache().get(productId).getMarketPrice();
    }

    /** A sum of money as PriceTextView shows it. */
    private static String money(double value) {
        // Positive values get a "+", negative ones keep their own "-", and zero gets neither; the
        // US locale fixes the decimal point. For example, 12.5 gives "+12.50", -3 gives "-3.00"
        // and 0 gives "0.00".
        return (value > 0 ? "+" : "") + String.format(java.util.Locale.US, "%.2f", value);
    }

    private static View row(View root) {
        RecyclerView list = root.findViewById(R.id.rv_order);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Returns null until the first row has been laid out, so waits can poll on it.
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void orderTabFollowsProfitUnsubscribesAndShowsRecords() throws Exception {
        final AccountModule.User user = trader(100);
        // The buy price is 10 under group 1's last price, sent through formatPrice and back so it
        // carries the same rounding the screen shows.
        final double buy = Rx.parseDouble(Rx.formatPrice(market().group(1).last() - 10));
        final MarketModule.Order order = held(user.userId, 101, 1, 2, buy);
        IndexOrderFragment fragment = IndexOrderFragment.newInstance();
        host(fragment);
        final View root = fragment.getView();

        // the row and the total follow each push: (latest - bought) x 2 lots
        waitUntil(() -> row(root) != null && text(row(root), R.id.tv_latest_price_value).equals(Rx.formatPrice(pushed(101)))
                && text(root, R.id.tv_hold_profit).equals(money((pushed(101) - buy) * 2)));
        assertEquals(getString(R.string.current_price_order), text(row(root), R.id.tv_order_type));

        click(row(root), R.id.btn_unsubscribe);
        ShadowDialog.getLatestDialog().findViewById(R.id.rae_dialog_positive).performClick();
        waitUntil(() -> root.findViewById(R.id.tv_order_empty).getVisibility() == View.VISIBLE);
        assertTrue(order.closed);
        // The 0.011 tolerance allows for amounts rounded to cents.
        assertEquals(100 + 17.6 + order.profit(), user.balance, 0.011);

        click(root, R.id.tv_tab_record);
        waitUntil(() -> row(root) != null && text(root, R.id.tv_closed_profit).equals(money(order.profit())));
        row(root).performClick();
        Intent record = nextStarted(fragment.getActivity());
        // The record's detail is started with type 1.
        assertEquals(1, record.getIntExtra("type", 0));
        View detail = open(OrderDetailActivity.class, record).getWindow().getDecorView();
        // A closed order's detail hides its action buttons.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_btn).getVisibility());
        assertEquals(Rx.formatPrice(order.sellPrice), text(detail, R.id.tv_order_unsubscribe_amount));
    }

    @Test
    public void detailFollowsPriceSetsLimitShowsTrendAndDelivers() throws Exception {
        final AccountModule.User user = trader(0);
        // A held order on product 301, bought 5 above group 3's last price.
        final MarketModule.Order order = held(user.userId, 301, 2, 3, market().group(3).last() + 5);
        OrderInfo info = ApiFactory.getInstance().getOrderApi().getOrderList().blockingFirst().get(0);
        final OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("orderInfo", (android.os.Parcelable) info));
        final View root = detail.getWindow().getDecorView();
        // The detail shows the pushed price followed by the "元" unit.
        waitUntil(() -> text(root, R.id.tv_latest_price_value).equals(Rx.formatPrice(pushed(301)) + "元"));
        assertEquals(getString(R.string.settle_price_order), text(root, R.id.tv_order_type));
        // No stop-profit has been set yet.
        assertEquals("无", text(root, R.id.tv_rise));

        // stop-profit 10%: the edit row, one step up, confirm
        click(root, R.id.tv_up_reset);
        ((ViewGroup) root.findViewById(R.id.nb_up)).getChildAt(2).performClick();
        click(root, R.id.tv_up_confirm);
        waitUntil(() -> text(root, R.id.tv_rise).equals("10.0%"));
        assertEquals(10, order.topLimit);

        click(root, R.id.btn_price);
        // The trend dialog lives in the child fragment manager of the activity's first fragment,
        // under the tag "tag"; the wait ends once its minute chart holds data.
        waitUntil(() -> {
            DialogFragment trend = (DialogFragment) detail.getSupportFragmentManager().getFragments().get(0)
                    .getChildFragmentManager().findFragmentByTag("tag");
            return trend != null && ((MinuteChart) trend.getView().findViewById(R.id.chart_timeline)).getData() != null;
        });

        // pick-up: the settlement screen, an address picked from the address list, delivery
        click(root, R.id.btn_pick_up);
        Intent pickUp = nextStarted(detail);
        assertEquals(SettlementActivity.class.getName(), pickUp.getComponent().getClassName());
        final SettlementActivity settlement = open(SettlementActivity.class, pickUp);
        AddressInfo address = Exchange.GSON.fromJson("{\"id\":\"A7\",\"receiver\":\"张三\",\"region\":\"广东省 深圳市\","
                + "\"address\":\"南山区科技园1号\"}", AddressInfo.class);
        // Delivers the address as if the address list had answered REQ_ADDRESS.
        shadowOf(settlement).callOnActivityResult(AppRouter.REQ_ADDRESS, Activity.RESULT_OK, new Intent().putExtra("data", address));
        assertEquals("广东省 深圳市 南山区科技园1号", text(settlement.getWindow().getDecorView(), R.id.tv_address));
        click(settlement.getWindow().getDecorView(), R.id.btn_settlement);
        waitUntil(settlement::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settlement).getResultCode());
        // Delivery sets the order's status to 2.
        assertEquals(2, order.status);
        // The settlement result closes the detail screen.
        shadowOf(detail).callOnActivityResult(AppRouter.REQ_SETTLEMENT, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
    }

    /** A limit answered after the detail was left is only told; the gone screen is not touched. */
    @Test
    public void limitAnsweredAfterLeavingTheDetail() throws Exception {
        AccountModule.User user = trader(0);
        MarketModule.Order order = held(user.userId, 301, 2, 3, market().group(3).last() + 5);
        OrderInfo info = ApiFactory.getInstance().getOrderApi().getOrderList().blockingFirst().get(0);
        // Built through a controller, so the test can drive the activity's lifecycle itself.
        ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                        .putExtra("orderInfo", (android.os.Parcelable) info)).setup();
        View root = detail.get().getWindow().getDecorView();
        click(root, R.id.tv_up_reset);
        ((ViewGroup) root.findViewById(R.id.nb_up)).getChildAt(2).performClick();
        root.findViewById(R.id.tv_up_confirm).performClick();
        // A busy wait until the market module has applied the 10% limit; the 500 ms sleep after it
        // gives the answer time to be posted before the screen is destroyed.
        while (order.topLimit != 10) {
            Thread.sleep(10);
        }
        Thread.sleep(500);
        detail.pause().stop().destroy();
        // Runs the main-looper tasks queued so far, including the answer posted before the screen
        // was destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("调整成功", toast());
    }

    /**
     * Resolves a string resource through the Robolectric application.
     */
    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
