/*
 * Holds the two views of one outer class-management row, the nested RecyclerView for that row's
 * inner list and the license-plate text, found once by id.
 */
package com.quanenia.qidian.coach.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quanenia.qidian.coach.R;

class ClassManageViewHolder extends RecyclerView.ViewHolder {
    RecyclerView rv;
    TextView licensePlate;
    public ClassManageViewHolder(View itemView) {
        super(itemView);
        rv = (RecyclerView) itemView.findViewById(R.id.item_class_manage_list);
        licensePlate = (TextView) itemView.findViewById(R.id.item_class_manage_carId);
    }

}
