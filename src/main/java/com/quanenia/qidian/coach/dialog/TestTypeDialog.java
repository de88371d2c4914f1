/*
 * A two-button dialog that reports TWO or THREE to its listener and then always closes.
 */
package com.quanenia.qidian.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.quanenia.qidian.coach.R;

/**
 * Picks the subject of a time slot: 科目二 or 科目三.
 */
public class TestTypeDialog extends Dialog implements View.OnClickListener {

    public enum Type {
        TWO, THREE
    }

    public interface OnTypeClickListener {
        void onClick(Type type);
    }

    private OnTypeClickListener mListener;

    public TestTypeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_test_type);
        findViewById(R.id.dialog_test_type_two).setOnClickListener(this);
        findViewById(R.id.dialog_test_type_three).setOnClickListener(this);
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // Only two buttons use this listener, so any id other than the two-button id means
            // THREE.
            mListener.onClick(v.getId() == R.id.dialog_test_type_two ? Type.TWO : Type.THREE);
        }
        // Dismissal runs whether or not a listener took the choice.
        dismiss();
    }
}
