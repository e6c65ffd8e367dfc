package com.bramerel.module.stock.theme;

import android.graphics.Color;

import com.bramerel.widget.stock.RaeChartTheme;

/**
 * Minute chart colours: a blue price line.
 */
public class MinuteChartTheme extends RaeChartTheme {

    public MinuteChartTheme() {
        mLineColor = Color.parseColor("#29B2FF");
        mLineWidth = 1.5f;
    }
}
