/*
 * Adapter over a string array passed to the constructor, whose length is the item count; its
 * nested view holder finds one image view by id in the item view it is given.
 */
package com.bramerel.ebec.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerel.basic.BasicRecyclerViewAdapter;
import com.bramerel.pay.R;

public class NewDialogAdapter extends BasicRecyclerViewAdapter {

    public String[] datas = null;

    /**
     * Keeps the given array reference itself; a null array makes getItemCount throw a
     * NullPointerException.
     */
    public NewDialogAdapter(String[] data) {
        datas = data;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object payload) {

    }


    @Override
    public int getItemCount() {
        return datas.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv;

        public ViewHolder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.iv);

        }
    }
}
