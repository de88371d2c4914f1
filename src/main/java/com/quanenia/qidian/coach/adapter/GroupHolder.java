/*
 * Plain holder of two text views; both stay null until a caller assigns them.
 */
package com.quanenia.qidian.coach.adapter;

import android.widget.TextView;

class GroupHolder {
    public TextView studentType;
    public TextView studentNumber;

    public GroupHolder() {

    }


}
