package com.bramerel.widget.stock;

import com.github.mikephil.charting.components.XAxis;

import java.util.List;

/**
 * X axis that keeps the label text of each x index.
 */
public class RaeXAxis extends XAxis {

    private List<String> mXAxisValues;

    public List<String> getXAxisValues() {
        return mXAxisValues;
    }

    public void setXAxisValues(List<String> xAxisValues) {
        mXAxisValues = xAxisValues;
    }
}
