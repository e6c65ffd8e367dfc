package com.bramerel.social;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.stub.MarketModule;
import com.bramerel.test.StandInTest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the welfare, follow and moments tests share: closed orders as the market would hold them,
 * and the rows of a list laid out in full.
 */
public abstract class SocialTest extends StandInTest {

    protected static MarketModule market() {
        return server().module(MarketModule.class);
    }

    /** An order of one lot of product 101 (one yuan a point), bought up and closed with that profit. */
    protected static MarketModule.Order closedOrder(int userId, double profit, long sellTime) {
        MarketModule.Order order = new MarketModule.Order();
        order.orderId = UUID.randomUUID().toString();
        order.userId = userId;
        order.product = market().product(101);
        order.direction = 1;
        order.count = 1;
        order.buyPrice = 3600;
        order.amount = order.product.price;
        order.fee = order.product.fee;
        order.addTime = sellTime - 60 * 60 * 1000L;
        order.closed = true;
        order.status = 1;
        order.sellPrice = order.buyPrice + profit;
        order.sellTime = sellTime;
        market().orders.add(order);
        return order;
    }

    /** Midnight today, moved by a number of days. */
    protected static long midnight(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    /** The list's rows, all laid out at once (as on a screen tall enough for them). */
    protected static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 200000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    /** The row whose text view shows the text, or null. */
    protected static View row(RecyclerView rv, int id, String text) {
        for (View row : rows(rv)) {
            if (text.equals(text(row, id))) {
                return row;
            }
        }
        return null;
    }

    /** The drawable resource an ImageView shows. */
    protected static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Hosts a fragment in a plain activity, as a tab of the home screen does. */
    protected static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = start(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Taps a view once the app has caught up (a tap right after another one is dropped). */
    protected static void click(View view) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        view.performClick();
    }

    protected static String started(android.app.Activity activity) {
        Intent intent = nextStarted(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
