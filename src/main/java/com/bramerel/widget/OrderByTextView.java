/*
 * A TextView that cycles through three sort states on each tap and paints two triangles after its
 * text to show the active one. performClick advances mOrderBy, redraws and notifies the listener,
 * then runs the normal click handling. setOrderBy changes the state without notifying. The
 * constructor widens the right padding for the triangles, and onDraw places them in that extra
 * space.
 */
package com.bramerel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A sort header. Each tap moves DEFAULT -> DESC -> AES (ascending) -> DEFAULT and tells the
 * listener; setOrderBy changes the state without telling it. Two small arrows after the text
 * show the state. The tap is taken in performClick, so an OnClickListener set by others still
 * runs.
 */
public class OrderByTextView extends AppCompatTextView {

    public enum OrderBy {
        DEFAULT,
        AES,
        DESC
    }

    public interface OnOrderByChangedListener {
        void onOrderByChanged(OrderByTextView view, OrderBy value);
    }

    private static final int ACTIVE_COLOR = Color.parseColor("#E0483E");
    private static final int INACTIVE_COLOR = Color.parseColor("#CCCCCC");

    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mArrowSize;
    private OrderBy mOrderBy = OrderBy.DEFAULT;
    private OnOrderByChangedListener mListener;

    public OrderByTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArrowSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // Reserves three arrow sizes (12dp) on the right; onDraw draws the triangles into this
        // strip.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) (mArrowSize * 3), getPaddingBottom());
        setClickable(true);
    }

    public void setOnOrderByChangedListener(OnOrderByChangedListener listener) {
        mListener = listener;
    }

    public OrderBy getOrderBy() {
        return mOrderBy;
    }

    public void setOrderBy(OrderBy orderBy) {
        // null falls back to DEFAULT, so mOrderBy is never null. A switch on a null enum would
        // throw in performClick.
        mOrderBy = orderBy == null ? OrderBy.DEFAULT : orderBy;
        invalidate();
    }

    @Override
    public boolean performClick() {
        switch (mOrderBy) {
            case DEFAULT:
                mOrderBy = OrderBy.DESC;
                break;
            case DESC:
                mOrderBy = OrderBy.AES;
                break;
            // AES, the only remaining state, goes back to DEFAULT.
            default:
                mOrderBy = OrderBy.DEFAULT;
                break;
        }
        invalidate();
        // The listener sees the new state before any OnClickListener, which runs inside
        // super.performClick.
        if (mListener != null) {
            mListener.onOrderByChanged(this, mOrderBy);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        // The triangles span from 0.5 to 2.5 arrow sizes into the reserved strip, leaving half a
        // size free on each side. With a 4dp arrow they are 8dp wide.
        float right = getWidth() - getPaddingRight() + mArrowSize * 2.5f;
        float left = right - mArrowSize * 2;
        // The gap keeps the two triangles half an arrow size above and below the vertical centre.
        float gap = mArrowSize / 2;

        // Up arrow: ascending.
        mArrowPaint.setColor(mOrderBy == OrderBy.AES ? ACTIVE_COLOR : INACTIVE_COLOR);
        mPath.reset();
        mPath.moveTo(left, centerY - gap);
        mPath.lineTo(right, centerY - gap);
        // The apex lies above the base, so this triangle points up; the one below mirrors it
        // downward.
        mPath.lineTo((left + right) / 2, centerY - gap - mArrowSize);
        mPath.close();
        canvas.drawPath(mPath, mArrowPaint);

        // Down arrow: descending.
        mArrowPaint.setColor(mOrderBy == OrderBy.DESC ? ACTIVE_COLOR : INACTIVE_COLOR);
        mPath.reset();
        mPath.moveTo(left, centerY + gap);
        mPath.lineTo(right, centerY + gap);
        mPath.lineTo((left + right) / 2, centerY + gap + mArrowSize);
        mPath.close();
        canvas.drawPath(mPath, mArrowPaint);
    }
}
