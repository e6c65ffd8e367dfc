/*
 * Shows candlestick data through a KChartView fed by a KChartAdapter, as another view side of
 * StockKLineContract. onCreate reads type, position and productInfo from the arguments and injects
 * the presenter, which reads them back through getType and getProductId. lazyLoad starts the
 * presenter. Each result list is converted into KLineNewEntity items, run through
 * DataHelper.calculate and handed to the adapter. Trading hours toggle a stop-business label,
 * while load failures only raise a toast.
 */
package com.bramerel.module.stock.basic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bramerel.model.KLineEntry;
import com.bramerel.module.LazyLoadFragment;
import com.bramerel.module.stock.R;
import com.bramerel.module.stock.adapter.KChartAdapter;
import com.bramerel.module.stock.adapter.KLineNewEntity;
import com.bramerel.module.stock.kline.chart.BaseKChartView;
import com.bramerel.module.stock.kline.chart.KChartView;
import com.bramerel.module.stock.kline.chart.formatter.DateFormatter;
import com.bramerel.module.stock.kline.utils.DataHelper;
import com.bramerel.quotation.event.QuotationPendingEvent;
import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BasicNewKLineFragment extends LazyLoadFragment implements StockKLineContract.View {

    private KChartView mChartView;
    private KChartAdapter mAdapter;
    private StockKLineContract.Presenter mPresenter;

    protected String mType;
    private int mPosition = -1;
    private String mProductId;

    private TextView mTvStopBusiness;//停盘

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to "2" when the argument is absent or maps to null.
        mType = getArguments().getString("type", "2");
        mPosition = getArguments().getInt("position");
        mProductId = getArguments().getString("productInfo");
        mPresenter = inject(StockKLineContract.Presenter.class);

        EventBus.getDefault().register(this);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mChartView = (KChartView) view.findViewById(R.id.kchart_view);
        mTvStopBusiness = (TextView) view.findViewById(R.id.tv_stop_business);
        mAdapter = new KChartAdapter();

        // The adapter is attached before any data exists; onLoadKLineData fills it later.
        mChartView.setAdapter(mAdapter);
        mChartView.setDateTimeFormatter(new DateFormatter());
        mChartView.setGridRows(4);
        mChartView.setGridColumns(3);
        mChartView.setScaleX(1.3f);

        // Casts the selected point to KLineNewEntity, the item type onLoadKLineData puts into the
        // adapter, and only logs its index and close price.
        mChartView.setOnSelectedChangedListener(new BaseKChartView.OnSelectedChangedListener() {
            @Override
            public void onSelectedChanged(BaseKChartView view, Object point, int index) {
                KLineNewEntity selectedEntity = (KLineNewEntity) point;
                Log.i("onSelectedChanged", "index:" + index + " closePrice:" + selectedEntity.getClosePrice());
            }
        });
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fm_stock_new_kline_simple;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // After isInitData is set, visibility changes go to the presenter instead of
        // LazyLoadFragment. Becoming visible subscribes to market status; becoming hidden
        // unsubscribes and stops the interval.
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
        mPresenter.start();
        LogUtils.e("开始加载数据", ";byloadData");

    }

    @Override
    public void onDestroyView() {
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
    }

    @Override
    public void onLoadKLineData(List<KLineEntry> models) {
        // Shows the chart's loading state before converting. Each KLineEntry becomes one
        // KLineNewEntity carrying open, high, low, close and its day as Date, in the same order as
        // the input.
        mChartView.showLoading();
        List<KLineNewEntity> data = new ArrayList<>();
        Log.i("KLineNewEntity", "加载开始");
        for (KLineEntry kLineEntry : models) {
            KLineNewEntity lineEntry = new KLineNewEntity();
            lineEntry.Open = kLineEntry.getOpen();
            lineEntry.High = kLineEntry.getHigh();
            lineEntry.Low = kLineEntry.getLow();
            lineEntry.Close = kLineEntry.getClose();
            lineEntry.Date = kLineEntry.getDay();
            data.add(lineEntry);
        }
        // The whole list passes through DataHelper.calculate before reaching the adapter. The
        // animation and refreshEnd run only after the adapter holds the data.
        DataHelper.calculate(data);
        Log.i("KLineNewEntity", "加载完成");
        mAdapter.addData(data);
        mChartView.startAnimation();
        mChartView.refreshEnd();
    }

    @Override
    public void onLoadFailed(String msg) {
        ToastUtils.showShortToast(msg);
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
        // Only the label's visibility changes; the chart keeps whatever data it already shows.
        mTvStopBusiness.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTradeOpenTime() {
        mTvStopBusiness.setVisibility(View.GONE);
    }


    @Subscribe
    public void onEvent(QuotationPendingEvent event) {
    }

}
