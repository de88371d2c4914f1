/*
 * Lets the user edit their name. The field starts with the name held in DataManager, and OK sends
 * a trimmed name of 6 to 15 characters through RequestManager. On success the new name is written
 * to DataManager's user and into the JSON stored under sp_user_info. The activity then finishes
 * with RESULT_OK. The loading dialog covers the request, and a re-login callback clears the stored
 * session and opens LoginActivity.
 */
package com.quanenia.qidian.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.dialog.LoadingDialog;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.util.ReLogin;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

import org.json.JSONObject;

public class ChangeNameActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;

    private EditText mEtName;
    private TextView ok;

    private LoadingDialog mLoadingDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        mLoadingDialog = new LoadingDialog(ChangeNameActivity.this);
        initUI();
    }

    private void initUI() {

        mEtName = (EditText)findViewById(R.id.change_name_et_content);
        // DataManager's mUser must already be set when this screen opens.
        mEtName.setText(DataManager.getInstance().mUser.getUserName());
        back = (ImageView)findViewById(R.id.change_name_iv_back);
        back.setOnClickListener(this);
        ok  = (TextView)findViewById(R.id.change_name_tv_ok);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.change_name_iv_back){
            finish();
        }

        if (view.getId() == R.id.change_name_tv_ok){
            // Length is checked after trimming. For example, "  abcde  " counts as 5 and is
            // refused, while names of exactly 6 or 15 characters pass.
            String name = mEtName.getText().toString().trim();
            if (name.length()<6||name.length()>15){
                Toast.makeText(getApplicationContext(),"请输入6-15位字符", Toast.LENGTH_SHORT).show();
            }else {
                changeName(name);
            }

        }
    }

    private void changeName(final String name) {
        mLoadingDialog.show();
        RequestManager.getInstance(getApplicationContext()).changeName(name, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject jsonObject) {
                mLoadingDialog.dismiss();
                // A missing or non-integer msg reads as -1 and is shown as a toast; 0 means the
                // name was saved.
                int msg = jsonObject.optInt("msg", -1);
                if (msg == -1) {
                    Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                } else if (msg == 0) {
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                    try {
                        // The in-memory name is set first. If reading or parsing the stored JSON
                        // then fails, memory has the new name while storage keeps the old one; the
                        // exception is swallowed and the screen still finishes.
                        DataManager.getInstance().mUser.setUserName(name);

                        String userInfo = SharedPreferenceUtil.getSharedStringData(getApplicationContext(),
                                "sp_user_info");

                        JSONObject item = new JSONObject(userInfo);
                        // Only the username key is replaced; other stored fields are written back
                        // as they were.
                        item.put("username",name);
                        SharedPreferenceUtil.setSharedStringData(getApplicationContext(),
                                "sp_user_info", item.toString());
                    }catch(Exception exp){

                    }
                    // A caller that used startActivityForResult gets RESULT_OK and can reload the
                    // name.
                    setResult(RESULT_OK);
                    finish();
                }
                // Code 2 is passed to ReLogin.reLogin.
                if (msg == 2) {
                    ReLogin.reLogin(getApplicationContext());
                }
            }

            @Override
            public void onError() {
                mLoadingDialog.dismiss();
                Toast.makeText(getApplicationContext(),"网络错误",Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onReLogin() {
                // Clears the saved token and user info and both managers. finish() then removes
                // this screen so Back cannot return to it.
                SharedPreferenceUtil.remove(getApplicationContext(), "sp_token");
                SharedPreferenceUtil.remove(getApplicationContext(), "sp_user_info");
                DataManager.getInstance().clear();
                RequestManager.getInstance(getApplicationContext()).clear();
                Intent intent = new Intent(ChangeNameActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });



    }
}
