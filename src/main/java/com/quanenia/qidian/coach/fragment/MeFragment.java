/*
 * Runs the coach profile screen: avatar, nickname, push switch, cache size and clearing, password
 * change and logout. A new avatar passes through four steps. onClick opens a dialog that picks an
 * album image or starts the camera, and onActivityResult turns the reply into a local path in
 * mPhotoLocalPath. CompressAsyncTask then recompresses that file off the main thread, and
 * changeFace uploads it and saves the returned face to DataManager, the stored user info and the
 * image view. Request codes 1001, 1002 and 0 tie each started activity to its result branch.
 */
package com.quanenia.qidian.coach.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.bumptech.glide.Glide;
import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.activity.ChangeNameActivity;
import com.quanenia.qidian.coach.activity.ChangePasswordActivity;
import com.quanenia.qidian.coach.activity.LoginActivity;
import com.quanenia.qidian.coach.constants.Constants;
import com.quanenia.qidian.coach.dialog.LoadingDialog;
import com.quanenia.qidian.coach.dialog.PhotoDialog;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.util.EmptyUtil;
import com.quanenia.qidian.coach.util.EncryptUtil;
import com.quanenia.qidian.coach.util.FileSizeUtil;
import com.quanenia.qidian.coach.util.FileUtil;
import com.quanenia.qidian.coach.util.ImageCompress;
import com.quanenia.qidian.coach.util.ImageUtil;
import com.quanenia.qidian.coach.util.PhotoUtil;
import com.quanenia.qidian.coach.util.ReLogin;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;
import com.quanenia.qidian.coach.view.CircularImage;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends Fragment implements View.OnClickListener {
    private CircularImage mIvHead;
    private LinearLayout mLayoutHead, mLayoutName, mLayoutPush, mLayoutClear, mLayoutChange;
    private TextView mTvName, mTvClear;
    private Button mBtnLogout;
    /**
     * Directory and file name of the camera capture; onClick has the camera write the photo there,
     * and onActivityResult reads the same path back.
     */
    private static final String mPhotoPath = Constants.EXTERNAL_PHOTO_PATH;
    /**
     * Being static, the name is computed once when the class loads, so every capture in the
     * process reuses one file name.
     */
    private static final String mPhotoName = EncryptUtil.getMD5("" + System.currentTimeMillis());
    /**
     * Path of the image being handled: set from the picker or camera result, replaced by the
     * compressed copy when saving succeeds, then uploaded.
     */
    private String mPhotoLocalPath;
    private LoadingDialog mLoadingDialog;

    /**
     * 照相、相册或修改昵称返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Stays null for any other request code, such as 0, so the status switch below is skipped
        // for it.
        PhotoUtil.ActivityResult result = null;

        switch (requestCode) {
            case 1001:
                result = PhotoUtil.onAlbumResult(getActivity(), requestCode, resultCode, data);
                break;

            case 1002:
                result = PhotoUtil.onCameraResult(getActivity(), requestCode, resultCode, data,
                        mPhotoPath + mPhotoName);
                break;

            case 0:
                // Code 0 returns from ChangeNameActivity; the label is refreshed from DataManager
                // whatever the result code is.
                mTvName.setText(DataManager.getInstance().mUser.getUserName());
                break;
        }

        if (result != null) {
            // PhotoUtil reports one status per reply, and every status but SUCCESS only shows a
            // toast.
            switch (result.getResult()) {
                case NO_DATA:
                    Toast.makeText(getActivity(), "未找到此图片资源", Toast.LENGTH_SHORT).show();
                    break;

                case CANCEL:
                    Toast.makeText(getActivity(), "用户取消", Toast.LENGTH_SHORT).show();
                    break;

                case NO_PERMISSION:
                    Toast.makeText(getActivity(), "缺少SD卡访问权限", Toast.LENGTH_SHORT).show();
                    break;

                case SD_UNAVAILABLE:
                    Toast.makeText(getActivity(), "SD卡当前不可用", Toast.LENGTH_SHORT).show();
                    break;

                case SUCCESS:
                    // Both sources store the path found under _path in the result data and start
                    // the compress-and-upload chain.
                    if (requestCode == 1001) {
                        mPhotoLocalPath = result.getData().getString("_path");
                        new CompressAsyncTask().execute();
                    } else if (requestCode == 1002) {
                        mPhotoLocalPath = result.getData().getString("_path");
                        new CompressAsyncTask().execute();
                    }

                    break;

                case ERROR:
                    Toast.makeText(getActivity(), "获取图片返回出错", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // initUI must come first because initContent writes to the views it looks up.
        initUI(view);
        initContent();
        return view;
    }

    /**
     * Reads a string from the app's manifest meta-data. It returns null when either argument is
     * null, the metadata bundle is absent or the key is missing, and also when the lookup throws,
     * because the exception is swallowed.
     */
    public String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context
                    .getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) metaData = ai.metaData;
            if (null != metaData) apiKey = metaData.getString(metaKey);
        } catch (Exception e) {
        }
        return apiKey;
    }

    private void initUI(View view) {
        mLayoutHead = (LinearLayout) view.findViewById(R.id.setting_layout_head);
        mLayoutHead.setOnClickListener(this);
        mIvHead = (CircularImage) view.findViewById(R.id.setting_iv_head);
        mLayoutName = (LinearLayout) view.findViewById(R.id.setting_layout_name);
        mLayoutName.setOnClickListener(this);
        mTvName = (TextView) view.findViewById(R.id.setting_tv_name);
        mLayoutPush = (LinearLayout) view.findViewById(R.id.setting_layout_push);
        mLayoutPush.setOnClickListener(this);
        mLayoutClear = (LinearLayout) view.findViewById(R.id.setting_layout_clear);
        mLayoutClear.setOnClickListener(this);
        mTvClear = (TextView) view.findViewById(R.id.setting_tv_clear);
        mLayoutChange = (LinearLayout) view.findViewById(R.id.setting_layout_change);
        mLayoutChange.setOnClickListener(this);
        mBtnLogout = (Button) view.findViewById(R.id.setting_btn_logout);
        mBtnLogout.setOnClickListener(this);
    }

    protected void initContent() {
        // The loading dialog is built here, before any click can start an upload or a logout that
        // shows it.
        mLoadingDialog = new LoadingDialog(getActivity());
        // The avatar URL is the server's image prefix plus the face path held by the current user
        // in DataManager.
        Glide.with(getActivity()).load("http://203.0.113.10:8082/dtos/" + DataManager
                .getInstance().mUser.getFace()).into(mIvHead);
        mTvName.setText(DataManager.getInstance().mUser.getUserName());
        // The row starts selected when push is running.
        mLayoutPush.setSelected(PushManager.isPushEnabled(getActivity()));
        // Each tap reads the live push state, so this switch follows PushManager rather than the
        // row's own selected flag; the api_key meta-data value is passed when push starts.
        mLayoutPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PushManager.isPushEnabled(getActivity())){
                    PushManager.stopWork(getActivity());
                    mLayoutPush.setSelected(false);
                }else {
                    PushManager.startWork(getActivity(),
                            0,
                            getMetaValue(getActivity(), "api_key"));
                    mLayoutPush.setSelected(true);
                }
            }
        });
        // Shows the size of the app's external folder in megabytes, as a number followed by M.
        mTvClear.setText(FileSizeUtil.getFileOrFilesSize(Constants.EXTERNAL_PATH, FileSizeUtil.SIZETYPE_MB) + "M");
    }

    @Override
    public void onClick(View v) {
        // The avatar row and the avatar image both open the photo source dialog.
        if (v.getId() == R.id.setting_iv_head || v.getId() == R.id.setting_layout_head) {
            PhotoDialog photoDialog = new PhotoDialog(getActivity());
            photoDialog.setOnPhotoClickListener(new PhotoDialog.OnPhotoClickListener() {
                @Override
                public void onClick(PhotoDialog.Type type) {
                    switch (type) {
                        case ALBUM:
                            // ACTION_PICK with an image type lets the user choose from the
                            // gallery, and the reply comes back under code 1001.
                            Intent it = new Intent(Intent.ACTION_PICK);
                            it.setType("image/*");
                            startActivityForResult(it, 1001);
                            break;

                        case CAMERA:
                            // The camera starts only when the folder and the target file can both
                            // be created; if either step fails, the tap does nothing.
                            if (!EmptyUtil.isEmpty(mPhotoPath) && !EmptyUtil.isEmpty(mPhotoName)) {
                                File dir = FileUtil.createDirFile(getActivity(), mPhotoPath);
                                if (dir != null) {
                                    File file = FileUtil.createNewFile(getActivity(), mPhotoPath +
                                            mPhotoName);
                                    if (file != null) {
                                        Intent intent = new Intent(MediaStore
                                                .ACTION_IMAGE_CAPTURE);
                                        // EXTRA_OUTPUT makes the camera write the full picture to
                                        // the prepared file, which onActivityResult later reads
                                        // under code 1002.
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile
                                                (file));
                                        startActivityForResult(intent, 1002);
                                    }
                                }
                            }
                            break;
                    }
                }
            });
            photoDialog.show();
        }

        if (v.getId() == R.id.setting_layout_name) {
            // Code 0 makes onActivityResult refresh the name label when this activity returns.
            startActivityForResult(new Intent(getActivity(), ChangeNameActivity.class), 0);
        }

        if (v.getId() == R.id.setting_layout_push) {
            // A tap flips the row's selected state, which stands for push on or off, and the new
            // state is saved under sp_push.
            mLayoutPush.setSelected(!mLayoutPush.isSelected());
            SharedPreferenceUtil.setSharedBooleanData(getActivity(), "sp_push",
                    mLayoutPush.isSelected());
        }

        if (v.getId() == R.id.setting_layout_clear) {
            // After the folder is deleted, its size is read again, so the label shows what is
            // left.
            FileUtil.deleteFile(Constants.EXTERNAL_PATH);
            mTvClear.setText(FileSizeUtil.getFileOrFilesSize(Constants.EXTERNAL_PATH, FileSizeUtil.SIZETYPE_MB) + "M");
        }

        if (v.getId() == R.id.setting_layout_change) {
            startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
        }

        // The server logout is sent first, while the session is still stored, so the server ends
        // it; then the local session is cleared and login is started.
        if (v.getId() == R.id.setting_btn_logout) {
            logout();
            SharedPreferenceUtil.remove(getActivity(), "sp_token");
            SharedPreferenceUtil.remove(getActivity(), "sp_user_info");
            DataManager.getInstance().clear();
            RequestManager.getInstance(getActivity()).clear();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("intentToHome", true);
            startActivity(intent);
        }
    }

    /**
     * Uploads the file at path as the new avatar. The reply is a JSON string: msg 0 carries the
     * new face path, msg 2 means the session ended, and -1, which also covers a missing msg, shows
     * the msg text.
     */
    private void changeFace(String path) {
        mLoadingDialog.show();
        RequestManager.getInstance(getActivity()).changeFace(new File(path),
                new RequestCallBack<String>() {
                    @Override
                    public void onResult(String s) {
                        mLoadingDialog.dismiss();

                        try {
                            // The dialog is already closed, so text that is not valid JSON lands
                            // in the catch and is only logged.
                            JSONObject result = new JSONObject(s);
                            int msg = result.optInt("msg", -1);

                            if (msg == -1) {
                                Toast.makeText(getActivity(), result.optString("msg"), Toast
                                        .LENGTH_SHORT).show();
                            }

                            if (msg == 0) {
                                String face = result.optString("face");
                                DataManager.getInstance().mUser.setFace(face);

                                // Only the face field of the stored user info JSON is replaced, so
                                // the saved copy matches DataManager while its other fields stay
                                // as they were.
                                String userInfo = SharedPreferenceUtil.getSharedStringData
                                        (getActivity(), "sp_user_info");
                                JSONObject object = new JSONObject(userInfo);
                                object.put("face", face);
                                SharedPreferenceUtil.setSharedStringData(getActivity(),
                                        "sp_user_info", object.toString());

                                // The avatar is reloaded from the server path just returned, not
                                // from the local file.
                                Glide.with(getActivity()).load("http://203.0.113.10:8082" +
                                        "/dtos/" + DataManager.getInstance().mUser.getFace())
                                        .into(mIvHead);
                            }

                            if (msg == 2) {
                                mLoadingDialog.dismiss();
                                // A msg of 2 passes control to ReLogin with the host activity.
                                ReLogin.reLogin(getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        mLoadingDialog.dismiss();
                        Toast.makeText(getActivity(), "上传图片失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onReLogin() {
                        // This is the same session reset that logout performs; afterwards the host
                        // activity finishes, so back cannot return to it.
                        SharedPreferenceUtil.remove(getActivity(), "sp_token");
                        SharedPreferenceUtil.remove(getActivity(), "sp_user_info");
                        DataManager.getInstance().clear();
                        RequestManager.getInstance(getActivity()).clear();

                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
    }

    /**
     * Server-side logout. The reply only finishes the activity, because local state was already
     * cleared in onClick.
     */
    private void logout() {
        // The dialog is dismissed in onResult and onError, while onReLogin only finishes the
        // activity.
        mLoadingDialog.show();
        RequestManager.getInstance(getActivity()).logout(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();

                // Apart from showing the text for msg -1, every reply finishes the host activity.
                int msg = result.optInt("msg", -1);

                if (msg == -1) {
                    Toast.makeText(getActivity(), result.optString("msg"), Toast
                            .LENGTH_SHORT).show();
                }
                getActivity().finish();
            }

            @Override
            public void onError() {
                mLoadingDialog.dismiss();
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                getActivity().finish();
            }
        });
    }

    /**
     * Compresses the chosen image on a background thread while the loading dialog shows, then
     * hands the result to changeFace on the main thread.
     */
    private class CompressAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A fresh MD5-of-UUID name keeps each compressed copy from overwriting an earlier one.
            String name = EncryptUtil.getMD5(UUID.randomUUID().toString()) + ".jpg";

            ImageCompress.CompressOptions compressOptions = new ImageCompress.CompressOptions();
            compressOptions.path = mPhotoLocalPath;

            Bitmap bitmap = ImageCompress.compress(compressOptions);
            String path = Constants.EXTERNAL_PHOTO_PATH + name;

            // The image is saved as JPEG at quality 30. If saving fails, mPhotoLocalPath keeps the
            // original, uncompressed file, and that file is uploaded instead.
            boolean result = ImageUtil.saveBitmapToLocation(getActivity(), bitmap, path, Bitmap
                    .CompressFormat.JPEG, 30);
            if (result) {
                mPhotoLocalPath = path;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mLoadingDialog.dismiss();
            // Reads mPhotoLocalPath after doInBackground has finished, so it sees the compressed
            // path when saving succeeded.
            changeFace(mPhotoLocalPath);
        }
    }
}
