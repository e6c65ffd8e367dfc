/*
 * A plain RecyclerView holder for a jewelry header, with a name text view and a time text view
 * bound by ButterKnife.
 */
package com.bramerel.ebec.home.index.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramerel.ebec.home.R;

public class JewelryHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.au_percent_down)
    public TextView tvName;
    @BindView(com.bramerel.pay.R.id.tv_topicnum)
    public TextView tvTime;

    public JewelryHeaderViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
