package com.bramerel.order.emptyview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The placeholder row of an empty list.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
