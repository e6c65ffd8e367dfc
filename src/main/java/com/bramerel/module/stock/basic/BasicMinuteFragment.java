/*
 * Shows one product's intraday price line in a lazily loaded fragment and acts as the view side of
 * StockMinuteContract. The injected presenter is started by lazyLoad, or by a
 * QuotationPendingEvent that reports an open market. It reports back through
 * onLoadMinuteChartData, onLoadChartDataFailed or onTradeOutTime, which set the StockLayout state
 * and fill or clear the MinuteChart. The reusable xValues and yValues lists hold time labels and
 * prices by index; clearData empties them before each refill and when the view is destroyed. Two
 * markers, a price marker beside the point and a time marker at the bottom, are rewritten whenever
 * a point is selected.
 */
package com.bramerel.module.stock.basic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bramerel.model.MinuteEntry;
import com.bramerel.model.QuotationInfo;
import com.bramerel.module.LazyLoadFragment;
import com.bramerel.module.stock.R;
import com.bramerel.module.stock.StockLayout;
import com.bramerel.module.stock.theme.MinuteChartTheme;
import com.bramerel.quotation.event.QuotationPendingEvent;
import com.bramerel.widget.stock.RaeMarkerView;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.rae.swift.Rx;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BasicMinuteFragment extends LazyLoadFragment implements StockMinuteContract.View {
    protected StockMinuteContract.Presenter mPresenter;

    /**
     * Time labels by entry index. The list is reused, so clearData must run before each refill to
     * keep it aligned with yValues.
     */
    private final List<String> xValues = new ArrayList<>();

    protected RaeMarkerView mLeftMarkerView;
    private RaeMarkerView mXMarkerView;
    private LimitLine limitLine;
    protected TextView mMarkerViewText;
    private TextView mXMarkerViewText;

    protected MinuteChart mMinuteChart;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fm_stock_timeline_simple;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = inject(StockMinuteContract.Presenter.class);
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroyView() {
        clearData();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    private View mContentView;

    private StockLayout mStockLayout;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContentView = view.getRootView();
        mStockLayout = (StockLayout) view.findViewById(R.id.layout_stock);

        mMinuteChart = (MinuteChart) view.findViewById(R.id.chart_timeline);
        mMinuteChart.setTheme(new MinuteChartTheme());

        // Price marker placed horizontally beside the point; its text view is written in
        // onValueSelected.
        mLeftMarkerView = new RaeMarkerView(getContext(), R.layout.stock_timeline_marker_view, RaeMarkerView.MarkerViewPosition.HORIZONTAL);
        mMarkerViewText = (TextView) mLeftMarkerView.findViewById(R.id.tv_marker_view_text);
        mLeftMarkerView.setIndicatorDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_stock_indicator));
        mMinuteChart.setDrawMarkers(true);
        mMinuteChart.setMarker(mLeftMarkerView);

        // Second marker, drawn at the bottom, that shows the time label; it is added alongside the
        // price marker.
        mXMarkerView = new RaeMarkerView(getContext(), R.layout.stock_timeline_marker_view, RaeMarkerView.MarkerViewPosition.VERTICAL_BOTTOM);
        mXMarkerViewText = (TextView) mXMarkerView.findViewById(R.id.tv_marker_view_text);
        mMinuteChart.setDrawMarkers(true);
        mMinuteChart.addMarker(mXMarkerView);

        mMinuteChart.addOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Both labels come from the chart's own axis formatting of the selected x and y.
                // Clearing the selection empties only the price text.
                mMarkerViewText.setText(mMinuteChart.getAxisLeftLabel(e.getY()));
                mXMarkerViewText.setText(mMinuteChart.getXAxisLabel(e.getX()));
            }

            @Override
            public void onNothingSelected() {
                mMarkerViewText.setText("");
            }
        });
    }

    public void setClosePrice(double closePrice) {
        if (isDetached()) {
            return;
        }
        if (mMinuteChart == null) {
            return;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Once the base class's isInitData flag is set, visibility changes go to the presenter.
        // Becoming visible subscribes to market status; becoming hidden unsubscribes and stops the
        // interval. Before that, LazyLoadFragment handles them.
        if (isInitData) {
            if (isVisibleToUser) {
                mPresenter.registerMarketStatus();
            } else {
                mPresenter.unRegisterMarketStatus();
                mPresenter.stopInterval();
            }
        } else {
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void lazyLoad() {
        loadData();
    }

    /**
     * Empties both lists and the chart. It is also called from onDestroyView, so the lists do not
     * keep entries past the view.
     */
    private void clearData() {
        xValues.clear();
        yValues.clear();
        mMinuteChart.clear();
    }

    protected void loadData() {
        // Called from lazyLoad, and again each time a QuotationPendingEvent reports the market
        // open.
        mPresenter.start();
        mStockLayout.showLoading();
    }


    /**
     * Price entries whose x is the index of their label in xValues.
     */
    private final List<Entry> yValues = new ArrayList<>();


    @Override
    public void onLoadChartDataFailed(String type, String msg) {
        mStockLayout.dismissLoading();
        mStockLayout.setEmpty(true);
        mMinuteChart.setNoDataText(msg);
        mMinuteChart.clear();
        mMinuteChart.invalidate();
    }


    @Override
    public void onLoadMinuteChartData(List<MinuteEntry> minuteEntries, Long limitValue) {
        // Results that arrive while the fragment is not visible are dropped, and the previous
        // chart and loading state stay as they were.
        if (!isVisible()) {
            return;
        }
        if (Rx.isEmpty(minuteEntries)) {
            mStockLayout.dismissLoading();
            mStockLayout.setEmpty(true);
        } else {
            mStockLayout.dismissLoading();
            mStockLayout.setEmpty(false);

            clearData();
            // x is the list index, so 240 minute entries give x values 0 to 239, with labels at
            // the same indexes. limitValue is unboxed when handed to the chart.
            for (int i = 0, size = minuteEntries.size(); i < size; i++) {
                MinuteEntry minuteEntry = minuteEntries.get(i);
                xValues.add(minuteEntry.getTime());
                yValues.add(new Entry(i, minuteEntry.getPrice()));
            }

            mMinuteChart.setData(xValues, yValues, limitValue.longValue());
        }
    }

    @Override
    public void onLoadQuotation(QuotationInfo info) {

    }

    @Override
    public String getProductId() {
        // Read from the arguments on every call rather than cached in onCreate.
        return getArguments().getString("productInfo");
    }

    @Override
    public void onTradeOutTime() {
        mStockLayout.dismissLoading();
        // Not marked empty. Instead, the cleared chart draws a fixed notice as its no-data text at
        // size 20.
        mStockLayout.setEmpty(false);
        mMinuteChart.setNoDataTextSize(20f);
        mMinuteChart.setNoDataText("休市中");
        mMinuteChart.clear();
    }

    private int mPosition = 0;


    @Subscribe
    public void onEvent(QuotationPendingEvent event) {
        // An open market reloads the data before the trading flag is passed to the StockLayout.
        if (event.isOpen) {
            loadData();
        }
        mStockLayout.setIsTrade(event.isOpen);
    }

    @Override
    public void onQuotationPending() {

    }

}
