/*
 * Checks the app's home tab and the shipment list page against the stub market and account
 * servers. Most tests open HomeActivity, take the fragment on page 0 and wait for its lists to
 * fill before clicking. Each click's result is read back from the next started intent, a fragment
 * tag, the shown dialog or the pager's current page. Two tests reroute a server path, one to fail
 * and one to a list they change, and restore it in finally because later tests share the server.
 * Counting INDEX requests shows whether a pull-to-refresh really sent a new index request.
 */
package com.bramerel.home;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bramerel.ebec.guide.NewHandActivity;
import com.bramerel.ebec.home.HomeActivity;
import com.bramerel.ebec.home.R;
import com.bramerel.ebec.home.index.HomeIndexAdapterModel;
import com.bramerel.ebec.home.index.HomeIndexFragment;
import com.bramerel.ebec.home.newIndex.NewHomeIndexFragment;
import com.bramerel.ebec.home.pirceFloat.PriceFloatActivity;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.totrade.ToTradeFragment;
import com.bramerel.ebec.user.message.MessageActivity;
import com.bramerel.ebec.user.ticket.TicketActivity;
import com.bramerel.ebec.web.WebViewActivity;
import com.bramerel.model.HomeIndexInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.module.stock.simple.SimpleStockFragment;
import com.bramerel.pay.recharge.RechargeActivity;
import com.bramerel.product.KLineActivity;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.Exchange;
import com.bramerel.stub.MarketModule;
import com.bramerel.widget.CommonRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeIndexTest extends HomeTest {

    /**
     * INDEX, with its method, is the form passed to requests(); INDEX_PATH, without the method, is
     * the form passed to route().
     */
    private static final String INDEX = "POST api.example/adgox/cbclient/api/index/products";
    private static final String INDEX_PATH = "api.example/adgox/cbclient/api/index/products";
    private static final String SHIPMENTS = "api.example/adgox/cbclient/api/longhui/product/query";

    /** The home tab: groups, products, moving prices, the account lines, help, service, guide, refresh. */
    @Test
    public void homeTabShowsGroupsProductsAndAccount() throws Exception {
        AccountModule.User user = signIn();
        user.balance = 1234.5;
        // The order is held on group 102 at 10 below the last price, so tv_order must show that
        // order's own profit.
        MarketModule.Order order = held(user.userId, 102, 1, 2, market().group(102).last() - 10);
        HomeActivity main = openMain();
        final View root = page(main, 0).getView();
        final RecyclerView groups = root.findViewById(R.id.recyclerView);
        final RecyclerView products = root.findViewById(R.id.recyclerView2);
        // The stub serves four groups, and three products for the first group; the item indexes
        // used later assume these counts.
        waitUntil(() -> groups.getAdapter().getItemCount() == 4 && products.getAdapter().getItemCount() == 3);
        assertEquals("AG", text(item(groups, 0), R.id.tv_commodity_name));
        assertEquals("现货白银 8.8元", text(item(products, 0), R.id.tv_product_name));
        final String price = text(item(groups, 0), R.id.tv_commodity_price);
        // Prices move, so the test only needs the first group's shown price to change from its
        // first value, not to reach a given value.
        waitUntil(() -> !text(item(groups, 0), R.id.tv_commodity_price).equals(price));
        waitUntil(() -> root.findViewById(R.id.iv_new).getBackground() instanceof AnimationDrawable
                && server().log().contains("GET app.example/adgox/img/banner2.png"));
        // 1234.5 is shown as 1234.50元, with two decimals and the currency suffix.
        waitUntil(() -> text(root, R.id.tv_balance).equals("1234.50元") && text(root, R.id.tv_coupon).equals("1张"));
        // The regex allows an optional sign and requires exactly two decimals, and the value must
        // lie within 0.001 of the order's profit.
        waitUntil(() -> text(root, R.id.tv_order).matches("[+-]?\\d+\\.\\d\\d")
                && Math.abs(Double.parseDouble(text(root, R.id.tv_order)) - order.profit()) < 0.001);

        // Tapping the second group swaps the product list at once and puts a SimpleStockFragment
        // under the tag "stock".
        click(item(groups, 1));
        assertEquals("现货铂金 10元", text(item(products, 0), R.id.tv_product_name));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("stock") instanceof SimpleStockFragment);

        click(root.findViewById(R.id.tv_help));
        // The help dialog's text is the first help text followed by a newline.
        assertEquals(home().helpTexts.get(0) + "\n",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.bramerel.product.R.id.tv_help));
        click(root.findViewById(R.id.tv_customer_service));
        // The tv_wx1 button copies the first service code to the clipboard.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx1));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(home().wxCode1, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(root.findViewById(R.id.tv_guide));
        assertEquals(NewHandActivity.class.getName(), started(main));
        click(root.findViewById(R.id.ll_ddxt));
        assertEquals(WebViewActivity.class.getName(), started(main));

        // Counting index requests before the refresh lets the wait tell a new request apart from
        // the earlier load.
        final int loads = requests(INDEX);
        ((CommonRefreshLayout) root.findViewById(R.id.refresh_layout)).autoRefresh();
        waitUntil(() -> requests(INDEX) > loads);
    }

    /** The home tab's buttons: sell and buy open the trade dialog, an order leads to the orders tab. */
    @Test
    public void homeTabButtonsLeadOn() throws Exception {
        AccountModule.User user = signIn();
        user.balance = 100;
        HomeActivity main = openMain();
        final View root = page(main, 0).getView();
        final RecyclerView products = root.findViewById(R.id.recyclerView2);
        waitUntil(() -> products.getAdapter().getItemCount() == 3);
        final FragmentManager fragments = main.getSupportFragmentManager();

        click(root.findViewById(R.id.tv_sell));
        waitUntil(() -> fragments.findFragmentByTag("totrade") != null);
        ToTradeFragment trade = (ToTradeFragment) fragments.findFragmentByTag("totrade");
        assertEquals("SELL", trade.getArguments().getString("type"));
        // The sell dialog is dismissed and its removal awaited, so the dialog found next under the
        // same tag is the new buy dialog.
        trade.dismissAllowingStateLoss();
        waitUntil(() -> fragments.findFragmentByTag("totrade") == null);
        click(root.findViewById(R.id.tv_buy));
        waitUntil(() -> fragments.findFragmentByTag("totrade") != null);
        final ToTradeFragment buy = (ToTradeFragment) fragments.findFragmentByTag("totrade");
        assertEquals("BUY", buy.getArguments().getString("type"));
        // the dialog takes an order once the first prices have reached it
        waitUntil(() -> ReflectionHelpers.getField(buy, "lastPrices") != null);
        // Confirming the buy opens tradeConfirm. Confirming that places the order and moves the
        // pager to page 3, where the new order is on product 101.
        click(buy.getView().findViewById(R.id.btn_ensure));
        waitUntil(() -> fragments.findFragmentByTag("tradeConfirm") != null);
        click(fragments.findFragmentByTag("tradeConfirm").getView().findViewById(R.id.btn_ensure));
        final ViewPager pages = main.findViewById(R.id.container);
        waitUntil(() -> pages.getCurrentItem() == 3);
        assertEquals(101, market().orders(user.userId, false).get(0).product.productId);

        click(root.findViewById(R.id.tv_float));
        Intent alert = nextStarted(main);
        assertEquals(PriceFloatActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("AG", alert.getStringExtra("name"));
        click(root.findViewById(R.id.btn_recharge));
        assertEquals(RechargeActivity.class.getName(), started(main));
        click(root.findViewById(R.id.lin_coupon));
        assertEquals(TicketActivity.class.getName(), started(main));
        click(root.findViewById(R.id.iv_xiaoxi));
        assertEquals(MessageActivity.class.getName(), started(main));
        click(root.findViewById(R.id.img_full_screen));
        assertEquals(KLineActivity.class.getName(), started(main));
        // The tab bar's first child brings the home page back before lin_order is tapped. Its
        // started intent is delivered back to the activity, so the pager move to page 3 must come
        // from the app's own handling.
        click(((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(0));
        click(root.findViewById(R.id.lin_order));
        deliver(nextStarted(main));
        assertEquals(3, pages.getCurrentItem());
    }

    /**
     * While the home index fails the taps wait for it and a pull-to-refresh ends with the
     * error; a group left out for lacking products shifts the price alert's group with it.
     */
    @Test
    public void homeTabWithoutIndexThenWithoutAGroup() throws Exception {
        signIn();
        // Every index request now answers SYSTEM_BUSY with the message 系统繁忙, until finally
        // restores the normal route.
        server().route(INDEX_PATH, ex -> Exchange.fail("SYSTEM_BUSY", "系统繁忙"));
        HomeActivity main;
        View root;
        try {
            main = openMain();
            root = page(main, 0).getView();
            final CommonRefreshLayout refresh = root.findViewById(R.id.refresh_layout);
            final int loads = requests(INDEX);
            refresh.autoRefresh();
            // Advancing the main looper by 100 ms on each poll lets posted and delayed main-thread
            // tasks run. The wait ends only when a new request has been sent and the refresh has
            // stopped.
            waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return requests(INDEX) > loads && !refresh.isRefreshing();
            });
            assertEquals("系统繁忙", toast());
            // Without index data the buy, sell and price alert taps do nothing: no trade dialog
            // appears and no activity starts.
            click(root.findViewById(R.id.tv_buy));
            click(root.findViewById(R.id.tv_sell));
            click(root.findViewById(R.id.tv_float));
            assertNull(main.getSupportFragmentManager().findFragmentByTag("totrade"));
            assertNull(nextStarted(main));
        } finally {
            // Restoring the route in finally keeps a failed assertion from leaving the index
            // failing for later tests.
            home().register(server());
        }

        // The index is fetched directly and the first group's products are cleared before the data
        // reaches the fragment, so that group is left out and 4 groups become 3.
        HomeIndexInfo info = ApiFactory.getInstance().getProductApi().getHomeIndexInfos().blockingFirst();
        info.getIndexDetailDtoList().get(0).getChild().clear();
        ((NewHomeIndexFragment) page(main, 0)).onLoadHomeIndexData(info);
        RecyclerView groups = root.findViewById(R.id.recyclerView);
        assertEquals(3, groups.getAdapter().getItemCount());
        // Row 1 is now the group that came third, so the alert carries AU and the previous close
        // of market group 3.
        click(item(groups, 1));
        click(root.findViewById(R.id.tv_float));
        Intent alert = nextStarted(main);
        assertEquals("AU", alert.getStringExtra("name"));
        assertEquals(market().group(3).preClose, alert.getDoubleExtra("close", 0), 0);
    }

    /**
     * The shipment list home page (HomeIndexFragment): a product's trade opens on its own
     * shipment's products; a reload down to one shipment redraws the list under the open dialog.
     */
    @Test
    public void shipmentPageTradesTheTappedShipment() throws Exception {
        signIn();
        // Two shipments built from the ranking lists of the XAG and XPT areas.
        final Map<String, Object> silver = shipment("XAG");
        final Map<String, Object> platinum = shipment("XPT");
        // The route reads this live list on every request, so removing silver later changes the
        // next answer without rerouting.
        final List<Map<String, Object>> shipments = new CopyOnWriteArrayList<>(Arrays.asList(silver, platinum));
        server().route(SHIPMENTS, ex -> Exchange.ok(shipments));
        try {
            final HomeIndexFragment page = HomeIndexFragment.newInstance();
            Host host = host(page);
            final RecyclerView list = page.getView().findViewById(R.id.snackbar_action);
            // The fragment's private row list is read by reflection, and the wait below watches
            // that same list object fill.
            final List<HomeIndexAdapterModel> rows = ReflectionHelpers.getField(page, "mDataModels");
            // banner, header, then each shipment (its row first) with its products
            waitUntil(() -> rows.size() == 9 && rows.get(3).getShipmentIndex() == 2
                    && ReflectionHelpers.getField(page, "mLastPriceInfoList") != null);
            // Row 3 is a product row of the first shipment, silver. The dialog is offered that
            // shipment's three products, with group 1's previous close as text.
            click(item(list, 3));
            ToTradeFragment trade = (ToTradeFragment) host.getSupportFragmentManager().findFragmentByTag("totrade");
            ArrayList<ProductInfo> offered = trade.getArguments().getParcelableArrayList("list");
            assertEquals(3, offered.size());
            assertEquals("现货白银 8.8元", offered.get(0).getName());
            assertEquals(String.valueOf(market().group(1).preClose), offered.get(0).getClosePrice());

            shipments.remove(silver);
            ((CommonRefreshLayout) page.getView().findViewById(R.id.tv_unit)).autoRefresh();
            // Removing one shipment, its row plus three products, takes the rows from 9 to 5, and
            // row 3 then belongs to the platinum shipment.
            waitUntil(() -> rows.size() == 5);
            assertEquals("现货铂金 10元", text(item(list, 3), com.bramerel.crossboarder.R.id.iv_ad));
        } finally {
            // The shipments path goes back to a 404 answer, so later tests do not get these
            // shipments.
            server().route(SHIPMENTS, ex -> new MockResponse().setResponseCode(404));
        }
    }

    /** A shipment of an area's products, as the ranking list gives them. */
    private static Map<String, Object> shipment(String area) {
        // A LinkedHashMap keeps name, area and products in insertion order when the stub
        // serializes the shipment.
        Map<String, Object> shipment = new LinkedHashMap<>();
        shipment.put("name", area);
        shipment.put("area", area);
        // products holds the area's ranking list, fetched on the calling thread with
        // blockingFirst.
        shipment.put("products", ApiFactory.getInstance().getTradeApi().getRankingList(area).blockingFirst());
        return shipment;
    }
}
