package com.bramerel.module.stock.theme;

import android.graphics.Color;

import com.bramerel.widget.stock.RaeChartTheme;

/**
 * K-line chart colours: one colour for each moving-average line.
 */
public class KLineChartTheme extends RaeChartTheme {

    public KLineChartTheme() {
        mMA5Color = Color.parseColor("#F5A623");
        mMA10Color = Color.parseColor("#4A90E2");
        mMA20Color = Color.parseColor("#BD10E0");
    }
}
