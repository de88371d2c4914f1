/*
 * Shows and edits one day's class schedule. The day arrives as year, month and day extras, joined
 * as "year-month-day", and initData loads that day's ClassManage list from the server. The parsed
 * list is stored in the DataManager singleton, and updateDialog reads it back when a send is
 * confirmed. The time icon opens TimeManageActivity with request code 0, and an "ok" result
 * reloads the same day. On send, copies of the stored entries keep only certain selected students
 * per work time, are wrapped as {"data":[...]} and posted with the same date; status 0 closes the
 * screen.
 */
package com.quanenia.qidian.coach.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.adapter.ClassManageAdapter;
import com.quanenia.qidian.coach.dialog.LoadingDialog;
import com.quanenia.qidian.coach.dialog.StudentListDialog;
import com.quanenia.qidian.coach.dialog.StudentTypeDialog;
import com.quanenia.qidian.coach.dialog.TestTypeDialog;
import com.quanenia.qidian.coach.dialog.TimeDialog;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.model.ClassManage;
import com.quanenia.qidian.coach.model.stuList;
import com.quanenia.qidian.coach.model.workTimeList;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.util.DividerItemDecoration;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassManageActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mSend;
    private ImageView mTime;
    private ImageView back;
    private ClassManageAdapter mAdapter;
    private TestTypeDialog testTypeDialog;
    private StudentTypeDialog studentTypeDialog;
    private TimeDialog timeDialog;
    private RecyclerView rv;
    /**
     * This list is rebuilt on each successful load and handed to DataManager. updateDialog reads
     * DataManager, not this field.
     */
    private List<ClassManage> classManages;
    private LoadingDialog mLoadingDialog;
    private Gson gson;
    private StudentListDialog studentListDialog;
    /**
     * These are the date parts from the launching intent, kept as strings. They are reused to
     * rebuild the same date string for reloads and for the update request.
     */
    private String year;
    private String month;
    private String day;
    private TextView mTimeSet;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the one used when starting TimeManageActivity, is handled. It also
        // needs RESULT_CANCELED and a "bundle2" bundle holding "strResult".
        if (requestCode == 0 && resultCode == RESULT_CANCELED && data != null) {
            Bundle b = data.getBundleExtra("bundle2");
            String strResult = b.getString("strResult");
            // Only "ok" triggers a reload. "cancel" and any other value leave the list as it was
            // loaded.
            if (strResult.equals("ok")) {
                // Reloads the same date, which replaces both the DataManager list and the adapter.
                initData(year+ "-" + month + "-" + day);
            } else if (strResult.equals("cancel")) {
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_manage);
        mLoadingDialog = new LoadingDialog(this);
        back = (ImageView) findViewById(R.id.class_manage_iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTimeSet = (TextView) findViewById(R.id.class_manage_time);
        Intent intent = getIntent();
        year = intent.getStringExtra("year");
        month = intent.getStringExtra("month");
        day = intent.getStringExtra("day");
        // The extras are concatenated without padding, so a single-digit month or day stays
        // single-digit in the shown text and in the request date.
        mTimeSet.setText(year + "-" + month + "-" + day);
        gson = new Gson();
        // The callback of initData uses rv and the dialogs that initUI creates, so it must not
        // fire before initUI has run.
        initData(year+ "-" + month + "-" + day);
        initUI();
    }

    private void initUI() {
        testTypeDialog = new TestTypeDialog(this);
        studentTypeDialog = new StudentTypeDialog(this);
        timeDialog = new TimeDialog(this);
        studentListDialog = new StudentListDialog(this);
        mSend = (ImageView) findViewById(R.id.class_manage_send_img);
        mSend.setOnClickListener(this);
        mTime = (ImageView) findViewById(R.id.class_manage_time_img);
        mTime.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.class_manage_list);
        rv.setHasFixedSize(true);
        LinearLayoutManager linear = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linear);
        rv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
    }

    private void initData(String opendate) {
        mLoadingDialog.show();
        RequestManager.getInstance(getApplicationContext()).getClassManage(opendate, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                int msg = result.optInt("msg", -1);
                if (msg == -1) {
                    Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
                } else if (msg == 0) {
                    // A missing or non-array "data" value leaves the previous list and adapter in
                    // place.
                    JSONArray array = result.optJSONArray("data");
                    if (array != null) {
                        classManages = new ArrayList<>();
                        JsonParser parser = new JsonParser();
                        // The org.json array is turned back into text and reparsed with Gson so
                        // each element can be mapped to a ClassManage. Text from a JSONArray
                        // parses as a JSON array, so jsonArray is set before the loop.
                        JsonElement el = parser.parse(array.toString());
                        JsonArray jsonArray = null;
                        if (el.isJsonArray()) {
                            jsonArray = el.getAsJsonArray();
                        }
                        Iterator<JsonElement> it = jsonArray.iterator();
                        while (it.hasNext()) {
                            JsonElement e = it.next();
                            ClassManage classManage = gson.fromJson(e, ClassManage.class);
                            classManages.add(classManage);
                        }
                        // updateDialog reads the list back from DataManager, so this call has to
                        // happen before any send.
                        DataManager.getInstance().setmData(classManages);
                        // A fresh adapter is made on every successful load. The list is not passed
                        // to its constructor; this class puts it only into DataManager.
                        mAdapter = new ClassManageAdapter(getApplicationContext(), testTypeDialog, studentTypeDialog, timeDialog, studentListDialog);
                        rv.setAdapter(mAdapter);
                    }
                }
            }

            @Override
            public void onError() {
                mLoadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                // On a re-login signal, the stored session is removed and both managers are
                // cleared before the user is sent to LoginActivity.
                SharedPreferenceUtil.remove(ClassManageActivity.this.getApplicationContext(), "sp_token");
                SharedPreferenceUtil.remove(ClassManageActivity.this.getApplicationContext(), "sp_user_info");
                DataManager.getInstance().clear();
                RequestManager.getInstance(ClassManageActivity.this.getApplicationContext()).clear();
                Intent intent = new Intent(ClassManageActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.class_manage_time_img:
                Intent intent = new Intent(this,TimeManageActivity.class);
                // Request code 0 is the only code that onActivityResult acts on.
                startActivityForResult(intent, 0);
                break;
            case R.id.class_manage_send_img:
                updateDialog();
                break;
            default:
                break;
        }
    }

    private void updateDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认提交学员表？");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each entry is copied, so setStuList below leaves the ClassManage objects that
                // DataManager holds as they are, and a send that fails can be made again.
                List<ClassManage> manages = new ArrayList<>();
                for (ClassManage manage : DataManager.getInstance().getmData()) {
                    manages.add(gson.fromJson(gson.toJson(manage), ClassManage.class));
                }
                // Students are filtered per work time. For example, given (selected, type 30),
                // (selected, type 10) and (unselected, type 10): under a work time with subject 20
                // only the second is kept, and under any other subject only the first. Students
                // whose isSelected is not 1 are always dropped.
                for (int i= 0;i<manages.size();i++){
                    for (int j = 0;j<manages.get(i).getWorkTimeList().size();j++){
                        List<stuList> sl = new ArrayList<>();
                        for (int k=0;k<manages.get(i).getWorkTimeList().get(j).getStuList().size();k++){
                            if(manages.get(i).getWorkTimeList().get(j).getSubject()==20){
                                if(manages.get(i).getWorkTimeList().get(j).getStuList().get(k).getIsSelected()==1){
                                if(manages.get(i).getWorkTimeList().get(j).getStuList().get(k).getSubjectType()!=30) {
                                    stuList student = manages.get(i).getWorkTimeList().get(j).getStuList().get(k);
                                    sl.add(student);
                                }
                                }
                            }else {
                                if(manages.get(i).getWorkTimeList().get(j).getStuList().get(k).getIsSelected()==1){
                                if(manages.get(i).getWorkTimeList().get(j).getStuList().get(k).getSubjectType()==30) {
                                    stuList student = manages.get(i).getWorkTimeList().get(j).getStuList().get(k);
                                    sl.add(student);
                                }
                                }
                            }
                        }
                        // The filtered list replaces the copy's student list even when it is
                        // empty, so that work time is then sent with no students.
                        manages.get(i).getWorkTimeList().get(j).setStuList(sl);
                    }
                }
                String studentData = gson.toJson(manages);
                // String concatenation wraps the array in an object whose single key is "data".
                studentData = "{\"data\":" + studentData + "}";
                // The date is rebuilt from the same extras the list was loaded with.
                updateClassManage(year+ "-" + month + "-" + day,studentData);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void updateClassManage(String trainclassdate,String studentData){
        mLoadingDialog.show();
        RequestManager.getInstance(getApplicationContext()).UpdateClassManage(trainclassdate, studentData, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                // A reply with no numeric "msg" reads as -1 and its text is shown. Status 0 is
                // handled below, and other statuses only dismiss the dialog.
                int msg = result.optInt("msg", -1);
                if (msg == -1) {
                    Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
                } else if (msg == 0) {
                    // The activity closes only on status 0. On other statuses it stays open with
                    // its lists unchanged.
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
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
                // This is the same teardown as the re-login path of initData.
                SharedPreferenceUtil.remove(ClassManageActivity.this.getApplicationContext(), "sp_token");
                SharedPreferenceUtil.remove(ClassManageActivity.this.getApplicationContext(), "sp_user_info");
                DataManager.getInstance().clear();
                RequestManager.getInstance(ClassManageActivity.this.getApplicationContext()).clear();
                Intent intent = new Intent(ClassManageActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
