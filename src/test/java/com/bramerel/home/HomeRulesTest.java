package com.bramerel.home;

import android.view.View;

import com.bramerel.ebec.welcome.FirstBuyGuideActivity;

import org.junit.Test;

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
}
