package com.bramerel.social;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bramerel.stub.FollowModule;
import com.bramerel.stub.MarketModule;
import com.bramerel.test.StandInTest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * What the welfare, follow and moments tests share: the follow module, closed orders as the market
 * would hold them, and the rows of a list laid out in full.
 */
public abstract class SocialTest extends StandInTest {

    protected static FollowModule follow() {
        return server().module(FollowModule.class);
    }

    /** An order of one lot of product 101 (one yuan a point), bought up and closed with that profit. */
    protected static MarketModule.Order closedOrder(int userId, double profit, long sellTime) {
        MarketModule.Order order = held(userId, 101, 1, 1, 3600);
        order.addTime = sellTime - 60 * 60 * 1000L;
        order.closed = true;
        order.status = 1;
        order.sellPrice = order.buyPrice + profit;
        order.sellTime = sellTime;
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
    protected static List<View> rows(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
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
}
