/*
 * Tests of the price alert screen for the first market group, run against the server modules.
 * open() starts the screen with that group's close and last price and waits for the product name
 * and a live price. The price read from the screen is the reference both tests judge bounds
 * against: one saves an upper bound above it, the other checks each refusal before anything is
 * sent.
 */
package com.bramerel.home;

import android.content.Intent;
import android.view.View;

import com.bramerel.ebec.home.R;
import com.bramerel.ebec.home.pirceFloat.PriceFloatActivity;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.Exchange;
import com.bramerel.stub.HomeModule;
import com.bramerel.stub.MarketModule;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PriceFloatTest extends HomeTest {

    /** The alert page of the first group, once the stand-in named it and its live price came. */
    private static View open() throws Exception {
        // Extras taken from the first group on the server; the page must then replace the last
        // price with a live one.
        MarketModule.Group group = market().groups().get(0);
        Intent intent = new Intent().putExtra("stairPosition", 0).putExtra("close", group.preClose)
                .putExtra("last", group.last()).putExtra("name", "?");
        final View root = start(PriceFloatActivity.class, intent).getWindow().getDecorView();
        final String first = text(root, R.id.tv_price_new);
        // A changed price text shows that a live quote has arrived, not just the value passed in
        // the intent.
        waitUntil(() -> text(root, R.id.tv_product_name).equals("AG") && !text(root, R.id.tv_price_new).equals(first));
        return root;
    }

    private static double price(View root) {
        return Double.parseDouble(text(root, R.id.tv_price_new));
    }

    @Test
    public void alertAboveLivePriceIsSaved() throws Exception {
        AccountModule.User user = signIn();
        final View root = open();
        // a push of another group's product only leaves the page's price as it was
        Map<String, Object> other = market().quotation(301);
        other.put("last", -1.0);
        market().send(null, "REAL_MARKET", Exchange.GSON.toJson(Collections.singletonList(other)));
        // Waiting for the cache proves the push was processed before the page's price is checked.
        waitUntil(() -> QuotationManager.getInstance().getCache().get(301).getLast() == -1.0);
        assertTrue(price(root) > 0);
        // Rounds and adds 50, so the bound is clearly above the live price: 4210.6 gives "4261".
        String top = String.valueOf(Math.round(price(root)) + 50);
        type(root, R.id.et_price_up, top);
        type(root, R.id.et_price_down, "");
        click(root.findViewById(R.id.tv_confirm));
        waitUntil(() -> "设置成功".equals(toast()));
        // The saved alert is read back from the server module's list for this user.
        HomeModule.PriceAlert alert = home().priceAlerts.get(String.valueOf(user.userId)).get(1);
        assertEquals(Double.valueOf(top), alert.topPrice);
        assertNull(alert.lowPrice);
        // After a successful save the upper field is cleared.
        assertEquals("", text(root, R.id.et_price_up));
    }

    /** A bound on the wrong side of the live price, none at all, or no number, is refused before sending. */
    @Test
    public void boundsOnTheWrongSideAreRefused() throws Exception {
        AccountModule.User user = signIn();
        View root = open();
        // The live price itself: an upper bound must be strictly above it and a lower bound
        // strictly below, so equality is refused.
        String at = String.valueOf(price(root));
        // In order: upper equal to the price, lower equal to it, both empty, and "." which is not
        // a number; each maps to the toast at the same index.
        String[][] cases = {{at, ""}, {"", at}, {"", ""}, {".", ""}};
        String[] toasts = {"设置的价格上限应该高于现价", "设置的价格下限应该低于现价", "请至少输入一个价格", "请输入正确的价格"};
        for (int i = 0; i < cases.length; i++) {
            type(root, R.id.et_price_up, cases[i][0]);
            type(root, R.id.et_price_down, cases[i][1]);
            click(root.findViewById(R.id.tv_confirm));
            assertEquals(toasts[i], toast());
        }
        // None of the refused cases reached the server, so this user has no alert list.
        assertTrue(home().priceAlerts.get(String.valueOf(user.userId)) == null);
    }
}
