/*
 * A plain modal dialog that shows the loading layout with no title bar.
 */
package com.quanenia.qidian.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.quanenia.qidian.coach.R;

/**
 * A spinner shown while a request runs. Back still closes it; a touch outside does not.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // The no-title feature must be requested before setContentView; requesting it afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
