/*
 * Fills the item rows of a date-grouped list of PaymentRecordInfo. StickyDateAdapter holds the
 * list in mRecordObjs and owns the header rows; this class overrides its item hooks. Each row
 * shows the record's kind, its time of day and a signed amount.
 */
package com.bramerel.order.bill.querymoney;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.model.PaymentRecordInfo;
import com.bramerel.order.R;
import com.bramerel.order.bill.sticky_header.StickyDateAdapter;
import com.blankj.utilcode.utils.TimeUtils;
import com.rae.swift.Rx;

/**
 * One row per fund record under its day's header: kind, time and amount (money in is
 * positive, money out negative).
 */
public class PaymentPickUpRecordAdapter extends StickyDateAdapter<PaymentRecordInfo> {

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The position is used directly as an index into mRecordObjs.
        PaymentRecordInfo info = mRecordObjs.get(position);
        RecordViewHolder holder = (RecordViewHolder) viewHolder;
        holder.mTvType.setText(info.getType());
        // Only the hour and minute are shown, because the day comes from the group header.
        holder.mTvTime.setText(TimeUtils.millis2String(info.getDate(), "HH:mm"));
        String money = Rx.formatPrice(info.getMoney());
        // A plus sign is added only to positive amounts. A negative amount keeps whatever sign the
        // formatter gives it, and zero gets no sign.
        holder.mTvMoney.setText(info.getMoney() > 0 ? "+" + money : money);
    }

    /**
     * Looks up the three text views once, when the holder is created, so binding a row does not
     * search the view tree again.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView mTvType;
        TextView mTvTime;
        TextView mTvMoney;

        RecordViewHolder(View itemView) {
            super(itemView);
            mTvType = (TextView) itemView.findViewById(R.id.tv_record_type);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_record_time);
            mTvMoney = (TextView) itemView.findViewById(R.id.tv_record_money);
        }
    }
}
