package com.rae.widget.dialog.impl;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog without title that sits at the bottom of the screen, as wide as the screen, and
 * slides in from the bottom.
 */
public class SlideDialog extends Dialog {

    public SlideDialog(Context context) {
        this(context, R.style.RaeSlideDialog);
    }

    protected SlideDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.RaeSlideDialogAnimation);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
