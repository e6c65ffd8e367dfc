/*
 * Checks the arithmetic of price change and profit, and the ranking's sort orders. Board stands in
 * for the ranking view: the presenter reads its three sort fields and writes each loaded list into
 * shown. The sort test sets one column at a time and refreshes, then waits until ordered reports
 * the list in the wanted direction. The other tests build a ranking row or an OrderInfo from JSON
 * and check the formatted text, the colours and the profit values.
 */
package com.bramerel.trade;

import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;

import com.bramerel.model.Area;
import com.bramerel.model.OrderInfo;
import com.bramerel.model.PercentInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.product.R;
import com.bramerel.product.quotation.RankingAdapter;
import com.bramerel.product.quotation.RankingListContract;
import com.bramerel.product.quotation.RankingListPresenterImpl;
import com.bramerel.product.quotation.RankingViewHolder;
import com.bramerel.stub.Exchange;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The arithmetic of change and profit, and the ranking's sort orders. */
public class PriceRulesTest extends TradeTestBase {

    /** The ranking tab as its presenter sees it: the chosen sort and what it was shown. */
    public static class Board implements RankingListContract.View {
        /**
         * The sort choice per column, read by the presenter on each refresh; the test keeps at
         * most one column off "DEFAULT".
         */
        String price = "DEFAULT", rose = "DEFAULT", pay = "DEFAULT";
        /**
         * volatile, so a list written from any thread is seen by the polling check.
         */
        volatile List<RankingInfo> shown;

        @Override public String getPriceOrderBy() { return price; }
        @Override public String getRoseOrderBy() { return rose; }
        @Override public String getPayPriceOrderBy() { return pay; }
        @Override public Area getArea() { return Area.ALL; }
        @Override public void onLoadDataSuccess(List<RankingInfo> list) { shown = list; }
        @Override public void onLoadDataFailed(String message) { }
        @Override public void onLoadPercentFailed(String message) { }
        @Override public void onLoadPercentSuccess(PercentInfo percentInfo) { }
    }

    private interface Key {
        double of(RankingInfo info);
    }

    /**
     * order 1 means ascending and -1 descending: a compare result times order above 0 marks a pair
     * out of order. For example, [3, 5] with order -1 gives -1 × -1 = 1, so it is not ordered. A
     * null list, or one with fewer than two rows, counts as not ordered.
     */
    private static boolean ordered(List<RankingInfo> list, Key key, int order) {
        for (int i = 1; list != null && i < list.size(); i++) {
            if (Double.compare(key.of(list.get(i - 1)), key.of(list.get(i))) * order > 0) {
                return false;
            }
        }
        return list != null && list.size() > 1;
    }

    @Test
    public void rankingSortsByEachColumnBothWays() throws Exception {
        final Board board = new Board();
        RankingListPresenterImpl presenter = new RankingListPresenterImpl(RuntimeEnvironment.getApplication(), board);
        presenter.start();
        waitUntil(() -> board.shown != null);
        board.price = "AES";
        presenter.refresh();
        waitUntil(() -> ordered(board.shown, RankingInfo::getLastPrice, 1));
        // The previous column goes back to "DEFAULT" before the next one is set.
        board.price = "DEFAULT";
        board.rose = "DESC";
        presenter.refresh();
        waitUntil(() -> ordered(board.shown, RankingInfo::getScopePercent, -1));
        board.rose = "DEFAULT";
        board.pay = "AES";
        presenter.refresh();
        waitUntil(() -> ordered(board.shown, RankingInfo::getPrice, 1));
        board.pay = "DESC";
        presenter.refresh();
        waitUntil(() -> ordered(board.shown, RankingInfo::getPrice, -1));
        presenter.destroy();
    }

    /** A ranking row for a product whose price moved from close to last. */
    private static RankingViewHolder row(double close, double last) {
        // Every row uses price 8.8; only the close and last prices vary.
        RankingInfo info = Exchange.GSON.fromJson("{\"name\":\"银\",\"price\":8.8,\"closePrice\":" + close
                + ",\"lastPrice\":" + last + "}", RankingInfo.class);
        RankingAdapter adapter = new RankingAdapter(null);
        adapter.setDataList(Arrays.asList(info));
        RankingViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void changeIsShownAgainstTheClose() {
        // up: the rate truncated, the change rounded half up
        RankingViewHolder up = row(100.125, 101.5);
        assertEquals("+1.37%", up.getRoseView().getText().toString());
        assertEquals("1.38", up.getTvRose().getText().toString());
        assertEquals(color(R.color.buyColor), up.getPriceView().getCurrentTextColor());
        // The change is -1.239, which rounds to -1.24. The rate of -1.239% truncates toward zero,
        // to -1.23.
        RankingViewHolder down = row(100, 98.761);
        assertEquals("-1.23%", down.getRoseView().getText().toString());
        assertEquals("-1.24", down.getTvRose().getText().toString());
        assertEquals(color(R.color.sellColor), down.getPriceView().getCurrentTextColor());
        RankingViewHolder flat = row(100, 100);
        assertEquals("0.00%", flat.getRoseView().getText().toString());
        assertEquals(color(R.color.textPrimary), flat.getPriceView().getCurrentTextColor());
        assertEquals("8.8", flat.getTvPayPrice().getText().toString());
        // a rate or change whose double lies just under its decimal value is still shown by the decimal
        assertEquals("+7.25%", row(100, 107.25).getRoseView().getText().toString());
        // 101.005 - 100 as a double is slightly under 1.005, yet it still shows as 1.01.
        assertEquals("1.01", row(100, 101.005).getTvRose().getText().toString());
    }

    private static OrderInfo order(int direction, double buy, double last) {
        // Every order has 3 lots and 30 paid, so profit is the price difference × 3, and the
        // percent is profit / 30.
        return Exchange.GSON.fromJson("{\"buydirection\":" + direction + ",\"buyprice\":" + buy + ",\"last\":" + last
                + ",\"count\":3,\"buymoney\":30}", OrderInfo.class);
    }

    @Test
    public void profitFollowsTheOrderDirection() {
        // current-price (buy) orders gain when the price rises, settlement-price (sell) ones when it falls
        assertEquals(15, order(2, 100, 105).getPrifitDifferent(), 1e-9);
        assertEquals(0.5, order(2, 100, 105).getPrecent(), 1e-9);
        assertEquals(-15, order(1, 100, 105).getPrifitDifferent(), 1e-9);
        assertEquals(-0.5, order(1, 100, 105).getPrecent(), 1e-9);
        // Direction 1 with the price falling: (0.3 - 0.2) × 3 = 0.3 and 0.3 / 30 = 0.01; the
        // tolerance absorbs the double error in 0.3 - 0.2.
        assertEquals(0.3, order(1, 0.3, 0.2).getPrifitDifferent(), 1e-9);
        assertEquals(0.01, order(1, 0.3, 0.2).getPrecent(), 1e-12);
        assertEquals(0, order(1, 100, 100).getPrifitDifferent(), 0);
        assertEquals(0, order(2, 100, 100).getPrecent(), 0);
    }
}
