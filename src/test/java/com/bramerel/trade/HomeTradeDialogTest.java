/*
 * Drives the home tab's trade dialog end to end under Robolectric against the market, user and
 * account modules reached through the test base. It builds a ToTradeFragment over the XAG ranking
 * and clicks through product, lots and coupon. It confirms through the separate "tradeConfirm"
 * dialog, then checks the toast, the recorded order, the balance and the coupon. The show helper
 * returns only after the dialog holds a quotation, and confirm needs the dialog's view. The second
 * test stops price pushes and reopens them in its finally block, so later tests still get prices.
 */
package com.bramerel.trade;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramerel.ebec.home.R;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.totrade.ToTradeFragment;
import com.bramerel.model.CouponInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.TradeType;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.MarketModule;
import com.bramerel.stub.UserModule;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home tab's trade dialog: product, lots, coupon, confirm; a refusal shows the server's reason. */
public class HomeTradeDialogTest extends TradeTestBase {

    /**
     * Opens the dialog preselected on the product at index product of the XAG ranking, offering
     * lot choices 1, 5, 10, 20 and 50. It waits on the private lastPrices field because the
     * amounts shown depend on a quotation having arrived.
     */
    private ToTradeFragment show(AppCompatActivity home, int product, List<CouponInfo> coupons) throws Exception {
        ArrayList<ProductInfo> products = new ArrayList<ProductInfo>(ranking("XAG"));
        ToTradeFragment dialog = ToTradeFragment.newInstance(products, products.get(product), TradeType.BUY,
                new ArrayList<>(coupons), new ArrayList<>(Arrays.asList(1, 5, 10, 20, 50)), 30);
        dialog.show(home.getSupportFragmentManager(), "totrade");
        // the first quotation push has reached the dialog
        waitUntil(() -> ReflectionHelpers.getField(dialog, "lastPrices") != null);
        return dialog;
    }

    /**
     * Confirming takes two clicks: the dialog's own ensure button brings up a fragment tagged
     * "tradeConfirm", and that fragment's ensure button submits the order. The wait comes before
     * the lookup, so the cast and getView never see a missing fragment.
     */
    private static void confirm(AppCompatActivity home, View dialog) throws Exception {
        click(dialog, R.id.btn_ensure);
        waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("tradeConfirm") != null);
        DialogFragment confirm = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("tradeConfirm");
        click(confirm.getView(), R.id.btn_ensure);
    }

    @Test
    public void buysWithCouponThenShowsServerRefusal() throws Exception {
        AccountModule.User user = trader(200);
        // The last argument is one day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        UserModule.Coupon coupon = users().grantCoupon(user.userId, 1, 5, 24 * 60 * 60 * 1000L);
        // Fetches the coupons for product "102" through the app's own API, so the dialog is handed
        // exactly what the server offers; 102 is also the product the order is later checked
        // against.
        List<CouponInfo> coupons = ApiFactory.getInstance().getTradeApi().getValidCouponList("102").blockingFirst();
        AppCompatActivity home = open(AppCompatActivity.class, new android.content.Intent());

        // next product (100 元 silver), 5 lots, paid by the 5-lot coupon
        ToTradeFragment dialog = show(home, 0, coupons);
        View view = dialog.getView();
        click(view, R.id.iv_right);
        click(view, R.id.btn_price50);
        // 500.00 is 5 lots at 100 each, before any coupon is applied.
        assertEquals("500.00", text(view, R.id.tv_amount));
        assertEquals("有5手优惠券可用", text(view, R.id.tv_use_coupon_count));
        ((SwitchButton) view.findViewById(R.id.switch_button)).toggle(false);
        // With the coupon on, it covers all 5 lots, so nothing is left to pay.
        assertEquals("0.00", text(view, R.id.tv_amount));
        confirm(home, view);
        waitUntil(() -> "现货白银 100元 订货成功".equals(toast()));
        MarketModule.Order order = market().orders(user.userId, false).get(0);
        assertEquals(102, order.product.productId);
        assertEquals(5, order.count);
        // The balance stays at 200 because the coupon paid for the whole order.
        assertEquals(200, user.balance, 0);
        assertTrue(coupon.used);

        // the balance the dialog loaded is gone by the time the order is matched
        dialog = show(home, 0, new ArrayList<CouponInfo>());
        // The balance is lowered only after the dialog has loaded, so the dialog still lets the
        // order through and the refusal has to come from the server.
        user.balance = 5;
        confirm(home, dialog.getView());
        waitUntil(() -> "买涨订货失败，账户余额不足".equals(toast()));
        // The refused order adds nothing: still only the first order, and the balance is untouched
        // at 5.
        assertEquals(1, market().orders(user.userId, false).size());
        assertEquals(5, user.balance, 0);
    }

    /**
     * Opened on a later product before the first price push: the arrows start from that product,
     * confirm shows the product's own last price, and fresh home list prices reach its rows.
     */
    @Test
    public void laterProductBeforeFirstPriceUpdate() throws Exception {
        signIn();
        // no price pushes from here on; one already on its way is let in first
        market().setOpen(false);
        try {
            Thread.sleep(300);
            AppCompatActivity home = open(AppCompatActivity.class, new android.content.Intent());
            ArrayList<ProductInfo> products = new ArrayList<ProductInfo>(ranking("XAG"));
            // Preselects index 1 and waits only for the view, not for lastPrices, because no push
            // will arrive.
            ToTradeFragment dialog = ToTradeFragment.newInstance(products, products.get(1), TradeType.BUY,
                    new ArrayList<CouponInfo>(), new ArrayList<>(Arrays.asList(1, 5, 10, 20, 50)), 30);
            dialog.show(home.getSupportFragmentManager(), "totrade");
            waitUntil(() -> dialog.getView() != null);
            View view = dialog.getView();
            assertEquals("100.00", text(view, R.id.tv_amount));
            click(view, R.id.iv_left);
            // The left arrow steps back from index 1 to index 0, so the amount changes to that
            // product's 8.80.
            assertEquals("8.80", text(view, R.id.tv_amount));

            click(view, R.id.btn_ensure);
            waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("tradeConfirm") != null);
            DialogFragment confirm = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("tradeConfirm");
            // With no push received, the confirm dialog must fall back on the ranking's own last
            // price for product 0.
            assertEquals(String.valueOf(products.get(0).getLastPrice()), text(confirm.getView(), R.id.tv_last_price));
            // Cancelling leaves the trade dialog open, so its rows can be checked next.
            click(confirm.getView(), R.id.btn_cancel);

            ArrayList<ProductInfo> fresh = new ArrayList<ProductInfo>(ranking("XAG"));
            // Raising the price by 1 makes the expected row text differ from anything the list
            // showed before.
            fresh.get(0).setLastPrice(products.get(0).getLastPrice() + 1);
            dialog.notifychange(fresh);
            RecyclerView rows = view.findViewById(R.id.recyclerView);
            // findViewHolderForAdapterPosition finds only holders that have been laid out, so the
            // list is measured and laid out at a 1080-pixel width first.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            rows.layout(0, 0, 1080, rows.getMeasuredHeight());
            assertEquals("￥" + fresh.get(0).getLastPrice(),
                    text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_price));
        } finally {
            // Runs even when an assertion fails, so later tests still receive price pushes.
            market().setOpen(true);
        }
    }
}
