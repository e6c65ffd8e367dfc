/*
 * Lists people from a JSONArray with a name, an avatar and an action button whose caption the
 * caller supplies. The adapter is itself the click listener for the name and the button. Each bind
 * stores the row position as the view's tag, and onClick reads it back and forwards it, with a
 * ViewName, to the listener given to setOnItemClick. Avatar taps skip that listener and go
 * straight to the follower detail page through AppRouter.
 */
package com.bramerel.ebec.follow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.ebec.home.R;
import com.bramerel.module.AppRouter;
import com.bumptech.glide.Glide;

import org.json.JSONArray;

public class MyFollowAdapter extends RecyclerView.Adapter<MyFollowAdapter.ViewHolder> implements View.OnClickListener {

    private JSONArray datas;
    private String btnDesc;
    private Context context;
    /**
     * This may be null; clicks are dropped until setOnItemClick sets it.
     */
    MyItemClickListener listener;

    /**
     * Tells the listener which part of a row was tapped. Only the button reports BTN, and the name
     * text reports IMAGE.
     */
    public enum ViewName {
        IMAGE, BTN
    }

    public MyFollowAdapter(JSONArray datas, String btnDesc, Context context) {
        this.datas = datas;
        this.btnDesc = btnDesc;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.tvName.setText(datas.optJSONObject(position).optString("userName"));
        // The tag is rewritten on every bind, so a recycled view reports the position it currently
        // shows.
        viewHolder.tvName.setTag(position);
        viewHolder.tvName.setOnClickListener(this);
        viewHolder.tvBtn.setText(btnDesc);
        viewHolder.tvBtn.setTag(position);
        viewHolder.tvBtn.setOnClickListener(this);
        Glide.with(context).load(datas.optJSONObject(position).optString("userPic")).into(viewHolder.iv);
        // A new listener is made per bind and captures this position. datas is read at tap time,
        // so the id comes from whatever the array holds at that index then.
        viewHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppRouter.routeToFollowerDetail(context, datas.optJSONObject(position).optString("followerId"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.length();
    }

    @Override
    public void onClick(View view) {
        // The Integer tag stored in onBindViewHolder is unboxed to get the row.
        int position = (int) view.getTag();
        if (listener != null) {
            // The button id maps to BTN. The only other view wired to this listener is the name
            // text, which maps to IMAGE.
            if (view.getId() == R.id.tv_btn) {
                listener.onClick(view, ViewName.BTN, position);
            } else {
                listener.onClick(view, ViewName.IMAGE, position);
            }
        }
    }

    public void setOnItemClick(MyItemClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvName;
        private final TextView tvBtn;
        private final ImageView iv;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvBtn = (TextView) view.findViewById(R.id.tv_btn);
            iv = (ImageView) view.findViewById(R.id.iv);
        }

    }

    public interface MyItemClickListener {
        void onClick(View view, ViewName name, int position);
    }
}
