package com.bramerel.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;


import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.MarketModule;
import com.bramerel.stub.TradeModule;
import com.bramerel.test.StandInTest;
import com.rae.swift.session.SessionManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the trade tests share: the screens they open are closed after each test (so nothing of
 * theirs keeps listening to the quotation socket), and the signed-in user's socket is bound as
 * the home screen binds it.
 */
public abstract class TradeTestBase extends StandInTest {

    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    protected static MarketModule market() {
        return server().module(MarketModule.class);
    }

    protected static TradeModule trade() {
        return server().module(TradeModule.class);
    }

    /** A signed-in user with a balance, whose quotation socket carries their trade results. */
    protected static AccountModule.User trader(double balance) {
        AccountModule.User user = signIn();
        user.balance = balance;
        TokenInfo token = SessionManager.getDefault().getUserToken();
        QuotationManager.getInstance().bindUserInfo(token.getAccessToken());
        return user;
    }

    /** Opens a screen and keeps it, to close it after the test. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type,
                intent.setClass(RuntimeEnvironment.getApplication(), type));
        mControllers.add(controller);
        return controller.setup().get();
    }

    /** Shows a fragment as the content of a plain screen. */
    protected AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = open(AppCompatActivity.class, new Intent());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The products of an area as the ranking list gives them to the app. */
    protected static List<RankingInfo> ranking(String area) {
        return ApiFactory.getInstance().getTradeApi().getRankingList(area).blockingFirst();
    }

    protected static RankingInfo ranking(int productId) {
        for (RankingInfo info : ranking("ALL")) {
            if (info.getProductId().equals(String.valueOf(productId))) {
                return info;
            }
        }
        throw new AssertionError("no product " + productId);
    }

    /** An open order held on the stand-in, as if bought a while ago at a price. */
    protected static MarketModule.Order held(AccountModule.User user, int productId, int direction, int count, double buyPrice) {
        MarketModule.Order order = new MarketModule.Order();
        order.orderId = String.valueOf(900000 + market().orders.size());
        order.userId = user.userId;
        order.product = market().product(productId);
        order.direction = direction;
        order.count = count;
        order.buyPrice = buyPrice;
        order.amount = order.product.price * count;
        order.fee = order.product.fee * count;
        order.addTime = System.currentTimeMillis() - 60000;
        market().orders.add(order);
        return order;
    }

    /** Taps a view; the tap handlers ignore a second tap until the main looper has run. */
    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : mControllers) {
            controller.pause().stop().destroy();
        }
    }
}
