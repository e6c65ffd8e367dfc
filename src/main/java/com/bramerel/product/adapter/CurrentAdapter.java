/*
 * Shows a ranking list in a RecyclerView, one row per map, using the keys "rank", "username" and
 * "profit". Every inflated row gets the adapter itself as its click listener. onBindViewHolder
 * stores the row's position as the view tag, and onClick reads that tag back to tell the
 * registered OnItemClickListener which row was tapped.
 */
package com.bramerel.product.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.product.R;

import java.util.ArrayList;
import java.util.Map;

public class CurrentAdapter extends RecyclerView.Adapter<CurrentAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The constructor stores the caller's list reference, so outside changes to it show up here
     * only after the adapter is notified; getItemCount reads its size, so it must not be null.
     */
    public ArrayList<Map<String,Object>> datas = null;
    private OnItemClickListener onItemClickListener = null;

    public CurrentAdapter(ArrayList<Map<String,Object>> datas) {
        this.datas = datas;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvRank;
        private final TextView tvUsername;
        private final TextView tvProfit;

        public ViewHolder(View itemView) {
            super(itemView);
            tvRank = (TextView) itemView.findViewById(R.id.tv_rank);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvProfit = (TextView) itemView.findViewById(R.id.tv_profit);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_current_ranking, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The cast relies on the Integer tag set in onBindViewHolder; without a listener,
            // clicks are ignored.
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public  void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(View itemView, int postion);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Each map needs all three keys with non-null values, since toString is called on each
        // value. For example, rank 3 and profit 120.5 display as "3" and "累计盈利：120.5".
        viewHolder.tvRank.setText(this.datas.get(position).get("rank").toString());
        viewHolder.tvUsername.setText(this.datas.get(position).get("username").toString());
        viewHolder.tvProfit.setText("累计盈利：" + this.datas.get(position).get("profit").toString());
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return this.datas.size();
    }
}
