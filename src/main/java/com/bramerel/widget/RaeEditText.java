/*
 * An AppCompatEditText subclass that only forwards its XML constructor arguments and adds no
 * behaviour.
 */
package com.bramerel.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's EditText.
 */
public class RaeEditText extends AppCompatEditText {

    public RaeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
