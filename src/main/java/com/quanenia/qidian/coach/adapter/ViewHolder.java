/*
 * Plain holder of two TextView references with no behavior.
 */
package com.quanenia.qidian.coach.adapter;

import android.widget.TextView;

class ViewHolder {
    TextView itemTextView;
    TextView itemNumber;
}
