package com.bramerel.module.stock.adapter;

/**
 * One candle of KChartView, with its moving averages (DataHelper.calculate; NaN while there are
 * fewer candles than the period).
 */
public class KLineNewEntity {

    public String Date;
    public float Open;
    public float High;
    public float Low;
    public float Close;
    public float MA5Price = Float.NaN;
    public float MA10Price = Float.NaN;
    public float MA20Price = Float.NaN;

    public float getClosePrice() {
        return Close;
    }
}
