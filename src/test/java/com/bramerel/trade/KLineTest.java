/*
 * Checks the full-screen chart screen for product "401" and the two chart widgets on their own.
 * The first test waits for each chart to load and then fetches the same series through the
 * quotation API. It compares the first minute point and each K-line tab's first candle with the
 * fetched data, allowing one entry's difference in count. The second test builds a KLineChart and
 * a MinuteChart directly on the application context. It checks the candle zoom, the close-price
 * limit line and the axis formatters.
 */
package com.bramerel.trade;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.model.KLineEntry;
import com.bramerel.model.MinuteEntry;
import com.bramerel.module.stock.adapter.KChartAdapter;
import com.bramerel.module.stock.adapter.KLineNewEntity;
import com.bramerel.module.stock.basic.MinuteChart;
import com.bramerel.product.KLineActivity;
import com.bramerel.product.R;
import com.bramerel.widget.stock.KLineChart;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The full-screen charts: the minute line and each K-line period show the stand-in's own
 * price history, point for point.
 */
public class KLineTest extends TradeTestBase {

    /**
     * Reads the private mAdapter field of the page's K-chart view, which holds the candles
     * actually shown.
     */
    private static KChartAdapter chart(Fragment page) {
        return ReflectionHelpers.getField(page.getView().findViewById(R.id.kchart_view), "mAdapter");
    }

    @Test
    public void minuteLineAndEveryPeriodShowThePriceHistory() throws Exception {
        KLineActivity activity = open(KLineActivity.class, new Intent().putExtra("productInfo", "401"));
        View root = activity.getWindow().getDecorView();
        final MinuteChart minute = root.findViewById(R.id.chart_timeline);
        waitUntil(() -> minute.getData() != null);
        // Fetches the minute series the chart was built from, with the same product and type
        // arguments.
        List<MinuteEntry> minutes = ApiFactory.getInstance().getQuotationApi().getMinuteData("401", "1").blockingFirst();
        Entry first = minute.getData().getDataSetByIndex(0).getEntryForIndex(0);
        // Minute points are indexed from 0 on the x axis, so the first point sits at x = 0.
        assertEquals(0, first.getX(), 0);
        assertEquals(minutes.get(0).getPrice(), first.getY(), 0);
        // A new minute may be added between the chart's load and this fetch, so the counts may
        // differ by one.
        assertTrue(Math.abs(minute.getData().getEntryCount() - minutes.size()) <= 1);

        ViewPager pager = root.findViewById(R.id.stock_fragment_viewpager);
        // Tab 0 is the minute line; tabs 1 to 5 show K-lines whose period types are types[tab -
        // 1].
        String[] types = {"2", "3", "4", "5", "6"};
        for (int tab = 1; tab <= types.length; tab++) {
            pager.setCurrentItem(tab);
            final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
            // Waits until the page has a view and its adapter holds at least one candle, because
            // pages load on their own.
            waitUntil(() -> page.getView() != null && chart(page).getCount() > 0);
            KChartAdapter chart = chart(page);
            List<KLineEntry> candles = ApiFactory.getInstance().getQuotationApi()
                    .getKLineForweekData("401", types[tab - 1]).blockingFirst();
            // a new period may have begun since the chart loaded: match the chart's first candle by its time
            KLineNewEntity shown = chart.getItem(0);
            int at = 0;
            // The scan stops at the last candle, so at stays in range; if no day matches, the
            // assertions below fail on that last candle.
            while (at < candles.size() - 1 && !candles.get(at).getDay().equals(shown.Date)) {
                at++;
            }
            assertEquals(candles.get(at).getDay(), shown.Date);
            assertEquals(candles.get(at).getOpen(), shown.Open, 0);
            assertEquals(candles.get(at).getHigh(), shown.High, 0);
            assertEquals(candles.get(at).getLow(), shown.Low, 0);
            assertEquals(candles.get(at).getClose(), shown.Close, 0);
            assertTrue(Math.abs(chart.getCount() - candles.size()) <= 1);
        }
    }

    /** Candles are scaled to their own count; the minute chart keeps a fractional close and takes no labels. */
    @Test
    public void chartsScaleCandlesAndKeepTheClose() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        KLineChart kline = new KLineChart(context);
        List<String> days = new ArrayList<>();
        List<CandleEntry> candles = new ArrayList<>();
        // 100 candles with high 11, low 9, open 10 and a close that cycles 10, 11, 12.
        for (int i = 0; i < 100; i++) {
            days.add("d" + i);
            candles.add(new CandleEntry(i, 11, 9, 10, 10 + i % 3));
        }
        kline.setCandleData(days, candles);
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // each candle 6 dp wide: the 100 candles (not the moving averages too) over the width
        assertEquals(100 / (metrics.widthPixels / (6 * metrics.density)), kline.getViewPortHandler().getScaleX(), 0.01);

        MinuteChart minute = new MinuteChart(context);
        // Empty labels and entries, with 3600.5 passed as the close.
        minute.setData(new ArrayList<String>(), new ArrayList<Entry>(), 3600.5f);
        // With no labels, the x axis formats position 0 as "0.0".
        assertEquals("0.0", minute.getXAxis().getValueFormatter().getFormattedValue(0, minute.getXAxis()));
        // The left axis marks the close with its first limit line.
        assertEquals(3600.5f, minute.getAxisLeft().getLimitLines().get(0).getLimit(), 0);
        // 1% above the close
        assertEquals("1.00%", minute.getAxisRight().getValueFormatter().getFormattedValue(3636.505f, minute.getAxisRight()));
    }
}
