/*
 * Builds a horizontal stepper from three TextViews: a fixed-width minus button, a value label that
 * takes the remaining width, and a plus button. Both buttons go through setValue. It clamps the
 * value to MIN..MAX, updates the label and disables whichever button would leave the range. The
 * value changes only through these taps, and getValue reads it.
 */
package com.bramerel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A stepper: "-" value "+". The value starts at 0 and moves by STEP between MIN and MAX.
 */
public class BramerelNumberBar extends LinearLayout {

    private static final int MIN = 0;
    private static final int MAX = 100;
    private static final int STEP = 10;

    private final TextView mMinusView;
    private final TextView mValueView;
    private final TextView mPlusView;
    private int mValue = MIN;

    public BramerelNumberBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 36dp converted to pixels for the screen density, for example 108 px at density 3.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());

        mMinusView = createText(context, "-");
        mValueView = createText(context, null);
        mPlusView = createText(context, "+");
        addView(mMinusView, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1 lets the label fill whatever the two buttons leave.
        addView(mValueView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(mPlusView, new LayoutParams(width, LayoutParams.MATCH_PARENT));

        mMinusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(mValue - STEP);
            }
        });
        mPlusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(mValue + STEP);
            }
        });
        // Runs once so the label shows 0 from the start and the minus button starts disabled.
        setValue(MIN);
    }

    private TextView createText(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        view.setText(text);
        return view;
    }

    public int getValue() {
        return mValue;
    }

    private void setValue(int value) {
        // Clamping keeps taps at the ends in range. From 100, plus gives 110, which becomes 100.
        // From 0, minus gives -10, which becomes 0.
        mValue = Math.max(MIN, Math.min(MAX, value));
        mValueView.setText(String.valueOf(mValue));
        mMinusView.setEnabled(mValue > MIN);
        mPlusView.setEnabled(mValue < MAX);
    }
}
