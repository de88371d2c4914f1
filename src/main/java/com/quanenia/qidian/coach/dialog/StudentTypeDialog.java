/*
 * A three-choice dialog: a tap maps the button to a Type, passes it to the listener if one is set,
 * and then closes.
 */
package com.quanenia.qidian.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.quanenia.qidian.coach.R;

/**
 * Picks the kind of students a time slot takes: 初学者, 正常练习 or 临考练习.
 */
public class StudentTypeDialog extends Dialog implements View.OnClickListener {

    public enum Type {
        NEW, NORMAL, TEST
    }

    public interface OnTypeClickListener {
        void onClick(Type type);
    }

    private OnTypeClickListener mListener;

    public StudentTypeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_student_type);
        findViewById(R.id.dialog_student_type_new).setOnClickListener(this);
        findViewById(R.id.dialog_student_type_normal).setOnClickListener(this);
        findViewById(R.id.dialog_student_type_test).setOnClickListener(this);
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        Type type;
        if (v.getId() == R.id.dialog_student_type_new) {
            type = Type.NEW;
        } else if (v.getId() == R.id.dialog_student_type_normal) {
            type = Type.NORMAL;
        } else {
            type = Type.TEST;
        }
        if (mListener != null) {
            mListener.onClick(type);
        }
        // Closing after the callback means one showing yields at most one choice.
        dismiss();
    }
}
