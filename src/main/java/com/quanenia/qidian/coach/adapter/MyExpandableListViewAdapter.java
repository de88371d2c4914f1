/*
 * Feeds an ExpandableListView with two levels of rows: a header for each student group showing its
 * label and count, and under it one row per student with name and phone. The two lists are used as
 * given and read in parallel, so children must hold exactly one list per group, in the same order.
 * A shorter children list throws when that group is counted or expanded. Both row kinds reuse
 * recycled views through a holder kept in the view's tag.
 */
package com.quanenia.qidian.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.model.StudentManage;
import com.quanenia.qidian.coach.model.StudentManageGroup;

import java.util.List;

/**
 * Students grouped by state: group i of groups owns child list i of children.
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private List<StudentManageGroup> mGroups;
    /**
     * The lists are kept by reference, so the caller's later changes show after
     * notifyDataSetChanged.
     */
    private List<List<StudentManage>> mChildren;

    public MyExpandableListViewAdapter(Context context, List<StudentManageGroup> groups,
                                       List<List<StudentManage>> children) {
        mInflater = LayoutInflater.from(context);
        mGroups = groups;
        mChildren = children;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildren.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false: the same id can name a
        // different group after the lists change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids only repeat the child position, so they are unique within one group but not
        // across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A null convertView means there is no recycled row. Inflate one and cache its TextViews
        // in the tag, so later reuse skips findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_expand_group, parent, false);
            holder = new GroupHolder();
            holder.studentType = (TextView) convertView.findViewById(R.id.item_expand_group_type);
            holder.studentNumber = (TextView) convertView.findViewById(R.id.item_expand_group_number);
            convertView.setTag(holder);
        } else {
            // The list hands back only views that this method built for groups, so the tag holds a
            // GroupHolder.
            holder = (GroupHolder) convertView.getTag();
        }
        // Both texts are set on every call, because a recycled row still shows the previous
        // group's values.
        holder.studentType.setText(mGroups.get(groupPosition).getDeal());
        holder.studentNumber.setText(mGroups.get(groupPosition).getNumber());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_expand_child, parent, false);
            holder = new ItemHolder();
            holder.studentName = (TextView) convertView.findViewById(R.id.item_expand_child_name);
            holder.studentPhone = (TextView) convertView.findViewById(R.id.item_expand_child_phone);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // The student is looked up on each bind instead of being cached, so the row always shows
        // the list's current content.
        StudentManage student = mChildren.get(groupPosition).get(childPosition);
        holder.studentName.setText(student.getUserName());
        holder.studentPhone.setText(student.getUserPhone());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child clicks reach the list's child click listener.
        return true;
    }
}
