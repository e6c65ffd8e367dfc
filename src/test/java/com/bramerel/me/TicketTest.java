package com.bramerel.me;

import android.view.View;

import com.bramerel.ebec.user.ticket.TicketActivity;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.UserModule;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class TicketTest extends MeTest {

    /** Usable coupons and the used or expired ones, each in its list. */
    @Test
    public void ticketsListValidAndUsedCoupons() throws Exception {
        AccountModule.User user = signIn();
        UserModule.Coupon used = users().grantCoupon(user.userId, 1, 5, 24 * 60 * 60 * 1000L);
        users().useCoupon(user.userId, used.couponId);
        users().grantCoupon(user.userId, 1, 10, -1);

        TicketActivity screen = start(TicketActivity.class);
        View root = screen.getWindow().getDecorView();
        // The first-buy coupon of a new account is usable; the used and the expired are not.
        waitUntil(() -> shows(root, "可用优惠券（1）") && shows(root, "已使用/已过期（2）"));
        assertTrue(shows(root, "交易体验券 · 可抵1手"));
        assertTrue(shows(root, "交易体验券 · 可抵10手"));
    }
}
