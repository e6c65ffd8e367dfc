/*
 * Turns an EditText into a fixed row of digit cells. Input is limited to six digits, and the
 * cursor and long-press are off. onDraw paints only a bordered box split into cells, with one dot
 * per typed character. Each text change redraws, and when the length reaches six, onTextChanged
 * passes the text to the listener.
 */
package com.bramerel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A payment password box: PASSWORD_LENGTH cells, one dot per typed digit. When the last cell
 * is filled the OnTextFinishListener gets the text.
 */
public class PaymentEditText extends AppCompatEditText {

    private static final int PASSWORD_LENGTH = 6;

    public interface OnTextFinishListener {
        void onTextFinish(CharSequence text, int length);
    }

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTextFinishListener mListener;

    public PaymentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The border is at least one pixel wide even on low-density screens; at density 3 it is 3
        // px.
        mBorderPaint.setStrokeWidth(Math.max(1, density));
        mBorderPaint.setColor(Color.parseColor("#CCCCCC"));
        mDotPaint.setColor(Color.parseColor("#333333"));
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Replaces any filters set in XML. Input beyond six characters is cut, so the text never
        // grows past PASSWORD_LENGTH.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.WHITE);
        setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        mListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // Checked after every change, not only when the text grows. Any change that leaves six
        // characters, such as replacing one digit, calls the listener again.
        if (mListener != null && text.length() == PASSWORD_LENGTH) {
            mListener.onTextFinish(text, text.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text itself is never drawn, only the cells and their dots.
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The cells are equal: a 600 px content width gives 100 px per cell.
        float cell = width / PASSWORD_LENGTH;
        // Inset by half the stroke so the outer border lies fully inside the content area.
        float half = mBorderPaint.getStrokeWidth() / 2;
        canvas.drawRect(left + half, top + half, left + width - half, top + height - half, mBorderPaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(left + cell * i, top, left + cell * i, top + height, mBorderPaint);
        }
        int typed = getText() == null ? 0 : getText().length();
        // The dot radius is an eighth of the smaller of cell width and height. Cells 100 px wide
        // and 48 px tall give a 6 px radius.
        float radius = Math.min(cell, height) / 8;
        for (int i = 0; i < typed; i++) {
            // Each dot is centred in its cell; the i-th character fills the i-th cell from the
            // left.
            canvas.drawCircle(left + cell * i + cell / 2, top + height / 2, radius, mDotPaint);
        }
    }
}
