/*
 * Binds each AcceptList into a row showing the date part of its accept date, how many of its
 * student entries are selected, and a label for its status. BaseQuickAdapter inflates
 * item_student_deal and calls convert for each item.
 */
package com.quanenia.qidian.coach.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.model.AcceptList;

import java.util.List;

public class StudentDealAdapter extends BaseQuickAdapter<AcceptList> {

    public StudentDealAdapter(Context mContext, List<AcceptList> acceptModels) {
        super(R.layout.item_student_deal, acceptModels);
    }

    @Override
    protected void convert(BaseViewHolder helper, AcceptList acceptList) {
        // Keeps the text before the first T; a date without a T is shown whole.
        helper.setText(R.id.item_student_deal_date, acceptList.getAcceptDate().split("T")[0]);
        // Counts entries whose isSelected is 1. A count of zero shows "未选" and hides the people
        // label; INVISIBLE keeps its space in the layout, and a count shows it again.
        int number = 0;
        for (int i = 0; i < acceptList.getStuAcceptList().size(); i++) {
            if (acceptList.getStuAcceptList().get(i).getIsSelected() == 1) {
                number++;
            }
        }
        if (number == 0) {
            helper.setText(R.id.item_studnet_deal_number, "未选");
            helper.getView(R.id.item_student_deal_people).setVisibility(View.INVISIBLE);
        } else {
            helper.setText(R.id.item_studnet_deal_number, number + "");
            helper.getView(R.id.item_student_deal_people).setVisibility(View.VISIBLE);
        }

        // Statuses 0, 10 and 20 each get their own label; any other value leaves the result text
        // as it already was.
        if (acceptList.getAcceptStatus() == 0) {
            helper.setText(R.id.item_studnet_deal_result, "待提交");
        } else if (acceptList.getAcceptStatus() == 10) {
            helper.setText(R.id.item_studnet_deal_result, "已审核");
        } else if (acceptList.getAcceptStatus() == 20) {
            helper.setText(R.id.item_studnet_deal_result, "已受理");
        }

    }
}
