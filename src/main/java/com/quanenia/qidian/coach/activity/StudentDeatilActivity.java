/*
 * Shows one student's profile, built only from Intent extras. Text fields are copied as given,
 * while an empty email, the numeric status and the gender are turned into display text or icon
 * state. The back icon closes the screen.
 */
package com.quanenia.qidian.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.util.EmptyUtil;

public class StudentDeatilActivity extends AppCompatActivity {
    private TextView mName, mPhone, mEmail, mStuCode, mCardCode, mVehicleKind, mStatus, mClassCount;
    private ImageView mSex;
    private ImageView back;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_detail);

        Intent intent = getIntent();
        // Absent string extras come back null; apart from email, they go to their views unchanged.
        String name = intent.getStringExtra("name");
        String phone = intent.getStringExtra("phone");
        String email = intent.getStringExtra("email");
        String stuCode = intent.getStringExtra("stuCode");
        String cardCode = intent.getStringExtra("carcode");
        String vehicleKind = intent.getStringExtra("vehicleKind");
        // Missing extras default to status 0, gender 1 and 0 classes.
        int status = intent.getIntExtra("status",0);
        int gender = intent.getIntExtra("gender",1);
        int classCount = intent.getIntExtra("classCount",0);

        mName = (TextView) findViewById(R.id.student_detail_name);
        mPhone = (TextView) findViewById(R.id.student_detail_phone);
        mEmail = (TextView) findViewById(R.id.student_detail_email);
        mStuCode = (TextView) findViewById(R.id.student_detail_stucode);
        mCardCode = (TextView) findViewById(R.id.student_detail_cardcode);
        mVehicleKind = (TextView) findViewById(R.id.student_detail_carType);
        mStatus = (TextView) findViewById(R.id.student_detail_status);
        mSex = (ImageView) findViewById(R.id.student_detail_sex);
        mClassCount = (TextView) findViewById(R.id.student_detail_classCount);

        // Appending "" turns the count into text, since setText with a bare int would be taken as
        // a string resource id.
        mClassCount.setText(classCount+"");

        mName.setText(name);
        mPhone.setText(phone);
        // An email that EmptyUtil reports as empty is shown as 无.
        if(EmptyUtil.isEmpty(email)){
            mEmail.setText("无");
        }else{
            mEmail.setText(email);
        }
        mStuCode.setText(stuCode);
        mCardCode.setText(cardCode);
        mVehicleKind.setText(vehicleKind);
        // Status steps by 10, from 0 (可报名) to 40 (科目四); for example, 20 shows 科目二. Any other value
        // leaves the layout's text.
        if (status == 0){
            mStatus.setText("可报名");
        }else if (status == 10){
            mStatus.setText("科目一");
        }else if (status == 20){
            mStatus.setText("科目二");
        }else if (status == 30){
            mStatus.setText("科目三");
        }else if (status == 40){
            mStatus.setText("科目四");
        }
        // Gender is shown only through the icon's selected state. 1, which is also the default,
        // leaves it unselected, and any other value selects it.
        if (gender == 1){
            mSex.setSelected(false);
        }else {
            mSex.setSelected(true);
        }
        back = (ImageView) findViewById(R.id.student_detail_iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
