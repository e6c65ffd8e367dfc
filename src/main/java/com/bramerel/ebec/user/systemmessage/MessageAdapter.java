/*
 * Fills system-message rows for StickyDateAdapter, whose mRecordObjs holds the records that the
 * item position indexes. Each bind sets the three texts and a new click listener. That listener
 * passes the clicked view, the message and its position to the listener given through
 * setOnListener.
 */
package com.bramerel.ebec.user.systemmessage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.ebec.user.R;
import com.bramerel.model.SysMsgInfo;
import com.bramerel.module.OnItemSelectListener;
import com.bramerel.order.bill.sticky_header.StickyDateAdapter;

/**
 * System messages under a date header per day: title, time and text of each message. A row click
 * goes to the OnItemSelectListener.
 */
public class MessageAdapter extends StickyDateAdapter<SysMsgInfo> {

    /**
     * May stay null, and clicks are then ignored. It is read at click time, so a listener set
     * after rows are bound still gets their clicks.
     */
    private OnItemSelectListener<SysMsgInfo> mListener;

    public void setOnListener(OnItemSelectListener<SysMsgInfo> listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_system_message, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // info and position are fixed when the row is bound and reported as such on a click.
        final SysMsgInfo info = mRecordObjs.get(position);
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        holder.title.setText(info.getTitle());
        holder.time.setText(info.getDtime());
        holder.message.setText(info.getMessage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemSelectListener(v, info, position);
                }
            }
        });
    }

    /**
     * Holds the three row views, found once when the holder is created.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView message;

        MessageViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            message = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }
}
