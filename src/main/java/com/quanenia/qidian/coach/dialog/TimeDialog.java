/*
 * A five-button state picker. Each button id sits in IDS at the index of its Type, so one shared
 * click handler turns the tapped id into a Type, tells the listener, and closes.
 */
package com.quanenia.qidian.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.quanenia.qidian.coach.R;

/**
 * Sets the state of a time slot: 开启, 休息, 请假, 考试 or 关闭.
 */
public class TimeDialog extends Dialog implements View.OnClickListener {

    public enum Type {
        OPEN, REST, LEAVE, TEST, CLOSE
    }

    public interface OnTypeClickListener {
        void onClick(Type type);
    }

    /**
     * A new Type needs its button id inserted here at the same index; otherwise taps map to the
     * wrong state.
     */
    private static final int[] IDS = {R.id.dialog_time_open, R.id.dialog_time_rest,
            R.id.dialog_time_leave, R.id.dialog_time_test, R.id.dialog_time_close};

    private OnTypeClickListener mListener;

    public TimeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_time);
        for (int id : IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // IDS is in the order of Type, so the index of the tapped view is the ordinal.
        for (int i = 0; i < IDS.length; i++) {
            // The loop does not stop on a match, but the ids are distinct, so at most one callback
            // fires.
            if (IDS[i] == v.getId() && mListener != null) {
                mListener.onClick(Type.values()[i]);
            }
        }
        dismiss();
    }
}
