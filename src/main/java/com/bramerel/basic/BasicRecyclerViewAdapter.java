package com.bramerel.basic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a data list: subclasses create and fill the rows; a row click goes to
 * onItemClick and then to the OnItemClickListener.
 */
public abstract class BasicRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

    protected List<T> mDataList = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    public void setDataList(List<T> dataList) {
        mDataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    /**
     * The item at position, or null when there is none.
     */
    public T getDataItem(int position) {
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    protected View inflater(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    protected abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final T item = getDataItem(position);
        final int itemPosition = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, itemPosition, item);
            }
        });
        onBindViewHolder(holder, position, item);
    }

    protected abstract void onBindViewHolder(VH holder, int position, T item);

    protected void onItemClick(View view, int position, T item) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, position, item);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
}
