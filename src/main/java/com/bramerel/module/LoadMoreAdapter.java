/*
 * Decorates another RecyclerView adapter. Item count, view types, holders and binding are
 * forwarded to the wrapped adapter, except at the one extra position just past its rows, which is
 * a centred text row built here. Two flags work together: mShowLoadMore adds the row, and mLoading
 * stops a second onLoadMore until showLoadMore or hideLoadMoreView resets it.
 */
package com.bramerel.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps a list adapter and adds a "loading more" row after its rows. While that row is shown
 * (showLoadMore), scrolling it into view asks the OnLoadListener for the next page, once per
 * showLoadMore; tapping it asks for a retry. hideLoadMoreView removes the row.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadListener {
        void onLoadMore();

        void onRetry();
    }

    /**
     * The wrapped adapter must not use this value as a view type, or its rows would be built as
     * load-more rows.
     */
    private static final int VIEW_TYPE_LOAD_MORE = Integer.MIN_VALUE + 1;

    private final Context mContext;
    private final RecyclerView.Adapter mAdapter;
    private OnLoadListener mOnLoadListener;
    private boolean mShowLoadMore;
    private boolean mLoading;

    @SuppressWarnings("unchecked")
    public LoadMoreAdapter(Context context, RecyclerView.Adapter adapter) {
        mContext = context;
        mAdapter = adapter;
        // Every change in the wrapped adapter, whatever its range, becomes a full refresh here, so
        // the footer's position, which equals the inner count, is read again after inserts and
        // removals.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void showLoadMore() {
        mShowLoadMore = true;
        // Clearing mLoading re-arms the footer, so the next bind of it calls onLoadMore again.
        mLoading = false;
        notifyDataSetChanged();
    }

    public void hideLoadMoreView() {
        mShowLoadMore = false;
        mLoading = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + (mShowLoadMore ? 1 : 0);
    }

    private boolean isLoadMorePosition(int position) {
        // With 10 inner rows, position 10 is the footer; while the footer is hidden, no position
        // matches.
        return mShowLoadMore && position == mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMorePosition(position) ? VIEW_TYPE_LOAD_MORE : mAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOAD_MORE) {
            TextView view = new TextView(mContext);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 12 dp in pixels, e.g. 36 px at density 3.
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);
            view.setText("正在加载...");
            // A tap calls onRetry but leaves mLoading set, so scrolling alone starts no further
            // load until showLoadMore runs.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnLoadListener != null) {
                        mOnLoadListener.onRetry();
                    }
                }
            });
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePosition(position)) {
            // Binding the footer starts the load; mLoading makes later rebinds of the same footer,
            // from scrolling back or a refresh, skip the listener.
            if (!mLoading && mOnLoadListener != null) {
                mLoading = true;
                mOnLoadListener.onLoadMore();
            }
            return;
        }
        mAdapter.onBindViewHolder(holder, position);
    }
}
