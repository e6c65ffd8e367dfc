/*
 * Geometry rests on the slot width (8 dp times mChartScale), the view width and mChartScrollX.
 * xOfIndex and indexOfX convert between candle index and pixel, and setChartScrollX clamps the
 * scroll whenever data, size or zoom changes. Each onDraw takes the visible index range, fits the
 * price range to it, then draws the grid, candles, MA segments and crosshair. mSelecting, set by a
 * long press and cleared on up or cancel, turns drags into selection moves.
 */
package com.bramerel.module.stock.kline.chart;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.bramerel.module.stock.adapter.KChartAdapter;
import com.bramerel.module.stock.adapter.KLineNewEntity;
import com.bramerel.module.stock.kline.chart.formatter.DateFormatter;

import java.util.Locale;

/**
 * Candlestick view over a KChartAdapter: candles (rising red, falling green) with the MA5, MA10
 * and MA20 lines, a grid of rows (price labels) and columns (date labels), newest candles at the
 * right. Dragging scrolls, pinching (or setScaleX) zooms; a long press selects the candle under
 * the finger (and follows it), a tap clears the selection. The selection is reported to the
 * OnSelectedChangedListener.
 */
public abstract class BaseKChartView extends View {

    /**
     * Called only with an index of 0 or more and that adapter item; clearing the selection does
     * not call it.
     */
    public interface OnSelectedChangedListener {
        void onSelectedChanged(BaseKChartView view, Object point, int index);
    }

    private static final int MA5_COLOR = Color.parseColor("#F5A623");
    private static final int MA10_COLOR = Color.parseColor("#4A90E2");
    private static final int MA20_COLOR = Color.parseColor("#BD10E0");
    private static final int INCREASING_COLOR = Color.parseColor("#E94B4B");
    private static final int DECREASING_COLOR = Color.parseColor("#1DBF60");

    protected KChartAdapter mAdapter;
    /**
     * A selection past the new end is dropped, and the scroll is clamped again, since a shorter
     * series lowers the maximum scroll.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mSelectedIndex >= getItemCount()) {
                mSelectedIndex = -1;
            }
            setChartScrollX(mChartScrollX);
            invalidate();
        }
    };
    private DateFormatter mDateFormatter = new DateFormatter();
    private int mGridRows = 4;
    private int mGridColumns = 4;
    private float mChartScale = 1f;
    /**
     * Pixels the candles are scrolled to the right (0 shows the newest at the right edge).
     */
    private float mChartScrollX;
    private int mSelectedIndex = -1;
    private boolean mSelecting;
    private OnSelectedChangedListener mOnSelectedChangedListener;
    /**
     * Candle heights grow from 0 to 1 while animating in.
     */
    protected float mAnimationFraction = 1f;

    private final float mDensity;
    private final Paint mGridPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    /**
     * Price range of the visible candles, recomputed in every onDraw; yOf maps it to pixel
     * heights.
     */
    private float mMaxValue;
    private float mMinValue;

    public BaseKChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mGridPaint.setColor(Color.parseColor("#EEEEEE"));
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(mDensity);
        mSelectedPaint.setColor(Color.parseColor("#666666"));
        mSelectedPaint.setStrokeWidth(mDensity);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report taps, scrolls and long
                // presses.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                setSelectedIndex(-1);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Until the finger lifts, onScroll moves the selection instead of scrolling.
                mSelecting = true;
                setSelectedIndex(indexOfX(e.getX()));
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mSelecting) {
                    setSelectedIndex(indexOfX(e2.getX()));
                } else {
                    // A 20 px drag to the right gives distanceX -20, so the scroll grows by 20 and
                    // older candles come in from the left.
                    setChartScrollX(mChartScrollX - distanceX);
                    invalidate();
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors multiply: two steps of 1.1 from 1 give 1.21, which setScaleX then
                // clamps.
                setScaleX(mChartScale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setAdapter(KChartAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        mSelectedIndex = -1;
        invalidate();
    }

    public void setDateTimeFormatter(DateFormatter dateFormatter) {
        mDateFormatter = dateFormatter;
        invalidate();
    }

    public void setGridRows(int gridRows) {
        mGridRows = Math.max(1, gridRows);
        invalidate();
    }

    public void setGridColumns(int gridColumns) {
        mGridColumns = Math.max(1, gridColumns);
        invalidate();
    }

    /**
     * Zooms the candles horizontally (1 is the normal candle width); the view itself is not
     * scaled.
     */
    @Override
    public void setScaleX(float scaleX) {
        // The content width changes with the scale, so the scroll is clamped again.
        mChartScale = Math.max(0.5f, Math.min(4f, scaleX));
        setChartScrollX(mChartScrollX);
        invalidate();
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        mOnSelectedChangedListener = listener;
    }

    protected int getItemCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private float itemWidth() {
        return 8 * mDensity * mChartScale;
    }

    private float contentBottom() {
        return getHeight() - textHeight() - 4 * mDensity;
    }

    private float textHeight() {
        return mTextPaint.descent() - mTextPaint.ascent();
    }

    private void setChartScrollX(float scrollX) {
        // At the maximum, the oldest candle sits at the left edge; when all candles fit, it is 0.
        // E.g. 100 candles of 16 px in a 1000 px view give a maximum of 600.
        float max = Math.max(0, getItemCount() * itemWidth() - getWidth());
        mChartScrollX = Math.max(0, Math.min(max, scrollX));
    }

    /**
     * Centre x of the candle at index.
     */
    private float xOfIndex(int index) {
        // The newest candle's centre is half a slot left of the right edge, each older one a slot
        // further left, and the scroll shifts all of them right. Width 1000, slot 16, 100 candles,
        // scroll 0: index 99 at 992, index 98 at 976.
        return getWidth() - (getItemCount() - 1 - index) * itemWidth() - itemWidth() / 2 + mChartScrollX;
    }

    private int indexOfX(float x) {
        // Inverse of xOfIndex, counting whole slots left of the scrolled right edge: x = 980 with
        // the numbers above gives floor(20/16) = 1, so index 98. The result is clamped into the
        // data; with no data it is still 0, so callers check the count first.
        int index = getItemCount() - 1 - (int) Math.floor((getWidth() + mChartScrollX - x) / itemWidth());
        return Math.max(0, Math.min(getItemCount() - 1, index));
    }

    private float yOf(float value) {
        float top = textHeight();
        float bottom = contentBottom();
        float range = mMaxValue - mMinValue;
        float middle = (mMaxValue + mMinValue) / 2f;
        // Values are pulled toward the middle of the range by mAnimationFraction: at 0 all lie on
        // the centre line, at 1 at their true height.
        float animated = middle + (value - middle) * mAnimationFraction;
        // Higher prices get smaller y; a zero range is replaced by 1 so the division stays
        // defined.
        return bottom - (animated - mMinValue) / (range > 0 ? range : 1f) * (bottom - top);
    }

    private void setSelectedIndex(int index) {
        // Repeating the current index does nothing, so dragging within one candle notifies only
        // once; with no data, selection is ignored.
        if (index == mSelectedIndex || getItemCount() == 0) {
            return;
        }
        mSelectedIndex = index;
        invalidate();
        if (index >= 0 && mOnSelectedChangedListener != null) {
            mOnSelectedChangedListener.onSelectedChanged(this, mAdapter.getItem(index), index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling ends selection mode, but the selected candle stays until a tap
            // clears it.
            mSelecting = false;
        }
        // Returning true keeps the rest of every gesture coming to this view.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setChartScrollX(mChartScrollX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemCount();
        // From the candle under the left edge to the one under the right edge; with no data, last
        // is -1 and the loops below do nothing.
        int first = count == 0 ? 0 : indexOfX(0);
        int last = count == 0 ? -1 : indexOfX(getWidth());
        calculateValueRange(first, last);
        drawGrid(canvas, first, last);
        for (int i = first; i <= last; i++) {
            drawCandle(canvas, mAdapter.getItem(i), xOfIndex(i));
            if (i > first) {
                KLineNewEntity prev = mAdapter.getItem(i - 1);
                KLineNewEntity cur = mAdapter.getItem(i);
                drawMALine(canvas, MA5_COLOR, xOfIndex(i - 1), prev.MA5Price, xOfIndex(i), cur.MA5Price);
                drawMALine(canvas, MA10_COLOR, xOfIndex(i - 1), prev.MA10Price, xOfIndex(i), cur.MA10Price);
                drawMALine(canvas, MA20_COLOR, xOfIndex(i - 1), prev.MA20Price, xOfIndex(i), cur.MA20Price);
            }
        }
        if (mSelectedIndex >= 0 && mSelectedIndex < count) {
            float x = xOfIndex(mSelectedIndex);
            float y = yOf(mAdapter.getItem(mSelectedIndex).Close);
            canvas.drawLine(x, textHeight(), x, contentBottom(), mSelectedPaint);
            canvas.drawLine(0, y, getWidth(), y, mSelectedPaint);
        }
    }

    private void calculateValueRange(int first, int last) {
        // Starts inverted so that any real value replaces it; NaN averages are skipped.
        mMaxValue = -Float.MAX_VALUE;
        mMinValue = Float.MAX_VALUE;
        for (int i = first; i <= last; i++) {
            KLineNewEntity point = mAdapter.getItem(i);
            for (float value : new float[]{point.High, point.Low, point.MA5Price, point.MA10Price, point.MA20Price}) {
                if (!Float.isNaN(value)) {
                    mMaxValue = Math.max(mMaxValue, value);
                    mMinValue = Math.min(mMinValue, value);
                }
            }
        }
        // Still inverted means nothing visible had a value, so 0..1 is used; a flat price p
        // becomes p-1..p+1.
        if (mMaxValue < mMinValue) {
            mMaxValue = 1;
            mMinValue = 0;
        } else if (mMaxValue == mMinValue) {
            mMaxValue += 1;
            mMinValue -= 1;
        }
    }

    private void drawGrid(Canvas canvas, int first, int last) {
        float top = textHeight();
        float bottom = contentBottom();
        for (int row = 0; row <= mGridRows; row++) {
            // With 4 rows, lines fall at 0, 1/4, 2/4, 3/4 and all of the height, labelled from max
            // at the top down to min.
            float y = top + (bottom - top) * row / mGridRows;
            canvas.drawLine(0, y, getWidth(), y, mGridPaint);
            if (last >= first) {
                float value = mMaxValue - (mMaxValue - mMinValue) * row / mGridRows;
                // The top label hangs below its line and the others sit above theirs, so none is
                // cut off at the top edge.
                canvas.drawText(String.format(Locale.US, "%.2f", value), 2 * mDensity, row == 0 ? y - mTextPaint.ascent() : y - mTextPaint.descent(), mTextPaint);
            }
        }
        for (int column = 0; column <= mGridColumns; column++) {
            float x = getWidth() * column / (float) mGridColumns;
            canvas.drawLine(x, top, x, bottom, mGridPaint);
            if (last >= first) {
                // Each column line is labelled with the date of the candle under it, and the label
                // is shifted to stay inside the view.
                String date = mDateFormatter.format(mAdapter.getDate(indexOfX(x)));
                float width = mTextPaint.measureText(date);
                float left = Math.max(0, Math.min(getWidth() - width, x - width / 2));
                canvas.drawText(date, left, getHeight() - mTextPaint.descent() - 2 * mDensity, mTextPaint);
            }
        }
    }

    private void drawCandle(Canvas canvas, KLineNewEntity point, float x) {
        mCandlePaint.setColor(point.Close >= point.Open ? INCREASING_COLOR : DECREASING_COLOR);
        mCandlePaint.setStrokeWidth(mDensity);
        canvas.drawLine(x, yOf(point.High), x, yOf(point.Low), mCandlePaint);
        float half = itemWidth() * 0.35f;
        float top = yOf(Math.max(point.Open, point.Close));
        float bottom = yOf(Math.min(point.Open, point.Close));
        // A body where open equals close is still drawn at least 1 px tall.
        canvas.drawRect(x - half, top, x + half, Math.max(bottom, top + 1), mCandlePaint);
    }

    private void drawMALine(Canvas canvas, int color, float x1, float v1, float x2, float v2) {
        // Skips segments that touch a NaN average, so each line starts where its period has enough
        // candles.
        if (Float.isNaN(v1) || Float.isNaN(v2)) {
            return;
        }
        mLinePaint.setColor(color);
        canvas.drawLine(x1, yOf(v1), x2, yOf(v2), mLinePaint);
    }
}
