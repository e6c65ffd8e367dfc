package com.bramerel.order.bill.sticky_header;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Keeps the floating date above the list showing the day of the topmost row: each row carries its
 * day in its content description (see StickyDateAdapter).
 */
public class StickyHeaderScrollListener extends RecyclerView.OnScrollListener {

    private final TextView mTvDate;

    public StickyHeaderScrollListener(TextView tvDate) {
        mTvDate = tvDate;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        View top = recyclerView.findChildViewUnder(mTvDate.getMeasuredWidth() / 2f, 5);
        if (top != null && top.getContentDescription() != null) {
            mTvDate.setText(String.valueOf(top.getContentDescription()));
        }
    }
}
