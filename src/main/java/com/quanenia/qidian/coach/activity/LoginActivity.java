/*
 * Signs the user in, or skips straight to MainActivity when DataManager already reports a login,
 * in which case no layout is set. The login flow trims the account and password, refuses empty
 * values and posts them through RequestManager. On status 0, the session id, the whole reply and
 * the account are written to shared preferences under sp_token, sp_user_info and sp_user_phone;
 * the reply is then parsed into DataManager's user, and MainActivity opens. The other activities
 * remove the first two keys when they send the user back here.
 */
package com.quanenia.qidian.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.dialog.LoadingDialog;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.util.EmptyUtil;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTvLogin;
    private EditText mEtAccount;
    private EditText mEtPassword;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is accepted. A result with RESULT_OK and data puts the returned account
        // in the field and empties the password.
        if (resultCode == RESULT_OK && data != null) {
            String account = data.getStringExtra("account");
            mEtAccount.setText(account);
            mEtPassword.setText(null);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = new LoadingDialog(this);

        if (DataManager.getInstance().isLogin(getApplicationContext())) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Finishing removes the login screen from the back stack, so pressing back in
            // MainActivity does not return here.
            finish();
        } else {
            setContentView(R.layout.activity_login);
            initContent();
        }
    }

    private void initContent() {
        mEtAccount = (EditText) findViewById(R.id.login_et_account);
        mEtPassword = (EditText) findViewById(R.id.login_et_password);
        mTvLogin = (TextView) findViewById(R.id.login_tv_login);
        mTvLogin.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_tv_login:
                login();
                break;
            default:
                break;
        }

    }

    private void login() {
        // The account is final because the success callback stores it as the user's phone.
        final String account = mEtAccount.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        //校验登录信息
        if (EmptyUtil.isEmpty(account)) {
            Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else if (EmptyUtil.isEmpty(password)) {
            Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            //访问网络登录
            mLoadingDialog.show();
            RequestManager.getInstance(getApplicationContext()).login(account, password, new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject result) {
                    mLoadingDialog.dismiss();
                    // A reply with no numeric "msg" reads as -1, and its "msg" text is shown as
                    // the toast.
                    int msg = result.optInt("msg", -1);
                    if (msg == -1) {
                        Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
                    } else if (msg == 0) {
                        // The session id is stored under sp_token. That is the key
                        // ChangePasswordActivity and ClassManageActivity remove before sending the
                        // user back to this screen.
                        SharedPreferenceUtil.setSharedStringData(getApplicationContext(), "sp_token", result.optString("sessionId"));
                        SharedPreferenceUtil.setSharedStringData(getApplicationContext(), "sp_user_info", result.toString());
                        SharedPreferenceUtil.setSharedStringData(getApplicationContext(), "sp_user_phone", account);
                        // The same reply is also parsed into DataManager's in-memory user, so the
                        // stored copy and the in-memory copy come from one response.
                        DataManager.getInstance().mUser.parse(result);
                        DataManager.getInstance().setUserPhone(account);
                        Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                @Override
                public void onError() {
                    mLoadingDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onReLogin() {
                }
            });
        }
    }
}
