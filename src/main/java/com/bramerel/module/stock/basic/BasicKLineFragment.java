/*
 * Shows a product's candlestick chart in a lazily loaded fragment and acts as the view side of
 * StockKLineContract. onCreate stores the type, position and productInfo arguments, and the
 * injected presenter reads them back through getType and getProductId. lazyLoad starts the
 * presenter, and its results come back through onLoadKLineData, onLoadFailed or onTradeOutTime,
 * which switch the StockLayout between loading, empty and chart states. Touch selection and chart
 * scrolling both call onLoadLegendMaValue, which reads the chart's first three line data sets as
 * MA5, MA10 and MA20 at one index and writes them into the legend. QuotationPendingEvent messages
 * on EventBus toggle the trading state and the MA and indicator rows; the fragment registers in
 * onCreate and unregisters in onDestroy.
 */
package com.bramerel.module.stock.basic;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bramerel.model.KLineEntry;
import com.bramerel.module.LazyLoadFragment;
import com.bramerel.module.stock.OnChartGestureListener2;
import com.bramerel.module.stock.R;
import com.bramerel.module.stock.StockLayout;
import com.bramerel.module.stock.theme.KLineChartTheme;
import com.bramerel.quotation.event.QuotationPendingEvent;
import com.bramerel.widget.stock.KLineChart;
import com.bramerel.widget.stock.RaeChartContainer;
import com.bramerel.widget.stock.RaeMarkerView;
import com.bramerel.widget.stock.listener.OnChartGestureValueChangeListener;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.jobs.MoveViewJob;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.rae.swift.Rx;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BasicKLineFragment extends LazyLoadFragment implements StockKLineContract.View {
    protected KLineChart mKLineChart;
    protected RaeChartContainer mRaeChartContainer;
    /**
     * Injected in onCreate; every load, visibility and teardown call below goes through it.
     */
    private StockKLineContract.Presenter mPresenter;
    /**
     * Read back by the presenter through getType; a null value makes loadData show the empty state
     * instead of starting the presenter.
     */
    protected String mType;
    private int mPosition = -1;

    private View mMALayout;
    private View mIndicatorLayout;
    private TextView mLegendMA5View;
    private TextView mLegendMA10View;
    private TextView mLegendMA20View;
    private TextView mMarkerViewText;
    private String mProductId;

    private StockLayout mStockLayout;

    /**
     * Set in onAttach only when the host Context implements OnChartGestureListener2. onAttach runs
     * before onViewCreated, so the null check there already sees its final value.
     */
    private OnChartGestureListener2 mOnChartGestureListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString with a default returns "2" both when the key is missing and when it maps to
        // null.
        mType = getArguments().getString("type", "2");
        mPosition = getArguments().getInt("position");
        mProductId = getArguments().getString("productInfo");
        mPresenter = inject(StockKLineContract.Presenter.class);

        // Paired with unregister in onDestroy, so the subscription spans the whole fragment life,
        // including times when no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mStockLayout = (StockLayout) view.findViewById(R.id.layout_stock);
        mKLineChart = (KLineChart) view.findViewById(R.id.chart_kline);
        mKLineChart.setMinXCount(40);
        mKLineChart.setTheme(new KLineChartTheme());
        mKLineChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return Rx.formatPrice(value);
            }
        });

        mMALayout = view.findViewById(R.id.ll_stock_ma_layout);
        mIndicatorLayout = view.findViewById(R.id.ll_stock_indicator_layout);
        mLegendMA5View = (TextView) view.findViewById(R.id.tv_legend_ma5);
        mLegendMA10View = (TextView) view.findViewById(R.id.tv_legend_ma10);
        mLegendMA20View = (TextView) view.findViewById(R.id.tv_legend_ma20);
        // Hidden until candles are set in onLoadKLineData or an event reports the market open.
        mMALayout.setVisibility(View.INVISIBLE);
        // Marker drawn beside the highlighted candle; its text view is kept in mMarkerViewText and
        // rewritten on each selection.
        RaeMarkerView markerView = new RaeMarkerView(getContext(), R.layout.stock_timeline_marker_view, RaeMarkerView.MarkerViewPosition.HORIZONTAL);
        markerView.setIndicatorDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_stock_indicator));
        mMarkerViewText = (TextView) markerView.findViewById(R.id.tv_marker_view_text);

        mKLineChart.setDrawMarkers(true);
        mKLineChart.setMarker(markerView);

        mKLineChart.addOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The price label uses the chart's left-axis formatting. The float x is truncated
                // to an int, so an x of 12.0 refreshes the legends for entry 12.
                mMarkerViewText.setText(mKLineChart.getAxisLeftLabel(e.getY()));
                onLoadLegendMaValue((int) e.getX());
            }

            @Override
            public void onNothingSelected() {
            }
        });

        mKLineChart.setOnChartGestureValueChangeListener(new OnChartGestureValueChangeListener() {
            @Override
            public void onChartGestureValueChange(int min, int max) {
                // After a scroll or zoom the legends follow max, the last index the listener
                // reports. For example, min 20 and max 59 show the MA values of entry 59.
                onLoadLegendMaValue(max);
            }
        });

        // The gesture bridge is installed only when the host implements OnChartGestureListener2.
        // Only start, end and long press are forwarded, each with the chart passed as first
        // argument.
        if (mOnChartGestureListener != null) {
            mKLineChart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    if (mOnChartGestureListener != null) {
                        mOnChartGestureListener.onChartGestureStart(mKLineChart, me, lastPerformedGesture);
                    }
                }

                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    if (mOnChartGestureListener != null) {
                        mOnChartGestureListener.onChartGestureEnd(mKLineChart, me, lastPerformedGesture);
                    }
                }

                @Override
                public void onChartLongPressed(MotionEvent me) {
                    if (mOnChartGestureListener != null) {
                        mOnChartGestureListener.onChartLongPressed(mKLineChart, me);
                    }
                }

                @Override
                public void onChartDoubleTapped(MotionEvent me) {
                }

                @Override
                public void onChartSingleTapped(MotionEvent me) {
                }

                @Override
                public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                }

                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {
                }
            });
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnChartGestureListener2) {
            mOnChartGestureListener = (OnChartGestureListener2) context;
        }
    }

    /**
     * Reads data sets 0, 1 and 2 as MA5, MA10 and MA20 and writes each value at the given index.
     * Each set is checked on its own, so a set that is too short keeps its old text. For example,
     * with position 45 and a third set of 30 entries, only MA5 and MA10 change.
     */
    protected void onLoadLegendMaValue(int position) {
        LineData lineData = mKLineChart.getLineData();
        int count = lineData.getDataSetCount();
        if (count > 0 && lineData.getDataSetByIndex(0).getEntryCount() > position) {
            float ma5 = lineData.getDataSetByIndex(0).getEntryForIndex(position).getY();
            setLegendText(mLegendMA5View, "MA5 ", ma5);

        }
        if (count > 1 && lineData.getDataSetByIndex(1).getEntryCount() > position) {
            float ma10 = lineData.getDataSetByIndex(1).getEntryForIndex(position).getY();
            setLegendText(mLegendMA10View, "MA10 ", ma10);
        }
        if (count > 2 && lineData.getDataSetByIndex(2).getEntryCount() > position) {
            float ma20 = lineData.getDataSetByIndex(2).getEntryForIndex(position).getY();
            setLegendText(mLegendMA20View, "MA20 ", ma20);
        }
    }

    private void setLegendText(TextView textView, String name, float ma) {
        // getString cannot resolve a resource without an attached fragment, so the update is
        // skipped then.
        if (isAdded()) {
            // NaN marks an index without an MA value and is shown with the placeholder string.
            // Other values get two decimals, so 12.3456 with "MA5 " gives "MA5 12.35".
            if (Float.isNaN(ma)) {
                textView.setText(name + getString(R.string.default_placeholder));
            } else {
                textView.setText(String.format("%s%.2f", name, ma));
            }
        }
    }


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fm_stock_kline_simple;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // loadData sets isInitData. From then on, visibility changes bypass LazyLoadFragment.
        // Becoming visible subscribes to market status; becoming hidden unsubscribes and stops the
        // presenter's interval.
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


    protected void loadData() {
        // isInitData is set only after the presenter starts, so visibility changes reach the
        // presenter only once loading has begun.
        if (mType == null) {
            mStockLayout.setEmpty(true);
        } else {
            mPresenter.start();
            mStockLayout.showLoading();
            isInitData = true;
        }
    }

    @Override
    public void onLoadKLineData(List<KLineEntry> models) {
        // Cleared first so that neither a new result nor an empty one leaves the previous candles
        // behind.
        mKLineChart.clear();
        if (Rx.isEmpty(models)) {
            mStockLayout.dismissLoading();
            mStockLayout.setEmpty(true);
        } else {
            mStockLayout.dismissLoading();
            mStockLayout.setEmpty(false);
            List<CandleEntry> yValues = new ArrayList<>();
            List<String> xValues = new ArrayList<>();
            List<BarEntry> volume = new ArrayList<>();

            // Each candle and its label share index i, so a selected entry's x indexes xValues and
            // the MA data sets alike. CandleEntry takes high, low, open and close in that order.
            for (int i = 0, size = models.size(); i < size; i++) {
                KLineEntry entry = models.get(i);

                xValues.add(entry.getDay());
                yValues.add(new CandleEntry(i, entry.getHigh(), entry.getLow(), entry.getOpen(), entry.getClose()));
                volume.add(new BarEntry(i, entry.getVolume()));
            }

            mKLineChart.setCandleData(xValues, yValues);
            mMALayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Drops chart data before the view hierarchy is torn down.
        mKLineChart.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mPresenter.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MoveViewJob.getInstance(null, 0, 0, null, null);
    }

    @Override
    public void onLoadFailed(String msg) {
        mStockLayout.dismissLoading();
        mStockLayout.setEmpty(true);
        // The message becomes the chart's no-data text, and clear plus invalidate redraw the chart
        // so it shows that text.
        mKLineChart.setNoDataText(msg);
        mKLineChart.clear();
        mKLineChart.invalidate();
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public String getProductId() {
        return mProductId;
    }

    @Override
    public void onTradeOutTime() {
        mStockLayout.dismissLoading();
        // Not marked empty. Instead, the cleared chart draws a fixed notice as its no-data text at
        // size 20, and the MA legend stops taking space.
        mStockLayout.setEmpty(false);
        mKLineChart.setNoDataTextSize(20f);
        mKLineChart.setNoDataText("休市中");
        mKLineChart.clear();
        mMALayout.setVisibility(View.GONE);
    }

    @Override
    public void onTradeOpenTime() {

    }


    @Subscribe
    public void onEvent(QuotationPendingEvent event) {
        // The trading state drives the StockLayout and whether the MA and indicator rows take
        // space. The indicator row is null-checked because it is only looked up in onViewCreated.
        mStockLayout.setIsTrade(event.isOpen);
        mMALayout.setVisibility(event.isOpen ? View.VISIBLE : View.GONE);

        if (mIndicatorLayout != null) {
            mIndicatorLayout.setVisibility(event.isOpen ? View.VISIBLE : View.GONE);
        }

        if (event.isOpen) {

        }
    }
}
