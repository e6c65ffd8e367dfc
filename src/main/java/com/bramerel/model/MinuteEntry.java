package com.bramerel.model;

/**
 * 分时 entry: the price at one time label of the minute chart.
 */
public class MinuteEntry {

    private String time;
    private float price;

    public String getTime() {
        return time;
    }

    public float getPrice() {
        return price;
    }
}
