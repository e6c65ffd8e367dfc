/*
 * Adapts top-level comments and their replies into a two-level expandable list, where group i is
 * groupList.get(i) and its children are childList.get(i), so both lists must be index-aligned and
 * childList at least as long as groupList. Rows read fields with optString, so a missing key shows
 * as empty text rather than failing. Tapping a row's content primes the shared FixedEditText for a
 * reply: it clears the typed text, sets the prompt and stores an int array tag of {type,
 * groupPosition} for later code to read from the field.
 */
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
    /**
     * Shared input field that both group and child click listeners rewrite, so the most recent tap
     * decides which comment a reply targets.
     */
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
    public int getChildrenCount(int groupPosition) {
        // A null entry in childList means the comment has no replies and counts as zero children.
        return childList.get(groupPosition) == null ? 0 : childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a group without a reply list instead of indexing into it.
        return childList.get(groupPosition) == null ? null : childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids come from the child position alone, so they are only distinct within one
        // group: child 0 of every group gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, final ViewGroup viewGroup) {
        // Standard holder pattern: a fresh view is inflated and its TextViews cached in the tag,
        // while a recycled view just reads the holder back, avoiding repeated findViewById calls.
        GroupViewHolder groupViewHolder = null;
        if (view == null) {
            // Inflates against the parent for layout params but with attach false, since the list
            // attaches the returned view itself.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_expandlist_group, viewGroup, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.userName = (TextView) view.findViewById(R.id.tv_username);
            groupViewHolder.content = (TextView) view.findViewById(R.id.tv_content);
            groupViewHolder.time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }

        // Declared final so the anonymous click listener below can capture the name used in the
        // prompt.
        final String groupUserName = groupList.get(groupPosition).optString("nickName");
        groupViewHolder.userName.setText(groupUserName);
        groupViewHolder.time.setText(groupList.get(groupPosition).optString("createDate"));
        groupViewHolder.content.setText(groupList.get(groupPosition).optString("content"));
        // A new listener is set on every bind so it captures this row's groupPosition, replacing
        // the one left on a recycled view.
        groupViewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etComment.getText().clear();
                // For a reply to a top-level comment the fixed prefix is emptied and the prompt
                // goes into the hint, which disappears once the user types.
                etComment.setFixedText("");
                etComment.setHint("回复 " + groupUserName + ":");
                int[] ints = new int[]{1, groupPosition};//type  1回复moment ,2回复comment
                etComment.setTag(ints);
            }
        });
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View itemView, final ViewGroup viewGroup) {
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

        if (childList.get(groupPosition) == null) {
            itemView = null;
        } else {
            // The name is captured per bind so the listener shows the replier of this exact child
            // row.
            final String childUserName = childList.get(groupPosition).get(childPosition).optString("nickName");
            childViewHolder.userName.setText(childUserName + ":");
            childViewHolder.content.setText(childList.get(groupPosition).get(childPosition).optString("content"));
            childViewHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etComment.getText().clear();
                    // Here the prompt becomes fixed text instead of a hint, and the hint is
                    // removed so the two never show together.
                    etComment.setHint(null);
                    etComment.setFixedText("回复 " + childUserName + ":");
                    // Only groupPosition is stored, not childPosition, so a reply to a reply is
                    // tagged with the index of the comment it sits under.
                    int[] ints = new int[]{2, groupPosition};//type  1回复moment ,2回复comment
                    etComment.setTag(ints);
                }
            });
        }
        return itemView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public static class ChildViewHolder {
        TextView userName;
        TextView content;
    }

    /**
     * Caches the group row's views between binds; avatar is declared but not looked up in
     * getGroupView.
     */
    public static class GroupViewHolder {
        ImageView avatar;
        TextView userName;
        TextView content;
        TextView time;
    }

}
