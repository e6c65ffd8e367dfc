/*
 * A title bar that shows its title in its own centred single-line TextView, not in the built-in
 * title. It starts with a back arrow, and tapping it looks up the Activity behind the view's
 * context and calls onBackPressed on it. The title text is also kept in a field, and getTitle
 * returns that field.
 */
package com.bramerel.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The app's title bar: the title sits in the middle, and the "up" arrow on the left goes back
 * (hideHomeAsUp removes it).
 */
public class Toolbar extends android.support.v7.widget.Toolbar {

    private TextView mTitleView;
    private CharSequence mTitle;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is created lazily and only once, so the constructor and setTitle both reach the
        // same TextView.
        titleView();
        setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context can be a wrapper around the Activity rather than the Activity
                // itself. If no Activity is found, the tap does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    private TextView titleView() {
        if (mTitleView == null) {
            mTitleView = new TextView(getContext());
            TextViewCompat.setTextAppearance(mTitleView,
                    android.support.v7.appcompat.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
            mTitleView.setSingleLine();
            addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return mTitleView;
    }

    /**
     * Unwraps base contexts until it finds an Activity. It returns null when it reaches a context
     * that is not a ContextWrapper.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Super is not called, so the toolbar's own title is never set. Only the centred view shows
     * the text.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        titleView().setText(title);
    }

    /**
     * The title set last, or null when none has been set.
     */
    @Override
    public CharSequence getTitle() {
        return mTitle;
    }

    /**
     * Only the icon is removed. The click listener set in the constructor stays in place.
     */
    public void hideHomeAsUp() {
        setNavigationIcon(null);
    }
}
