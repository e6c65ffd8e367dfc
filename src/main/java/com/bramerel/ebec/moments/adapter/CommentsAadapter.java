package com.bramerel.ebec.moments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.ebec.home.R;
import com.bramerel.widget.FixedEditText;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommentsAadapter extends BaseExpandableListAdapter {
    private ArrayList<JSONObject> groupList;
    private ArrayList<ArrayList<JSONObject>> childList;
    private FixedEditText etComment;

    public CommentsAadapter(ArrayList<JSONObject> groupList, ArrayList<ArrayList<JSONObject>> childList, FixedEditText etComment) {
        this.groupList = groupList;
        this.childList = childList;
        this.etComment = etComment;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return childList.get(i) == null ? 0 : childList.get(i).size();
    }

    @Override
    public Object getGroup(int i) {
        return groupList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return childList.get(i) == null ? null : childList.get(i).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int i, boolean b, View view, final ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_expandlist_group, viewGroup, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.userName = (TextView) view.findViewById(R.id.tv_username);
            groupViewHolder.content = (TextView) view.findViewById(R.id.tv_content);
            groupViewHolder.time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }

        final String groupUserName = groupList.get(i).optString("nickName");
        groupViewHolder.userName.setText(groupUserName);
        groupViewHolder.time.setText(groupList.get(i).optString("createDate"));
        groupViewHolder.content.setText(groupList.get(i).optString("content"));
        groupViewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etComment.getText().clear();
                etComment.setFixedText("");
                etComment.setHint("回复 " + groupUserName + ":");
                int[] ints = new int[]{1, i};//type  1回复moment ,2回复comment
                etComment.setTag(ints);
            }
        });
        return view;
    }

    @Override
    public View getChildView(final int i, final int i1, boolean b, View itemView, final ViewGroup viewGroup) {
        ChildViewHolder childViewHolder = null;
        if (itemView == null) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_expandlist_child, viewGroup, false);

            childViewHolder = new ChildViewHolder();
            childViewHolder.userName = (TextView) itemView.findViewById(R.id.tv_comment_id);
            childViewHolder.content = (TextView) itemView.findViewById(R.id.tv_comment_content);
            itemView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) itemView.getTag();
        }

        if (childList.get(i) == null) {
            itemView = null;
        } else {
            final String childUserName = childList.get(i).get(i1).optString("nickName");
            childViewHolder.userName.setText(childUserName + ":");
            childViewHolder.content.setText(childList.get(i).get(i1).optString("content"));
            childViewHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etComment.getText().clear();
                    etComment.setHint(null);
                    etComment.setFixedText("回复 " + childUserName + ":");
                    int[] ints = new int[]{2, i};//type  1回复moment ,2回复comment
                    etComment.setTag(ints);
                }
            });
        }
        return itemView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    public static class ChildViewHolder {
        TextView userName;
        TextView content;
    }

    public static class GroupViewHolder {
        ImageView avatar;
        TextView userName;
        TextView content;
        TextView time;
    }

}
