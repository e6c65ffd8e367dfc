package com.bramerel.home;

import android.os.Looper;
import android.view.View;

import com.bramerel.ebec.welcome.FirstBuyGuideActivity;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.StubServer;
import com.bramerel.stub.UserModule;

import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeRulesTest extends HomeTest {

    /**
     * A push reaches a screen by the types its filter names: the first-buy screen, which asks for
     * order results (WS_RSP_TYPE_OPEN) besides prices, shows a failed order's message.
     */
    @Test
    public void orderPushesReachTheFirstBuyFilter() throws Exception {
        signIn();
        final View root = start(FirstBuyGuideActivity.class).getWindow().getDecorView();
        waitUntil(() -> text(root, com.bramerel.pay.R.id.tv_last_price).startsWith("¥"));
        market().send(null, "WS_RSP_TYPE_OPEN", "{\"code\":\"CODE_CREATE_FAIL\",\"msg\":\"余额不足\"}");
        waitUntil(() -> "订货失败，余额不足".equals(toast()));
    }

    /**
     * The first buy places one order whatever the number of coupons of face value 1, says so when
     * there is none, and without its product (the list failed) takes no tap.
     */
    @Test
    public void firstBuyOrdersOnceByOneCoupon() throws Exception {
        AccountModule.User user = signIn();
        users().grantCoupon(user.userId, 1, 1, 60 * 60 * 1000L);
        buyNow(start(FirstBuyGuideActivity.class));
        waitUntil(() -> !market().orders(user.userId, false).isEmpty());
        settle();
        assertEquals(1, market().orders(user.userId, false).size());

        AccountModule.User none = signIn();
        for (UserModule.Coupon coupon : users().coupons(none.userId)) {
            users().useCoupon(none.userId, coupon.couponId);
        }
        buyNow(start(FirstBuyGuideActivity.class));
        waitUntil(() -> "暂无可用的优惠券".equals(toast()));

        String path = "api.example/adgox/cbclient/api/index";
        StubServer.Handler real = server().route(path, ex -> new MockResponse().setResponseCode(500));
        try {
            int coupons = requests("coupon/use/query");
            View root = start(FirstBuyGuideActivity.class).getWindow().getDecorView();
            click(root.findViewById(com.bramerel.crossboarder.R.id.img_chart));
            click(root.findViewById(com.bramerel.pay.R.id.btn_buy));
            click(root.findViewById(com.bramerel.crossboarder.R.id.btn_buy_now));
            settle();
            assertEquals(coupons, requests("coupon/use/query"));
        } finally {
            server().route(path, real);
        }
    }

    /** Lets the app take the answers that are on their way. */
    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /** Waits for the 8.8 product, then buys it. */
    private static void buyNow(FirstBuyGuideActivity firstBuy) throws Exception {
        final View root = firstBuy.getWindow().getDecorView();
        waitUntil(() -> text(root, com.bramerel.pay.R.id.tv_price).equals("¥8.8元/件"));
        click(root.findViewById(com.bramerel.pay.R.id.btn_buy));
        click(root.findViewById(com.bramerel.crossboarder.R.id.btn_buy_now));
    }
}
