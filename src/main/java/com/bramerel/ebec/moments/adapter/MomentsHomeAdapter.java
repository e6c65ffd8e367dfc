/*
 * Binds a list of moment JSON objects to RecyclerView rows showing author, text, time and like and
 * comment counts. Instead of one listener per row, the adapter itself is the click listener for
 * every row and its buttons: on each bind it tags the clickable views with the row position, and
 * onClick turns the clicked view's id into a ViewName and forwards view, kind and position to a
 * single registered callback. Clicks do nothing until a callback is set.
 */
package com.bramerel.ebec.moments.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.ebec.home.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class MomentsHomeAdapter extends RecyclerView.Adapter<MomentsHomeAdapter.ViewHolder> implements View.OnClickListener {
    private onRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    /**
     * Backing list read directly by onBindViewHolder and getItemCount, so changes to it must be
     * followed by the usual notify calls.
     */
    private ArrayList<JSONObject> arr;

    public MomentsHomeAdapter(ArrayList<JSONObject> arr) {
        this.arr = arr;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_moments_home, viewGroup, false);
        return new MomentsHomeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        JSONObject moment = arr.get(position);
        viewHolder.tvComment.setText(moment.optString("commentCount"));
        viewHolder.tvContent.setText(moment.optString("contents"));
        viewHolder.tvThumb.setText(moment.optString("clickCount"));
        viewHolder.tvTime.setText(moment.optString("createDate"));
        // Only a state of exactly "1" shows the red thumb; any other value, including a missing
        // key which optString turns into "", shows the plain icon.
        viewHolder.ivThumb.setImageResource("1".equals(moment.optString("state")) ? R.drawable.icon_thumb_red : R.drawable.icon_thumb);
        viewHolder.tvUsername.setText(moment.optString("nickName"));
        // Tags are rewritten on every bind because holders are recycled, and onClick reads the
        // position back from whichever view was tapped.
        viewHolder.itemView.setTag(position);
        viewHolder.tvUsername.setTag(position);
        viewHolder.ivThumb.setTag(position);
        viewHolder.ivComment.setTag(position);
        viewHolder.ivShare.setTag(position);
        viewHolder.tvContent.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    @Override
    public void onClick(View view) {
        // The tag set in onBindViewHolder is unboxed here; it is read before the null check, so it
        // runs even when no callback is set.
        int position = (Integer) view.getTag();
        if (onRecyclerViewItemClickListener != null) {
            // Dispatch relies on the view ids matching those looked up in ViewHolder; for example
            // a tap on the view with id iv_comment in row 3 arrives as COMMENT with position 3.
            if (view.getId() == R.id.tv_username) {
                onRecyclerViewItemClickListener.onClick(view, ViewName.USERNAME, position);
            } else if (view.getId() == R.id.iv_thumb) {
                onRecyclerViewItemClickListener.onClick(view, ViewName.THUMB, position);
            } else if (view.getId() == R.id.iv_comment) {
                onRecyclerViewItemClickListener.onClick(view, ViewName.COMMENT, position);
            } else if (view.getId() == R.id.iv_share) {
                onRecyclerViewItemClickListener.onClick(view, ViewName.SHARE, position);
            } else {
                onRecyclerViewItemClickListener.onClick(view, ViewName.ITEM, position);
            }
        }
    }

    /**
     * Passing null turns click forwarding off again.
     */
    public void setOnRecyclerViewItemClickListener(MomentsHomeAdapter.onRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Tells the callback which part of a row was tapped, so one method can handle all of them.
     */
    public enum ViewName {
        ITEM,
        USERNAME,
        THUMB,
        COMMENT,
        SHARE
    }

    public interface onRecyclerViewItemClickListener {
        void onClick(View view, MomentsHomeAdapter.ViewName viewName, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivAvatar;
        private final TextView tvUsername;
        private final TextView tvContent;
        private final TextView tvTime;
        private final ImageView ivThumb;
        private final TextView tvThumb;
        private final ImageView ivComment;
        private final TextView tvComment;
        private final ImageView ivShare;
        private final TextView tvShare;
        private final GridView gv;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivThumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
            tvThumb = (TextView) itemView.findViewById(R.id.tv_thumb);
            ivComment = (ImageView) itemView.findViewById(R.id.iv_comment);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            ivShare = (ImageView) itemView.findViewById(R.id.iv_share);
            tvShare = (TextView) itemView.findViewById(R.id.tv_share);
            gv = (GridView) itemView.findViewById(R.id.gv);
            // The listener is attached once per holder, in the constructor, so binding only has to
            // refresh the position tags.
            itemView.setOnClickListener(MomentsHomeAdapter.this);
            tvUsername.setOnClickListener(MomentsHomeAdapter.this);
            ivThumb.setOnClickListener(MomentsHomeAdapter.this);
            ivComment.setOnClickListener(MomentsHomeAdapter.this);
            ivShare.setOnClickListener(MomentsHomeAdapter.this);
        }
    }
}
