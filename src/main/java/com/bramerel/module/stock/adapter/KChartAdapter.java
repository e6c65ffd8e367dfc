package com.bramerel.module.stock.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The candles a KChartView shows.
 */
public class KChartAdapter {

    private final List<KLineNewEntity> mDatas = new ArrayList<>();
    private final DataSetObservable mObservable = new DataSetObservable();

    public int getCount() {
        return mDatas.size();
    }

    public KLineNewEntity getItem(int position) {
        return mDatas.get(position);
    }

    public String getDate(int position) {
        return mDatas.get(position).Date;
    }

    /**
     * Sets the candles: the list given replaces the ones shown (it is the whole series on every
     * load).
     */
    public void addData(List<KLineNewEntity> data) {
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
        mObservable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
