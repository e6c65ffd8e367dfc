package com.bramerel.widget.stock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Marker placed at the chart's edge: HORIZONTAL sits at the left (or, when the entry is in the
 * left half, the right) side of the content at the entry's height, with the indicator pointing at
 * the entry; VERTICAL_BOTTOM sits under the content at the entry's x.
 */
public class RaeMarkerView extends MarkerView {

    public enum MarkerViewPosition {
        HORIZONTAL,
        VERTICAL_BOTTOM
    }

    private final MarkerViewPosition mPosition;
    private Drawable mIndicatorDrawable;

    public RaeMarkerView(Context context, int layoutResource, MarkerViewPosition position) {
        super(context, layoutResource);
        mPosition = position;
    }

    public void setIndicatorDrawable(Drawable drawable) {
        mIndicatorDrawable = drawable;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        CombinedChart chart = getChartView();
        if (chart == null) {
            super.draw(canvas, posX, posY);
            return;
        }
        ViewPortHandler vph = chart.getViewPortHandler();
        int width = getWidth();
        int height = getHeight();
        if (mPosition == MarkerViewPosition.VERTICAL_BOTTOM) {
            float left = Math.max(0, Math.min(vph.getChartWidth() - width, posX - width / 2f));
            drawAt(canvas, left, vph.contentBottom());
            return;
        }
        boolean atRight = posX < vph.contentLeft() + vph.contentWidth() / 2f;
        float top = Math.max(vph.contentTop(), Math.min(vph.contentBottom() - height, posY - height / 2f));
        float left = atRight ? vph.contentRight() - width : vph.contentLeft();
        drawAt(canvas, left, top);
        if (mIndicatorDrawable != null) {
            int size = height;
            int indicatorWidth = mIndicatorDrawable.getIntrinsicWidth() > 0
                    ? mIndicatorDrawable.getIntrinsicWidth() * size / Math.max(1, mIndicatorDrawable.getIntrinsicHeight()) : size / 2;
            int saveId = canvas.save();
            if (atRight) {
                // mirrored, on the marker's left side pointing left
                canvas.translate(left, top);
                canvas.scale(-1f, 1f);
            } else {
                canvas.translate(left + width, top);
            }
            mIndicatorDrawable.setBounds(0, 0, indicatorWidth, size);
            mIndicatorDrawable.draw(canvas);
            canvas.restoreToCount(saveId);
        }
    }
}
