/*
 * Binds a list of recharge amounts to chips in a RecyclerView. Each chip shows the amount
 * formatted by Rx.formatPrice with a 元 suffix, and is drawn selected when its info's select flag
 * is set. A tap passes the info and its current adapter position to the listener. The adapter
 * keeps no selection of its own and holds the list by reference, so after changing the list or its
 * select flags the caller must notify the adapter to redraw.
 */
package com.bramerel.pay.recharge;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.model.RechargeAmountInfo;
import com.bramerel.module.OnItemSelectListener;
import com.bramerel.pay.R;
import com.rae.swift.Rx;

import java.util.List;

/**
 * The suggested recharge amounts: one chip each, drawn selected when its info is; a tap goes to
 * the OnItemSelectListener (the screen changes the selection).
 */
public class AmountAdapter extends RecyclerView.Adapter<AmountAdapter.AmountViewHolder> {

    private List<RechargeAmountInfo> mInfos;
    private OnItemSelectListener<RechargeAmountInfo> mListener;

    public void setOnItemSelectListener(OnItemSelectListener<RechargeAmountInfo> listener) {
        mListener = listener;
    }

    public List<RechargeAmountInfo> getInfos() {
        return mInfos;
    }

    /**
     * Stores the list without calling notifyDataSetChanged, so the caller has to trigger the
     * redraw.
     */
    public void setInfos(List<RechargeAmountInfo> infos) {
        mInfos = infos;
    }

    @Override
    public AmountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_amount, parent, false);
        return new AmountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AmountViewHolder holder, int position) {
        // Final so that the click reports the item bound here. The position is read at click time
        // through getAdapterPosition, which can differ from position once the list has changed,
        // and is -1 (NO_POSITION) if the row was removed.
        final RechargeAmountInfo info = mInfos.get(position);
        holder.mTvAmount.setText(Rx.formatPrice(info.getAmount()) + "元");
        holder.mTvAmount.setSelected(info.isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemSelectListener(v, info, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setInfos is called.
        return mInfos == null ? 0 : mInfos.size();
    }

    static class AmountViewHolder extends RecyclerView.ViewHolder {
        TextView mTvAmount;

        AmountViewHolder(View itemView) {
            super(itemView);
            mTvAmount = (TextView) itemView.findViewById(R.id.tv_recharge_amount);
        }
    }
}
