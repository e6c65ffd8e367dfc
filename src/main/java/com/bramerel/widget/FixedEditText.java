/*
 * Draws a prefix string before an EditText's own text. It widens the left padding by the prefix
 * width and paints the prefix into that gap. mBasePaddingLeft keeps the padding without the
 * prefix, so setFixedText and setPadding both rebuild the total from it.
 */
package com.bramerel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An EditText with a fixed prefix (such as "回复 name:") drawn before the text. The prefix is
 * not part of getText(); read it with getFixedText().
 */
public class FixedEditText extends AppCompatEditText {

    private String mFixedText = "";
    private int mBasePaddingLeft;

    public FixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBasePaddingLeft = getPaddingLeft();
    }

    public void setFixedText(String text) {
        mFixedText = text == null ? "" : text;
        // Rounded up so the text never overlaps the prefix: a measured 57.2 px adds 58 px.
        int prefixWidth = (int) Math.ceil(getPaint().measureText(mFixedText));
        super.setPadding(mBasePaddingLeft + prefixWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    public String getFixedText() {
        return mFixedText;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        mBasePaddingLeft = left;
        // Field initializers have not run while the superclass constructor executes. If that
        // constructor calls this override, mFixedText is still null, and the prefix adds no width.
        int prefixWidth = mFixedText == null ? 0 : (int) Math.ceil(getPaint().measureText(mFixedText));
        super.setPadding(left + prefixWidth, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFixedText.length() > 0) {
            getPaint().setColor(getCurrentTextColor());
            // Drawn at the unpadded left edge plus the scroll offset, so the prefix sits in the
            // padding gap on the text's baseline.
            canvas.drawText(mFixedText, getScrollX() + mBasePaddingLeft, getBaseline(), getPaint());
        }
    }
}
