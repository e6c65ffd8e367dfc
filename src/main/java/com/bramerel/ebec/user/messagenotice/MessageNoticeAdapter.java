/*
 * Shows notices through BasicRecyclerViewAdapter, which keeps the list given to setDataList and
 * hands each item with its holder to onBindViewHolder. The constructor and setInfos both just pass
 * a list to setDataList. The holder finds the title, time and text views once per row.
 */
package com.bramerel.ebec.user.messagenotice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.basic.BasicRecyclerViewAdapter;
import com.bramerel.ebec.user.R;
import com.bramerel.model.MsgNoticeInfo;

import java.util.List;

/**
 * The notices, newest first as the server sends them: title, time and text.
 */
public class MessageNoticeAdapter
        extends BasicRecyclerViewAdapter<MsgNoticeInfo, MessageNoticeAdapter.NoticeViewHolder> {

    public MessageNoticeAdapter(List<MsgNoticeInfo> infos) {
        setDataList(infos);
    }

    /**
     * Swaps in a new list; any refresh of the view is left to setDataList.
     */
    public void setInfos(List<MsgNoticeInfo> infos) {
        setDataList(infos);
    }

    @Override
    protected NoticeViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new NoticeViewHolder(inflater.inflate(R.layout.item_message_notice, parent, false));
    }

    @Override
    protected void onBindViewHolder(NoticeViewHolder holder, int position, MsgNoticeInfo item) {
        holder.title.setText(item.getTitle());
        // The time text is shown exactly as received; no formatting happens here.
        holder.time.setText(item.getDtime());
        holder.message.setText(item.getMessage());
    }

    static class NoticeViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView message;

        NoticeViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            message = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }
}
