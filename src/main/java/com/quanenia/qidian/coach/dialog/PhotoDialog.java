/*
 * A three-button dialog that reports the chosen picture source to one listener and then closes,
 * whichever button was tapped.
 */
package com.quanenia.qidian.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.quanenia.qidian.coach.R;

/**
 * Asks where a new picture comes from: 相册 or 拍照. 取消 only closes.
 */
public class PhotoDialog extends Dialog implements View.OnClickListener {

    public enum Type {
        ALBUM, CAMERA
    }

    public interface OnPhotoClickListener {
        void onClick(Type type);
    }

    private OnPhotoClickListener mListener;

    public PhotoDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo);
        findViewById(R.id.dialog_photo_album).setOnClickListener(this);
        findViewById(R.id.dialog_photo_camera).setOnClickListener(this);
        findViewById(R.id.dialog_photo_cancel).setOnClickListener(this);
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Type stays null for the cancel button, so cancel never reaches the listener.
        Type type = null;
        if (v.getId() == R.id.dialog_photo_album) {
            type = Type.ALBUM;
        } else if (v.getId() == R.id.dialog_photo_camera) {
            type = Type.CAMERA;
        }
        // With no listener set, a tap on album or camera only dismisses the dialog.
        if (type != null && mListener != null) {
            mListener.onClick(type);
        }
        // Dismissal comes after the callback, so the listener runs while the dialog is still
        // showing.
        dismiss();
    }
}
