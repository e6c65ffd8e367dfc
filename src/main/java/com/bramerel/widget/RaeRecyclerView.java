package com.bramerel.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class RaeRecyclerView extends XRecyclerView {

    public RaeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the list is scrolled all the way up (so a pull may refresh instead of scrolling).
     */
    public boolean isOnTop() {
        return !canScrollVertically(-1);
    }
}
