/*
 * Lets a signed-in user change the password: the three fields are checked locally, then the new
 * and old passwords are sent through RequestManager, and the numeric "msg" status in the JSON
 * reply decides what happens. On status 0, and also when the request layer calls onReLogin, the
 * stored token and user info are removed, DataManager and RequestManager are cleared, and
 * LoginActivity is started so the user signs in again. The loading dialog is shown before the
 * request and dismissed at the start of onResult and onError.
 */
package com.quanenia.qidian.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.dialog.LoadingDialog;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.util.EmptyUtil;
import com.quanenia.qidian.coach.util.ReLogin;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView back;
    private Button ok;
    private LoadingDialog mLoadingDialog;
    private EditText oldpsw;
    private EditText newpsw;
    private EditText renewpsw;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        mLoadingDialog = new LoadingDialog(this);
        initUI();
    }

    private void initUI(){
        back = (ImageView) findViewById(R.id.change_psw_iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ok = (Button) findViewById(R.id.change_psw_btn_ok);
        oldpsw = (EditText) findViewById(R.id.change_psw_et_old);
        newpsw = (EditText) findViewById(R.id.change_psw_et_new1);
        renewpsw = (EditText) findViewById(R.id.change_psw_et_new2);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_psw_btn_ok:
                String old = oldpsw.getText().toString().trim();
                String new1 = newpsw.getText().toString().trim();
                String new2 = renewpsw.getText().toString().trim();
                // Lengths are counted after trim and are inclusive at both ends: "12345" (5
                // characters) is rejected, while "123456" (6) and a 15-character entry pass. The
                // old password is checked first, so when both are bad only the old-password toast
                // shows.
                if (!EmptyUtil.isEmpty(old) && old.length() >= 6 && old.length()<= 15) {
                    if (!EmptyUtil.isEmpty(new1) && new1.length() >= 6 && new1.length()<= 15) {
                        // The repeat field is not length-checked on its own. It must equal new1,
                        // which has already passed the 6-15 check.
                        if(!new1.equals(new2)){
                            Toast.makeText(getApplicationContext(), "两次新密码不一致", Toast.LENGTH_SHORT).show();
                        }else{
                            // Arguments go new first, then old, matching the parameter order of
                            // changePassworkd.
                            changePassworkd(new1,old);
                        }
                    }else {
                        Toast.makeText(getApplicationContext(), "请输入6-15位新密码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请输入6-15位旧密码", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void changePassworkd(String newPsd,String oldpsd) {
        mLoadingDialog.show();
        RequestManager.getInstance(getApplicationContext()).changePassword(newPsd, oldpsd, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                // A reply whose "msg" is missing or not a number reads as -1, and its "msg" text
                // is shown as the toast.
                int msg = result.optInt("msg", -1);
                if (msg == -1) {
                    Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
                } else if (msg == 0) {
                        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        // finish only marks the activity to close. The clearing and the
                        // LoginActivity start below still run in this same call.
                        finish();
                    // These are the keys LoginActivity writes on a successful sign-in. Removing
                    // them means no stored session from before the change is left.
                    SharedPreferenceUtil.remove(ChangePasswordActivity.this, "sp_token");
                    SharedPreferenceUtil.remove(ChangePasswordActivity.this, "sp_user_info");
                    DataManager.getInstance().clear();
                    RequestManager.getInstance(ChangePasswordActivity.this).clear();
                    Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                // Status 2 is tested separately, after the if/else chain. Any status other than
                // -1, 0 or 2 only dismisses the dialog.
                if (msg == 2){
                    mLoadingDialog.dismiss();
                    ReLogin.reLogin(getApplicationContext());
                }
            }

            @Override
            public void onError() {
                mLoadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                // This is the same teardown as the success path, but it uses the application
                // context and finishes after starting LoginActivity.
                SharedPreferenceUtil.remove(ChangePasswordActivity.this.getApplicationContext(), "sp_token");
                SharedPreferenceUtil.remove(ChangePasswordActivity.this.getApplicationContext(), "sp_user_info");
                DataManager.getInstance().clear();
                RequestManager.getInstance(ChangePasswordActivity.this.getApplicationContext()).clear();
                Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
