/*
 * Holds the five views of one student row, found once when the row is inflated. It also tints the
 * whole row light grey while the drag helper has it selected and clears the tint when it is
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

class TestDetailViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder{

    /**
     * The fields are package-private so TestDetailAdapter, in the same package, reads and binds
     * them directly.
     */
    TextView name;
    LinearLayout mLinear;
    ImageView mCheck;
    TextView card;
    TextView date;

    public TestDetailViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes item_student declares that id with the matching view type.
        name = (TextView) itemView.findViewById(R.id.item_student_name);
        mLinear=(LinearLayout)itemView.findViewById(R.id.item_student_linear);
        mCheck=(ImageView)itemView.findViewById(R.id.item_student_check);
        card=(TextView)itemView.findViewById(R.id.item_student_IdCard);
        date=(TextView)itemView.findViewById(R.id.item_student_date);
    }

    @Override
    public void onItemSelected() {
        // The grey stays until onItemClear resets the background.
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void onItemClear() {
        // This replaces any background the row layout had set.
        itemView.setBackgroundColor(Color.TRANSPARENT);
    }
}
