/*
 * Draws a list of strings as a vertical wheel with the selected row centred between two lines, and
 * lets a vertical drag change the selection. Each touch move adds the finger's movement to
 * mOffset, and moveByOffset turns every half row of offset into a one-row step of mSelected,
 * taking a full row back off mOffset and calling selecting once per step. onDraw places every row
 * from mSelected and mOffset together, so the two must always change as a pair. On release the
 * offset snaps to zero and endSelect reports the row in the middle, while setData and setDefault
 * move the selection without calling the listener.
 */
package com.rae.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of texts. The selected one sits in the middle between two lines; dragging
 * moves the wheel one row at a time and, on release, reports the row that ended in the middle.
 */
public class ScrollerNumberPicker extends View {

    /**
     * Number of rows the view asks for in height; onMeasure multiplies it by mRowHeight when the
     * parent does not fix the height.
     */
    private static final int VISIBLE_ROWS = 5;
    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#AAAAAA");
    private static final int LINE_COLOR = Color.parseColor("#DDDDDD");

    private final List<String> mData = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    /**
     * Height of one row in pixels, 40dp scaled by the display density; it is both the step size in
     * moveByOffset and the gap between rows in onDraw.
     */
    private final int mRowHeight;
    /**
     * Index into mData of the row in the middle; it stays 0 while mData is empty.
     */
    private int mSelected;
    /**
     * Pixels the wheel is dragged away from the resting place of mSelected, positive downward;
     * moveByOffset keeps it within about half a row, and at the first and last row it is clamped
     * to zero.
     */
    private float mOffset;
    /**
     * Y of the previous touch event, so each ACTION_MOVE adds only the movement since the last
     * event.
     */
    private float mLastY;
    private OnSelectListener mListener;

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(LINE_COLOR);
        // At least one pixel wide, so the lines stay visible on low-density screens.
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public interface OnSelectListener {

        /**
         * The wheel stopped on row id with this text.
         */
        void endSelect(int id, String text);

        /**
         * Row id with this text moved into the middle while dragging.
         */
        void selecting(int id, String text);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the rows; the selection goes back to the first row.
     */
    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mSelected = 0;
        mOffset = 0;
        invalidate();
    }

    /**
     * Selects a row without telling the listener.
     */
    public void setDefault(int index) {
        if (mData.isEmpty()) {
            return;
        }
        // Out-of-range indexes are clamped: with 3 rows, setDefault(7) selects row 2 and
        // setDefault(-1) selects row 0.
        mSelected = Math.max(0, Math.min(index, mData.size() - 1));
        mOffset = 0;
        invalidate();
    }

    public int getSelected() {
        return mSelected;
    }

    /**
     * The selected text, or "" when there are no rows.
     */
    public String getSelectedText() {
        return mData.isEmpty() ? "" : mData.get(mSelected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows plus vertical padding; resolveSize lets an exact or smaller size from
        // the parent win.
        int wanted = mRowHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Middle of the padded area; the selected row is centred here, between the two lines drawn
        // half a row above and below it.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float half = mRowHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, mLinePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, mLinePaint);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifts the baseline so the middle of the glyphs sits on y; ascent is negative, so with
        // ascent -15 and descent 4 the shift is 5.5.
        float textShift = -(fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < mData.size(); i++) {
            // Row i is drawn (i - mSelected) rows from the middle plus the drag offset; with
            // mSelected 3, row 1 sits two row heights above the centre.
            float y = centerY + (i - mSelected) * mRowHeight + mOffset;
            // Rows more than one row height outside the view would not be visible, so they are
            // skipped.
            if (y < -mRowHeight || y > getHeight() + mRowHeight) {
                continue;
            }
            mTextPaint.setColor(i == mSelected ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawText(mData.get(i), centerX, y + textShift, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no rows the touch is not consumed, so the wheel cannot be dragged.
        if (mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops a scrolling parent from taking over the gesture once the drag has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                moveByOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Drops the leftover part-row offset so the chosen row snaps into the middle; a
                // cancel is handled like a release and also reports.
                mOffset = 0;
                invalidate();
                if (mListener != null) {
                    mListener.endSelect(mSelected, getSelectedText());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Turns the drag distance into whole rows: dragging down shows earlier rows.
     */
    private void moveByOffset() {
        // Each pass steps one row and subtracts a full row height, so a drag of 104px with 40px
        // rows steps three rows (104, 64, 24 are each above 20) and leaves -16px.
        while (mOffset > mRowHeight / 2f && mSelected > 0) {
            mSelected--;
            mOffset -= mRowHeight;
            notifySelecting();
        }
        while (mOffset < -mRowHeight / 2f && mSelected < mData.size() - 1) {
            mSelected++;
            mOffset += mRowHeight;
            notifySelecting();
        }
        // Past the first or last row the wheel does not move further.
        if (mSelected == 0 && mOffset > 0) {
            mOffset = 0;
        }
        if (mSelected == mData.size() - 1 && mOffset < 0) {
            mOffset = 0;
        }
    }

    private void notifySelecting() {
        if (mListener != null) {
            mListener.selecting(mSelected, getSelectedText());
        }
    }
}
