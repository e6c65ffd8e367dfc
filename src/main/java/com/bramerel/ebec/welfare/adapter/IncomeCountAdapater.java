/*
 * Shows a list of string maps in a RecyclerView, one row per map, by copying the values under the
 * keys time, registTime, tradeNum, fee and bonus into five text views of the
 * item_incomecount_welfare layout. Each holder looks its views up once when it is created, so
 * binding only moves strings across.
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

public class IncomeCountAdapater extends RecyclerView.Adapter<IncomeCountAdapater.ViewHolder> {

    /**
     * Kept by reference, so the caller's later edits show only after it notifies the adapter; its
     * size is the row count.
     */
    private ArrayList<Map<String, String>> datas;

    public IncomeCountAdapater(ArrayList<Map<String, String>> datas) {
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The null parent means the row is inflated without being attached; the RecyclerView adds
        // it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_incomecount_welfare, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.tvTime.setText(datas.get(position).get("time"));
        // The registration column reads the registTime key; a key absent from the map yields null,
        // which a TextView shows as empty text.
        viewHolder.tvRegistNum.setText(datas.get(position).get("registTime"));
        viewHolder.tvTradeNum.setText(datas.get(position).get("tradeNum"));
        viewHolder.tvFee.setText(datas.get(position).get("fee"));
        viewHolder.tvBonus.setText(datas.get(position).get("bonus"));

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows and no bind calls.
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTime;
        private final TextView tvRegistNum;
        private final TextView tvTradeNum;
        private final TextView tvFee;
        private final TextView tvBonus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvRegistNum = (TextView) itemView.findViewById(R.id.tv_regist_num);
            tvTradeNum = (TextView) itemView.findViewById(R.id.tv_trade_num);
            tvFee = (TextView) itemView.findViewById(R.id.tv_fee);
            tvBonus = (TextView) itemView.findViewById(R.id.tv_bonus);
        }
    }
}
