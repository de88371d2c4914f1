/*
 * Holds the views of one student row for a RecyclerView adapter. They are found once when the row
 * is created, so binding only sets text and state.
 */
package com.quanenia.qidian.coach.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.qidian.coach.R;

/**
 * Row of StudentAdapter (item_dialog): the row itself carries the selected state.
 */
class StudentViewHolder extends RecyclerView.ViewHolder {
    TextView name;
    TextView phone;
    LinearLayout lin;
    /**
     * Typed as a plain View so the layout may use any widget for the check mark; only View methods
     * can be called on it.
     */
    View checkBox;

    public StudentViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.item_dialog_name);
        phone = (TextView) itemView.findViewById(R.id.item_dialog_phone);
        lin = (LinearLayout) itemView.findViewById(R.id.item_dialog_lin);
        checkBox = itemView.findViewById(R.id.item_dialog_check);
    }
}
