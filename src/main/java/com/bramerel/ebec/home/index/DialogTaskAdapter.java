/*
 * An adapter with no item layout: onCreateViewHolder returns null for every view type, and
 * onBindViewHolder does nothing.
 */
package com.bramerel.ebec.home.index;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bramerel.basic.BasicRecyclerViewAdapter;

public class DialogTaskAdapter extends BasicRecyclerViewAdapter {
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Object item) {

    }
}
