/*
 * Holds a date header row. Its constructor binds tv_date through ButterKnife, and getTvDate
 * exposes that view so the adapter can colour and fill it.
 */
package com.bramerel.order.bill.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramerel.order.R;

public class DateViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_date)
    TextView tvDate;

    public TextView getTvDate() {
        return tvDate;
    }

    public DateViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
