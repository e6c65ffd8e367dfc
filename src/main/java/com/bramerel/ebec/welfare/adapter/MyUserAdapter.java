/*
 * Lists users in a RecyclerView from a list of string maps, one row per map, filling four text
 * views of the item_myuser_welfare layout from the keys userName, registTime, paidFee and
 * tradeNum. Views are found once per holder, and each bind only copies the four strings.
 */
package com.bramerel.ebec.welfare.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.ebec.home.R;

import java.util.ArrayList;
import java.util.Map;

public class MyUserAdapter extends RecyclerView.Adapter<MyUserAdapter.ViewHolder> {

    /**
     * Kept by reference, so changes made by the caller appear only after a notify call; its size
     * is the row count.
     */
    private ArrayList<Map<String, String>> datas;

    public MyUserAdapter(ArrayList<Map<String, String>> datas) {
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so the row is not attached here; the RecyclerView attaches
        // it when laid out.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_myuser_welfare, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Each key is read from the map at this position; a missing key yields null, which a
        // TextView shows as empty.
        viewHolder.tvUserName.setText(datas.get(position).get("userName"));
        viewHolder.tvRegistTime.setText(datas.get(position).get("registTime"));
        viewHolder.tvPaidFee.setText(datas.get(position).get("paidFee"));
        viewHolder.tvTradeNum.setText(datas.get(position).get("tradeNum"));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvUserName;
        private final TextView tvRegistTime;
        private final TextView tvPaidFee;
        private final TextView tvTradeNum;

        public ViewHolder(View itemView) {
            super(itemView);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_username);
            tvRegistTime = (TextView) itemView.findViewById(R.id.tv_regist_time);
            tvPaidFee = (TextView) itemView.findViewById(R.id.tv_paid_fee);
            tvTradeNum = (TextView) itemView.findViewById(R.id.tv_trade_num);
        }
    }
}
