/*
 * Binds pay modes to rows, each showing the name, a logo loaded by Glide from the info's URL, and
 * a check mark whose selected state follows the info. The adapter holds no selection itself. A tap
 * passes the info and its current position to the listener. The list given to setInfos is kept by
 * reference without a redraw, so changes to it show only after the caller notifies the adapter.
 */
package com.bramerel.pay.recharge;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.model.PayModeInfo;
import com.bramerel.module.OnItemSelectListener;
import com.bramerel.pay.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The pay modes: logo, name and a mark on the selected one; a tap goes to the listener (the
 * screen changes the selection).
 */
public class PayModeAdapter extends RecyclerView.Adapter<PayModeAdapter.PayModeViewHolder> {

    private List<PayModeInfo> mInfos;
    private OnItemSelectListener<PayModeInfo> mListener;

    public void setListener(OnItemSelectListener<PayModeInfo> listener) {
        mListener = listener;
    }

    public List<PayModeInfo> getInfos() {
        return mInfos;
    }

    public void setInfos(List<PayModeInfo> infos) {
        mInfos = infos;
    }

    @Override
    public PayModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_mode, parent, false);
        return new PayModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PayModeViewHolder holder, int position) {
        final PayModeInfo info = mInfos.get(position);
        holder.mTvName.setText(info.getPayName());
        // Only the selected flag is set here; how the mark looks in either state is left to the
        // layout's drawable.
        holder.mIvCheck.setSelected(info.isSelect());
        // When a holder is reused for another row, a new load starts into the same ImageView and
        // replaces the earlier Glide request, so a stale logo does not land on the wrong row.
        Glide.with(holder.itemView.getContext()).load(info.getPayLogoUrl()).into(holder.mIvLogo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getAdapterPosition is read at click time, so it reflects moves made since
                    // binding and is -1 (NO_POSITION) for a removed row.
                    mListener.onItemSelectListener(v, info, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are drawn until setInfos supplies one.
        return mInfos == null ? 0 : mInfos.size();
    }

    static class PayModeViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvLogo;
        TextView mTvName;
        ImageView mIvCheck;

        PayModeViewHolder(View itemView) {
            super(itemView);
            mIvLogo = (ImageView) itemView.findViewById(R.id.iv_pay_logo);
            mTvName = (TextView) itemView.findViewById(R.id.tv_pay_name);
            mIvCheck = (ImageView) itemView.findViewById(R.id.iv_pay_check);
        }
    }
}
