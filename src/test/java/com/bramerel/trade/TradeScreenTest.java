package com.bramerel.trade;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.bramerel.model.RankingInfo;
import com.bramerel.module.stock.basic.MinuteChart;
import com.bramerel.product.KLineActivity;
import com.bramerel.product.R;
import com.bramerel.product.detail.ProductDetailActivity;
import com.bramerel.product.trade.TradeActivity;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.MarketModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: a product's trade screen: quote, chart, detail and full screen, and a buy of a typed quantity. */
public class TradeScreenTest extends TradeTestBase {

    static Intent tradeIntent(RankingInfo product) {
        return new Intent().putExtra("productInfo", product).putExtra("saleTips", product.getSaleTips())
                .putExtra("estimateTime", product.getEstimateTime());
    }

    @Test
    public void showsQuoteAndChartAndBuysTypedQuantity() throws Exception {
        final AccountModule.User user = trader(1000);
        final int loads = server().log().size();
        final TradeActivity activity = open(TradeActivity.class, tradeIntent(ranking(301)));
        final View root = activity.getWindow().getDecorView();
        waitUntil(() -> root.findViewById(R.id.btn_buy).isEnabled()
                && ((MinuteChart) root.findViewById(R.id.chart_timeline)).getData() != null
                && server().log().subList(loads, server().log().size()).contains("POST api.example/adgox/cbclient/api/oauth/fund/query"));
        double preClose = market().group(3).preClose;
        assertEquals(com.rae.swift.Rx.formatPrice(preClose), text(root, R.id.tv_close));
        assertTrue(text(root, R.id.tv_time).startsWith("预计发货:"));

        click(root, R.id.btn_product_detail);
        Intent detail = nextStarted(activity);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        View detailRoot = open(ProductDetailActivity.class, detail).getWindow().getDecorView();
        assertEquals("10.00元", text(detailRoot, R.id.tv_price));
        click(root, R.id.img_full_screen);
        Intent kline = nextStarted(activity);
        assertEquals(KLineActivity.class.getName(), kline.getComponent().getClassName());
        assertEquals("301", kline.getStringExtra("productInfo"));

        // buy: a typed quantity is held to the server's most lots, then 2 lots
        click(root, R.id.btn_buy);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("trade");
        View view = dialog.getView();
        EditText quantity = view.findViewById(R.id.btn_price_customer);
        quantity.setText("500");
        assertEquals("100", quantity.getText().toString());
        quantity.setText("2");
        assertEquals("20.00", text(view, R.id.tv_amount));
        click(view, R.id.btn_ensure);
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tradeConfirm");
        assertEquals("2手", text(confirm.getView(), R.id.tv_quantity));
        click(confirm.getView(), R.id.btn_ensure);

        waitUntil(activity::isFinishing);
        assertEquals("现货黄金 10元 订货成功", ShadowToast.getTextOfLatestToast());
        MarketModule.Order order = market().orders(user.userId, false).get(0);
        assertEquals(2, order.count);
        assertEquals(1, order.direction);
        assertEquals(978, user.balance, 0.001);
    }
}
