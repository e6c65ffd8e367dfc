/*
 * Fills follow-message rows for StickyDateAdapter, which keeps the records in mRecordObjs. The
 * position given to onBindItemViewHolder indexes that list directly. This class only creates and
 * fills the item rows, and the view holder finds the picture, message and time views once per row.
 */
package com.bramerel.ebec.user.messagefollow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.ebec.user.R;
import com.bramerel.model.FollowMsgInfo;
import com.bramerel.order.bill.sticky_header.StickyDateAdapter;
import com.bumptech.glide.Glide;

/**
 * Messages of the followed traders under a date header per day: the trader's picture, the
 * message and its time.
 */
public class MessageFollowAdapter extends StickyDateAdapter<FollowMsgInfo> {

    /**
     * Used both to inflate rows and to start Glide loads.
     */
    private final Context mContext;

    public MessageFollowAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new FollowViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_follow_message, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // position counts records only, so it can be used on mRecordObjs as it is.
        FollowMsgInfo info = mRecordObjs.get(position);
        FollowViewHolder holder = (FollowViewHolder) viewHolder;
        holder.message.setText(info.getMessage());
        holder.time.setText(info.getTime());
        // A null or empty picture URL skips the Glide load entirely.
        if (!TextUtils.isEmpty(info.getUserPic())) {
            Glide.with(mContext).load(info.getUserPic()).into(holder.userPic);
        }
    }

    /**
     * Holds the three row views, found once when the holder is created.
     */
    static class FollowViewHolder extends RecyclerView.ViewHolder {
        final ImageView userPic;
        final TextView message;
        final TextView time;

        FollowViewHolder(View itemView) {
            super(itemView);
            userPic = (ImageView) itemView.findViewById(R.id.img_user_pic);
            message = (TextView) itemView.findViewById(R.id.tv_message);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
