/*
 * Fills a list with one row per entry in DataManager's shared mData list, showing the entry's
 * license plate above a nested vertical list for it. Each bind builds a ClassManageInnerAdapter
 * from the row position and the four dialogs passed in, so the inner list works on the same
 * DataManager entry. The adapter keeps no list of its own, so the row count and content follow
 * whatever DataManager holds when the list lays out.
 */
package com.quanenia.qidian.coach.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.dialog.StudentListDialog;
import com.quanenia.qidian.coach.dialog.StudentTypeDialog;
import com.quanenia.qidian.coach.dialog.TestTypeDialog;
import com.quanenia.qidian.coach.dialog.TimeDialog;
import com.quanenia.qidian.coach.manager.DataManager;

public class ClassManageAdapter extends RecyclerView.Adapter<ClassManageViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The four dialogs are not used directly here; they are passed to every inner adapter built in
     * onBindViewHolder.
     */
    private TestTypeDialog dialog;
    private StudentTypeDialog studentTypeDialog;
    private StudentListDialog studentListDialog;
    private TimeDialog timeDialog;

    public ClassManageAdapter(Context mContext,
                              TestTypeDialog dialog,
                              StudentTypeDialog studentTypeDialog,
                              TimeDialog timeDialog,
                              StudentListDialog studentListDialog) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.dialog = dialog;
        this.studentTypeDialog = studentTypeDialog;
        this.timeDialog = timeDialog;
        this.studentListDialog = studentListDialog;
    }

    @Override
    public ClassManageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_class_manage, parent, false);
        return new ClassManageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClassManageViewHolder holder, final int position) {
        // Concatenating with an empty string turns the plate into text whatever its type, and a
        // null value shows as "null".
        holder.licensePlate.setText(DataManager.getInstance().getmData().get(position).getLicensePlate() + "");
        // A new inner adapter and layout manager are built on every bind, so a recycled row drops
        // the inner list of the row it showed before.
        ClassManageInnerAdapter classManageInnerAdapter = new ClassManageInnerAdapter(mContext,
                timeDialog,
                studentListDialog,
                dialog, studentTypeDialog, position);
        holder.rv.setAdapter(classManageInnerAdapter);
        holder.rv.setHasFixedSize(true);
        LinearLayoutManager linear = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        holder.rv.setLayoutManager(linear);

    }

    @Override
    public int getItemCount() {
        return DataManager.getInstance().getmData().size();
    }


}
