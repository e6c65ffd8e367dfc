/*
 * Holds one candle: its day label as text, and open, high, low, close and volume as floats,
 * exposed through getters only.
 */
package com.bramerel.model;

/**
 * K线 entry: one candle of the kline api.
 */
public class KLineEntry {

    private String day;
    private float open;
    private float high;
    private float low;
    private float close;
    private float volume;

    public String getDay() {
        return day;
    }

    public float getOpen() {
        return open;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getClose() {
        return close;
    }

    public float getVolume() {
        return volume;
    }
}
