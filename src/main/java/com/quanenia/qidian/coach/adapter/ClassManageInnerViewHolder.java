/*
 * Holds the views of one row of the inner class-management list. It looks them up once by id from
 * the row layout so the inner adapter can fill them without searching again. The fields have
 * package access for adapters in the same package. An id that is absent from the inflated layout
 * leaves its field null.
 */
package com.quanenia.qidian.coach.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.qidian.coach.R;

class ClassManageInnerViewHolder extends RecyclerView.ViewHolder {
    TextView type;
    TextView studentType;
    TextView time;
    LinearLayout lin;
    TextView number;
    LinearLayout restlin;
    LinearLayout qingjialin;
    LinearLayout testlin;
    LinearLayout closelin;
    LinearLayout noneLin;

    public ClassManageInnerViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes the view with that id has that class; a mismatch throws
        // ClassCastException when the holder is created.
        type = (TextView) itemView.findViewById(R.id.item_class_manage_inner_type);
        studentType = (TextView) itemView.findViewById(R.id.item_class_manage_inner_student_type);
        time = (TextView) itemView.findViewById(R.id.item_class_manage_Inner_time);
        lin = (LinearLayout) itemView.findViewById(R.id.item_class_manage_inner_lin);
        number = (TextView) itemView.findViewById(R.id.item_class_manage_Inner_number);
        restlin = (LinearLayout) itemView.findViewById(R.id.item_class_manage_inner_rest);
        qingjialin = (LinearLayout) itemView.findViewById(R.id.item_class_manage_inner_qingjia);
        testlin = (LinearLayout) itemView.findViewById(R.id.item_class_manage_inner_test);
        closelin = (LinearLayout) itemView.findViewById(R.id.item_class_manage_inner_closelin);
        noneLin = (LinearLayout) itemView.findViewById(R.id.item_class_manage_inner_noStudent);
    }
}
