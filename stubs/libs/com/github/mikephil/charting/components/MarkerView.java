/* Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): only the members this app calls. */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A marker made of a layout; it is measured and drawn onto the chart's canvas (it is not added
 * to the view tree). By default it sits centred above the entry.
 */
public class MarkerView extends RelativeLayout implements IMarker {

    private CombinedChart mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChartView(CombinedChart chart) {
        mChart = chart;
    }

    public CombinedChart getChartView() {
        return mChart;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        drawAt(canvas, posX - getWidth() / 2f, posY - getHeight());
    }

    /**
     * Draws the marker with its top-left corner at (left, top).
     */
    protected void drawAt(Canvas canvas, float left, float top) {
        int saveId = canvas.save();
        canvas.translate(left, top);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
