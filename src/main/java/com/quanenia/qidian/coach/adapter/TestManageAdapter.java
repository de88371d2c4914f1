/*
 * Renders each exam session as a row with the open date, a count of chosen students, the brand
 * name, a status label and a subject label. The count follows the same rule TestDetailAdapter uses
 * for its highlight. Status 0 counts entries with isSelected 1, status 5 counts entries with
 * isRegister 0 or 1, and every other status leaves the count at 0, so those rows always show the
 * "未选" label.
 */
package com.quanenia.qidian.coach.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.model.TestDetail;

import java.util.List;

public class TestManageAdapter extends BaseQuickAdapter<TestDetail> {


    public TestManageAdapter(Context mContext, List<TestDetail> data) {
        super(R.layout.item_test_manage, data);
        // The parameter shadows the context field inherited from BaseQuickAdapter, so "this." is
        // what stores it there.
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, TestDetail testDetail) {
        // Only the date part before the first "T" is shown.
        helper.setText(R.id.item_test_manage_date, testDetail.getOpenDate().split("T")[0]);
        // Worked count: a status 5 session whose entries have isRegister 0, 2 and 1 gives number
        // 2.
        int number = 0;
        if (testDetail.getStatus() == 0) {
            for (int i = 0; i < testDetail.getStuExamList().size(); i++) {
                if (testDetail.getStuExamList().get(i).getIsSelected() == 1) {
                    number++;
                }
            }
        } else if (testDetail.getStatus() == 5) {
            for (int i = 0; i < testDetail.getStuExamList().size(); i++) {
                if (testDetail.getStuExamList().get(i).getIsRegister() == 0
                        || testDetail.getStuExamList().get(i).getIsRegister() == 1) {
                    number++;
                }
            }
        }
        // A count of 0 shows the "未选" label instead of a number and hides the people view; a
        // count shows it again.
        if (number == 0) {
            helper.setText(R.id.item_test_manage_number, "未选");
            helper.getView(R.id.item_test_manage_people).setVisibility(View.INVISIBLE);
        } else {
            helper.setText(R.id.item_test_manage_number, "" + number);
            helper.getView(R.id.item_test_manage_people).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.item_test_manage_carType, "" + testDetail.getBrandName());

        // Status codes step by 5 from 0 to 20, and each one has its own label.
        if (testDetail.getStatus() == 0) {
            helper.setText(R.id.item_test_manage_result, "待锁定");
        } else if (testDetail.getStatus() == 5) {
            helper.setText(R.id.item_test_manage_result, "待审核");
        } else if (testDetail.getStatus() == 10) {
            helper.setText(R.id.item_test_manage_result, "待受理");
        } else if (testDetail.getStatus() == 15) {
            helper.setText(R.id.item_test_manage_result, "待考试");
        } else if (testDetail.getStatus() == 20) {
            helper.setText(R.id.item_test_manage_result, "考试完成");
        }

        // Exam type codes 10, 20, 30 and 40 map in order to the four subject labels.
        if (testDetail.getExamType() == 10) {
            helper.setText(R.id.item_test_manage_type, "科目一");
        } else if (testDetail.getExamType() == 20) {
            helper.setText(R.id.item_test_manage_type, "科目二");
        } else if (testDetail.getExamType() == 30) {
            helper.setText(R.id.item_test_manage_type, "科目三");
        } else if (testDetail.getExamType() == 40) {
            helper.setText(R.id.item_test_manage_type, "科目四");
        }
    }

}
