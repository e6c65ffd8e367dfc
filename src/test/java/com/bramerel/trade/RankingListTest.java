/*
 * Drives the ranking tab through its fragment: price sorting, live price updates, opening a
 * product's trade screen and filtering by area. rows copies the adapter's items, and sorted checks
 * their last prices pairwise. The second test swaps the server's answer for the close-price
 * endpoint to check how the tab's close-price worker ends. It first gives an answer holding only
 * three areas, then a refusal held back until the tab has been removed. It catches uncaught
 * exceptions from every thread and restores the default handler and the route in its finally
 * block.
 */
package com.bramerel.trade;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bramerel.basic.BasicRecyclerViewAdapter;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.model.QuotationInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.product.R;
import com.bramerel.product.quotation.RankingListFragment;
import com.bramerel.product.trade.TradeActivity;
import com.bramerel.stub.Exchange;
import com.bramerel.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ranking tab lists the products, sorts them, follows the live price and opens trading. */
public class RankingListTest extends TradeTestBase {

    /**
     * Copies the adapter's items, in display order, into a new list on each call.
     */
    @SuppressWarnings("unchecked")
    private static List<RankingInfo> rows(View root) {
        BasicRecyclerViewAdapter<RankingInfo, ?> adapter =
                (BasicRecyclerViewAdapter<RankingInfo, ?>) ((RecyclerView) root.findViewById(R.id.rec)).getAdapter();
        List<RankingInfo> rows = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(adapter.getDataItem(i));
        }
        return rows;
    }

    /**
     * order 1 means lowest last price first and -1 highest first; fewer than two rows counts as
     * not sorted.
     */
    private static boolean sorted(List<RankingInfo> rows, int order) {
        for (int i = 1; i < rows.size(); i++) {
            if (Double.compare(rows.get(i - 1).getLastPrice(), rows.get(i).getLastPrice()) * order > 0) {
                return false;
            }
        }
        return rows.size() > 1;
    }

    private static int percent(View root, int id) {
        // Strips the "%" and reads the rest as a whole number.
        return Integer.parseInt(text(root, id).replace("%", ""));
    }

    @Test
    public void rankingSortsFollowsPricesAndOpensTrade() throws Exception {
        RankingListFragment fragment = RankingListFragment.newInstance();
        host(fragment);
        final View root = fragment.getView();
        waitUntil(() -> rows(root).size() == ranking("ALL").size() && !text(root, R.id.au_percent_up).isEmpty());
        // The up and down percentages together make 100.
        assertEquals(100, percent(root, R.id.au_percent_up) + percent(root, R.id.au_percent_down));

        // by the latest price: highest first, then lowest first
        root.findViewById(R.id.btn_price).performClick();
        waitUntil(() -> sorted(rows(root), -1));
        root.findViewById(R.id.btn_price).performClick();
        waitUntil(() -> sorted(rows(root), 1));

        // each push of live prices gives the rows the pushed prices, still in order
        final List<RankingInfo> before = rows(root);
        waitUntil(() -> {
            List<RankingInfo> now = rows(root);
            // The pushed quotation for the first row's product, looked up by its numeric id.
            QuotationInfo pushed = QuotationManager.getInstance().getCache().get(Integer.parseInt(now.get(0).getProductId()));
            return now != before && sorted(now, 1) && pushed.getMarketPrice() == now.get(0).getLastPrice();
        });

        // a row opens the product's trade screen
        RecyclerView list = root.findViewById(R.id.rec);
        RankingInfo first = rows(root).get(0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent trade = nextStarted(fragment.getActivity());
        assertEquals(TradeActivity.class.getName(), trade.getComponent().getClassName());
        // The trade screen receives the clicked row itself in the "productInfo" extra.
        assertEquals(first.getProductId(), ((RankingInfo) trade.getParcelableExtra("productInfo")).getProductId());

        // a moment later (the pull header has gone back), picking an area refreshes the list with its products
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(root, R.id.btn_area);
        PopupWindow areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) areas.getContentView()).getChildAt(2).performClick();
        waitUntil(() -> rows(root).size() == ranking("XAG").size() && "XAG".equals(rows(root).get(0).getArea()));
        assertEquals("白银饰品", text(root, R.id.btn_area));
    }

    /**
     * The endpoint the tab fetches close prices from, routed on the test server.
     */
    private static final String CLOSES = "service.example/app/cbclient/api/index";

    private static Map<String, Object> close(String area, int productId) {
        Map<String, Object> quote = new HashMap<>();
        quote.put("area", area);
        // Every quote carries the same close price; only area and product id differ.
        quote.put("closePrice", 100.5);
        quote.put("productId", productId);
        return quote;
    }

    /** Whether the tab's own worker thread for the close prices still runs. */
    private static boolean fetchingCloses() {
        // True while any thread, the main thread included, runs code of a nested, anonymous or
        // lambda class of the fragment, whose class names all begin with the fragment's name and
        // "$".
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(RankingListFragment.class.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The tab's close-price worker ends quietly on an answer without copper, and on a refusal once the tab is gone. */
    @Test
    public void closePriceWorkerSurvivesPartialAndLateAnswers() throws Exception {
        // Holds the route's previous handler, so the finally block can put it back.
        StubServer.Handler real = null;
        final List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions from every thread, so a crash in the worker fails the test instead
        // of going unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        final CountDownLatch left = new CountDownLatch(1);
        try {
            real = server().route(CLOSES, ex -> Exchange.ok(Collections.singletonMap("quotations",
                    Arrays.asList(close("XAG", 1), close("XPT", 2), close("XAU", 3)))));
            int asked = requests(CLOSES);
            host(RankingListFragment.newInstance());
            // Waits for the fetch to happen and for the worker to finish it.
            waitUntil(() -> requests(CLOSES) > asked && !fetchingCloses());

            server().route(CLOSES, ex -> {
                // Holds the request until the tab has been removed, so the refusal arrives late.
                left.await();
                return Exchange.fail("SYSTEM_BUSY", "系统繁忙");
            });
            RankingListFragment fragment = RankingListFragment.newInstance();
            Host host = host(fragment);
            // The second tab's own fetch has reached the server and is being held.
            waitUntil(() -> requests(CLOSES) > asked + 1);
            // Removes the tab while its request is still unanswered.
            host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            // Releases the refusal, which now reaches a tab that is gone.
            left.countDown();
            waitUntil(() -> !fetchingCloses());
            assertEquals(Collections.<Throwable>emptyList(), crashes);
        } finally {
            // Also released here, so the server's handler is not left blocked when a step above
            // fails.
            left.countDown();
            Thread.setDefaultUncaughtExceptionHandler(before);
            server().route(CLOSES, real);
        }
    }
}
