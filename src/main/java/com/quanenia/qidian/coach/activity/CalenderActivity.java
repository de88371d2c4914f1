/*
 * Shows a month calendar, marks the days the server returns for the shown month, and opens
 * ClassManageActivity for a tapped day that is not earlier than today. Each month change reported
 * by CalendarView, and each onResume, calls getClassDate. getClassDate shows the loading dialog,
 * asks RequestManager for that month's dates, and passes the first ten characters of each openDate
 * to the calendar through mSelected. mYear and mMonth carry the shown month from the change
 * listener to onResume. A re-login callback clears the stored token, user info and both managers
 * before opening LoginActivity.
 */
package com.quanenia.qidian.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
import com.quanenia.qidian.coach.view.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sun.bob.mcalendarview.utils.CalendarUtil;

/**
 * 日期管理界面
 */
public class CalenderActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One list reused for every load; it is cleared before each refill, so only the latest month's
     * dates stay marked.
     */
    private List<String> mSelected = new ArrayList<>();

    private ImageView back;

    private TextView YearMonthTv;
    private CalendarView mCalendarView;

    private TextView today;
    /**
     * The year and month as onChange reports them, kept so onResume can reload the same month.
     */
    private int mYear;
    private int mMonth;

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender);
        mLoadingDialog = new LoadingDialog(CalenderActivity.this);
        back = (ImageView) findViewById(R.id.calender_iv_back);
        back.setOnClickListener(this);

        mCalendarView = (CalendarView)findViewById(R.id.appointment_car_calendar);
        mCalendarView.init();
        mCalendarView.setOnCalendarChangeListener(new CalendarView.OnCalendarChangeListener() {
            @Override
            public void onChange(int year, int month) {
                mYear = year;
                mMonth = month;
                YearMonthTv.setText(year + "年" + month + "月");
                // Pads the month to two digits, so month 3 becomes "-03-01" and month 11 stays
                // "-11-01"; the query always names the first of the month.
                getClassDate(year + "-" + (month > 9 ? (month + "") : ("0" + month)) + "-01");
            }
        });

        mCalendarView.setOnCalendarItemOnClickListener(new CalendarView.OnCalendarItemOnClickListener() {
            @Override
            public void onItemClick(int year, int month, int day) {
                Calendar currentClendar = Calendar.getInstance();
                Calendar clickCalendar = Calendar.getInstance();
                // Calendar months are zero-based, hence month-1; hour, minute and second keep the
                // current time.
                clickCalendar.set(year,(month-1),day);

                // clickCalendar is created after currentClendar and shares its time of day, so
                // tapping today is not "before" now and is allowed; only earlier days are refused.
                if(clickCalendar.before(currentClendar)){
                    Toast.makeText(getApplicationContext(),"不能选择早于今天的日期",Toast.LENGTH_SHORT).show();
                }else{
//                    实现点跳转到该日期上课情况
                    Intent intent = new Intent(CalenderActivity.this,ClassManageActivity.class);
                    // All three values are sent as strings, and the month is still one-based.
                    intent.putExtra("year",""+year);
                    intent.putExtra("month",""+month);
                    intent.putExtra("day",""+day);
                    startActivity(intent);
                }
            }
        });
        today = (TextView)findViewById(R.id.calender_today);
        today.setOnClickListener(this);

        YearMonthTv = (TextView)findViewById(R.id.main_YYMM_Tv);
        // Calendar.MONTH is zero-based, so +1 gives the same one-based month that onChange writes
        // here.
        YearMonthTv.setText(Calendar.getInstance().get(Calendar.YEAR)+"年"+(Calendar.getInstance().get(Calendar.MONTH)+1)+"月");
        mYear = CalendarUtil.date.getYear();
        mMonth = CalendarUtil.date.getMonth();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reloads the marks of the shown month on every resume, including after coming back
        // from ClassManageActivity.
        getClassDate(mYear + "-" + mMonth + "-01");
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.calender_iv_back) {
            finish();
        }
        if (view.getId() == R.id.calender_today){
            mCalendarView.toToday();
        }
    }

    /**
     * <p>功能：获取指定月份的上课日期
     *
     * @param curDateMon 查询日期
     */
    public void getClassDate(String curDateMon) {

        // onResult and onError dismiss the dialog; onReLogin finishes the activity instead.
        mLoadingDialog.show();
        RequestManager.getInstance(getApplicationContext()).getCalender(curDateMon, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject jsonObject) {
                mLoadingDialog.dismiss();
                // A missing or non-integer msg reads as -1 and its raw text is shown; only 0
                // refreshes the marks, and other codes leave them as they were.
                int msg = jsonObject.optInt("msg", -1);
                if (msg == -1) {
                    Toast.makeText(getApplicationContext(),jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                } else if (msg == 0) {


                    JSONArray myjsonArray = jsonObject.optJSONArray("dateList");


                    // Without a dateList the previous marks and mSelected stay unchanged.
                    if(myjsonArray != null){
                        mSelected.clear();
                        for (int i = 0; i < myjsonArray.length(); i++) {
                            String curtime = null;
                            // An entry that is not an object adds null. An openDate shorter than
                            // ten characters is added whole, because substring throws after the
                            // value was already read.
                            try {
                                curtime = myjsonArray.optJSONObject(i).optString("openDate");
                                curtime = curtime.substring(0,10);
                            }catch(Exception exp){

                            }
                            mSelected.add(curtime);
                        }
                        mCalendarView.setSelectedNotifyDataSetChanged(mSelected);
                    }

                    if (msg == 2) {
                        ReLogin.reLogin(getApplicationContext());
                    }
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
                Intent intent = new Intent(CalenderActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });


    }
}
