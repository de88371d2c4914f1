/*
 * Holds one student row's views and gives the drag helper its visual feedback. onItemSelected
 * tints the row light gray while it is picked up, and onItemClear removes the tint when it is
 * released.
 */
package com.quanenia.qidian.coach.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.drag.ItemTouchHelperViewHolder;

class StudentAcceptViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
    TextView name;
    TextView idCard;
    TextView mDate;
    LinearLayout mLinear;
    ImageView mCheck;

    public StudentAcceptViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.item_student_name);
        idCard = (TextView) itemView.findViewById(R.id.item_student_IdCard);
        mDate = (TextView) itemView.findViewById(R.id.item_student_date);
        mLinear = (LinearLayout) itemView.findViewById(R.id.item_student_linear);
        mCheck = (ImageView) itemView.findViewById(R.id.item_student_check);
    }

    @Override
    public void onItemSelected() {
        // Sets the background of the whole item view, not just mLinear, so the tint covers the
        // full row.
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void onItemClear() {
        // Clears the tint and also replaces any background from the layout.
        itemView.setBackgroundColor(Color.TRANSPARENT);
    }
}
