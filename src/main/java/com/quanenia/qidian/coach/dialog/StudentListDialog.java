/*
 * Shows a checkable list of students for one time slot and reports OK or CANCEL to a listener
 * before closing. show filters the given students by subject, copies each kept student field by
 * field, and publishes the copies through DataManager. It then binds them to a StudentAdapter
 * together with the selection limit. The dialog itself never writes to the list it was given.
 */
package com.quanenia.qidian.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.adapter.StudentAdapter;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.model.stuList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the coach choose, among a time slot's students, those who take it. The choices are made on
 * copies kept in DataManager's student list, so CANCEL leaves the slot untouched and OK leaves the
 * caller to copy them back.
 */
public class StudentListDialog extends Dialog implements View.OnClickListener {

    public enum Type {
        CANCEL, OK
    }

    public interface OnTypeClickListener {
        void onClick(Type type);
    }

    private OnTypeClickListener mListener;
    private RecyclerView mRecyclerView;

    public StudentListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_student_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.dialog_student_list_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.dialog_student_list_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_student_list_ok).setOnClickListener(this);
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        mListener = listener;
    }

    /**
     * Lists the students of the slot that fit its subject (20: every subjectType but 30; else only
     * 30), at most allowNum of them selected. rowId and workTimeId name the slot; the caller keeps
     * track of it.
     */
    public void show(int subject, int allowNum, List<stuList> students, int rowId, int workTimeId) {
        // A null students list gives an empty dialog, not an error.
        List<stuList> copies = new ArrayList<stuList>();
        if (students != null) {
            for (stuList s : students) {
                // With subject 20, a student of subjectType 30 is dropped and every other type is
                // kept. With any other subject, such as 30, only subjectType 30 is kept.
                if (subject == 20 ? s.getSubjectType() != 30 : s.getSubjectType() == 30) {
                    copies.add(copy(s));
                }
            }
        }
        // StudentAdapter counts the preselected students from DataManager's list, so set it first.
        DataManager.getInstance().setmStuList(copies);
        // A new adapter on each call discards any selection state left from the previous showing.
        mRecyclerView.setAdapter(new StudentAdapter(getContext(), copies, allowNum));
        show();
    }

    /**
     * Copies every field the list uses, including isSelected, so the starting checks match the
     * slot. A field added to stuList is not copied unless it is also added here.
     */
    private static stuList copy(stuList s) {
        stuList c = new stuList();
        c.setClassItemId(s.getClassItemId());
        c.setSubjectType(s.getSubjectType());
        c.setIsSelected(s.getIsSelected());
        c.setIsCancel(s.getIsCancel());
        c.setOpendDate(s.getOpendDate());
        c.setStuCode(s.getStuCode());
        c.setIsSign(s.getIsSign());
        c.setUserName(s.getUserName());
        c.setUserPhone(s.getUserPhone());
        return c;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // Any view other than OK counts as CANCEL; the only other wired view is the cancel
            // button.
            mListener.onClick(v.getId() == R.id.dialog_student_list_ok ? Type.OK : Type.CANCEL);
        }
        // The dialog closes even when no listener is set.
        dismiss();
    }
}
