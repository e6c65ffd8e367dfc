/*
 * Tests the bill screen against fund records added on the local server. One test checks paging of
 * 20 records at a time, with a load-more row and loading when the list end is reached. The other
 * checks that records come newest first under one date header per day. Helpers open the screen and
 * wait for rows, count adapter rows by ViewType, and read laid-out rows as text.
 */
package com.bramerel.funds;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bramerel.order.R;
import com.bramerel.order.bill.BillActivity;
import com.bramerel.order.bill.viewtype.ViewType;
import com.bramerel.stub.AccountModule;
import com.blankj.utilcode.utils.TimeUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class BillTest extends FundsTestSupport {

    /**
     * One hour in milliseconds, used to space the records in time.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private RecyclerView mList;

    /** The rows of the given kind, in order: for a date the header text, for an item "type money". */
    private List<String> rows(ViewType kind) {
        frame();
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = mList.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are matched by the enum's ordinal, so ViewType's order must match the adapter's
            // view type numbers.
            if (adapter.getItemViewType(i) != kind.ordinal()) {
                continue;
            }
            // A holder exists only for laid-out rows, so each row is scrolled to and a frame is
            // passed before it is read.
            mList.scrollToPosition(i);
            frame();
            RecyclerView.ViewHolder holder = mList.findViewHolderForAdapterPosition(i);
            rows.add(kind == ViewType.DATE ? ((TextView) holder.itemView).getText().toString()
                    : text(holder.itemView, R.id.tv_record_type) + " " + text(holder.itemView, R.id.tv_record_money));
        }
        return rows;
    }

    /**
     * Today at the given hour with minutes zeroed; seconds and milliseconds stay as they are now.
     */
    private static long todayAt(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis();
    }

    private void openBill() throws Exception {
        BillActivity bill = start(BillActivity.class);
        mList = bill.findViewById(R.id.recycler_view);
        // Waits for more than one row, so the first records have arrived.
        waitUntil(() -> mList.getAdapter().getItemCount() > 1);
    }

    private int count(ViewType kind) {
        int n = 0;
        for (int i = 0; i < mList.getAdapter().getItemCount(); i++) {
            n += mList.getAdapter().getItemViewType(i) == kind.ordinal() ? 1 : 0;
        }
        return n;
    }

    /** The bill lists fund records in and out, 20 a page, the next page when the list end shows. */
    @Test
    public void billPagesFundRecords() throws Exception {
        AccountModule.User user = signIn();
        for (int i = 0; i < 25; i++) {
            // Records go back one hour each from 22:00, even i being +100 deposits and odd i -50
            // withdrawals; i 0 to 22 fall today (22:00 down to 00:00) and i 23 and 24 yesterday,
            // hence two date headers.
            funds().addRecord(user.userId, i % 2 == 0 ? "充值" : "提现", i % 2 == 0 ? 100 : -50, todayAt(22) - i * HOUR);
        }
        openBill();
        frame();
        assertEquals(20, count(ViewType.ITEM));
        // the rows, and one more: the load-more row
        assertEquals(count(ViewType.DATE) + 20 + 1, mList.getAdapter().getItemCount());
        // Position 0 is the first date header, so positions 1 and 2 are the newest records: the
        // i=0 deposit and the i=1 withdrawal.
        RecyclerView.ViewHolder first = mList.findViewHolderForAdapterPosition(1);
        assertEquals("充值", text(first.itemView, R.id.tv_record_type));
        assertEquals("+100.00", text(first.itemView, R.id.tv_record_money));
        assertEquals("-50.00", text(mList.findViewHolderForAdapterPosition(2).itemView, R.id.tv_record_money));

        // At the list end the next page loads, and the one after it (empty) ends the paging.
        waitUntil(() -> {
            mList.scrollToPosition(mList.getAdapter().getItemCount() - 1);
            frame();
            // Once every row is a DATE or ITEM row, the load-more row is gone and paging has
            // ended.
            return count(ViewType.DATE) + count(ViewType.ITEM) == mList.getAdapter().getItemCount();
        });
        assertEquals(25, count(ViewType.ITEM));
        assertEquals(2, count(ViewType.DATE));
    }

    /** Records come newest first under one header a day, however they were made. */
    @Test
    public void recordsAreGroupedUnderTheirDay() throws Exception {
        AccountModule.User user = signIn();
        long today = todayAt(10);
        // Made out of order: two today (10:00 and 11:00) and two on the day two before (48 and 47
        // hours earlier, 10:00 and 11:00).
        funds().addRecord(user.userId, "充值", 300, today - 48 * HOUR);
        funds().addRecord(user.userId, "提现", -20, today);
        funds().addRecord(user.userId, "充值", 100, today - 47 * HOUR);
        funds().addRecord(user.userId, "提现", -80, today + HOUR);
        openBill();
        List<String> days = rows(ViewType.DATE);
        assertEquals(2, days.size());
        assertEquals(TimeUtils.millis2String(today, "yyyy年MM月dd日"), days.get(0));
        assertEquals(TimeUtils.millis2String(today - 48 * HOUR, "yyyy年MM月dd日"), days.get(1));
        List<String> items = rows(ViewType.ITEM);
        // Newest first within and across days: 11:00 and 10:00 today, then 11:00 and 10:00 two
        // days back.
        assertEquals("[提现 -80.00, 提现 -20.00, 充值 +100.00, 充值 +300.00]", items.toString());
    }
}
