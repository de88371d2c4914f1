/*
 * Shows one exam booking whose details arrive as Intent extras, and lets the coach change which
 * students it includes. onCreate reads the extras and fills the header through initUI. It then
 * binds the student list held by DataManager to a RecyclerView whose rows can be dragged through
 * an ItemTouchHelper. The update icon opens one of two confirmation dialogs, chosen by the
 * booking's result code. Each dialog builds comma-joined strings from DataManager's current list
 * and posts them through RequestManager. A reply with msg 0 closes the screen with RESULT_OK, and
 * a relogin reply clears stored credentials and cached data before opening the login screen.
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
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.adapter.TestDetailAdapter;
import com.quanenia.qidian.coach.drag.MyItemTouchCallBack;
import com.quanenia.qidian.coach.drag.OnStartDragListener;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.model.stuExamList;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.util.DividerItemDecoration;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Implements OnStartDragListener so a row can begin a drag through onStartDrag, which forwards it
 * to mItemTouchHelper.
 */
public class TestDetailActivity extends AppCompatActivity implements OnStartDragListener {
    private ImageView back;

    private TextView mDate;
    private TextView mNumber;
    private TextView mResult;
    private TextView mType;
    private ImageView mUpdate;
    private TextView mCarType;

    private RecyclerView rv;
    private TestDetailAdapter myAdapter;
    /**
     * Taken from DataManager in onCreate and fetched again inside each confirm handler, so the
     * strings sent come from the list DataManager holds at confirm time.
     */
    private List<stuExamList> mstu;

    /**
     * Created in onCreate after the adapter exists; onStartDrag relies on it being set by then.
     */
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_detail);
        //获取数据
        Intent intent = getIntent();
        String date = intent.getStringExtra("date");
        String time = intent.getStringExtra("time");
        String carType = intent.getStringExtra("carType");
        // Missing numeric extras fall back to 0. For result that means the first editable state,
        // which opens updateExamdialog; for type it matches no subject, so the subject label keeps
        // its layout text.
        int number = intent.getIntExtra("number", 0);
        int result = intent.getIntExtra("result", 0);
        int type = intent.getIntExtra("type", 0);
        // Identifies the booking in both update requests and is handed down to the dialogs through
        // initUI.
        final int rowId = intent.getIntExtra("rowId", 0);
        mstu = DataManager.getInstance().getmExam();
        initUI(date, time, number, type, result, carType, rowId);
        rv = (RecyclerView) findViewById(R.id.student_test_detail_list);
        // The adapter receives the list mstu holds at this point, together with the booking's
        // result code.
        myAdapter = new TestDetailAdapter(this, this,mstu, result);
        rv.setHasFixedSize(true);
        rv.setAdapter(myAdapter);
        rv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        LinearLayoutManager linear = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linear);
        // The callback is given the adapter; attaching the helper to rv is what turns on the drag
        // gestures for its rows.
        ItemTouchHelper.Callback callback = new MyItemTouchCallBack(myAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rv);

    }

    //初始化UI

    private void initUI(String date, String time, int number, int type, final int result, String Cartype, final int rowId) {
        //更新约考信息
        mUpdate = (ImageView) findViewById(R.id.student_exam_detail_update);
        // Only result 0 and 5 open a dialog. For 10, 15 and 20 the icon is hidden below, and any
        // other code leaves it visible, but a tap then does nothing.
        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result == 0) {
                    updateExamdialog(rowId);
                }
                if (result == 5) {
                    updateExamRegisterdialog(rowId);
                }
            }
        });
        //约考日期上午下午
        mDate = (TextView) findViewById(R.id.student_test_detail_datetime);
        //约考人数
        mNumber = (TextView) findViewById(R.id.student_test_detail_number);
        //约考结果
        mResult = (TextView) findViewById(R.id.student_test_detail_result);
        //约考科目
        mType = (TextView) findViewById(R.id.student_test_detail_type);
        //约考车型
        mCarType = (TextView) findViewById(R.id.student_test_detail_carTYpe);
        mDate.setText(date);
        // Appends the headcount unit to the number, e.g. 3 becomes "3人".
        mNumber.setText(number + "人");
        mCarType.setText(Cartype);
        // Maps the result code to a status label. Codes 10, 15 and 20 also hide the update icon,
        // and a code outside these five leaves the label at its layout text.
        if (result == 0) {
            mResult.setText("待锁定");
        } else if (result == 5) {
            mResult.setText("待审核");
        } else if (result == 10) {
            mUpdate.setVisibility(View.INVISIBLE);
            mResult.setText("待受理");
        } else if (result == 15) {
            mUpdate.setVisibility(View.INVISIBLE);
            mResult.setText("待考试");
        } else if (result == 20) {
            mUpdate.setVisibility(View.INVISIBLE);
            mResult.setText("考试完成");
        }
        // Subject codes step by 10 from 10 to 40; any other value leaves mType unchanged.
        if (type == 10) {
            mType.setText("科目一");
        } else if (type == 20) {
            mType.setText("科目二");
        } else if (type == 30) {
            mType.setText("科目三");
        } else if (type == 40) {
            mType.setText("科目四");
        }
        back = (ImageView) findViewById(R.id.test_manage_detail_iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TestDetailActivity.this, TestManageActivity.class);
                // Returns RESULT_CANCELED, so the caller can tell a plain back from a saved
                // change, which returns RESULT_OK.
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }

    /**
     * Confirmation used for result 0; confirming sends only the selected students' codes for this
     * booking.
     */
    private void updateExamdialog(final int rowId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否确认提交？");
        builder.setIcon(R.mipmap.ic_launcher);
        //设置正面按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Fetched again at confirm time rather than reusing the list captured in onCreate.
                mstu = DataManager.getInstance().getmExam();
                StringBuilder student = new StringBuilder();
                for (int i = 0; i < mstu.size(); i++) {
                    // Unselected students are skipped. If none is selected, an empty code string
                    // is still sent. A comma goes before every code but the first.
                    if (mstu.get(i).getIsSelected() == 1) {
                        if (student.length() != 0) {
                            student.append(",");
                        }
                        // Example: with students A (selected), B (not selected) and C (selected),
                        // the string becomes "A,C".
                        student.append(mstu.get(i).getStuCode());
                    }
                }
                UpdateExam(rowId, student.toString());
            }
        });
        //设置反面按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        //创建出Dialog对象
        AlertDialog alertDialog = builder.create();
        //显示Dialog
        alertDialog.show();
    }

    //提交选中的约考学员
    private void UpdateExam(int rowId, String stuCodes) {
        // The callback covers three outcomes: a server reply, a network error and a request to log
        // in again.
        RequestManager.getInstance(getApplicationContext()).UpdateExamList(rowId, stuCodes, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                // msg is read as an int with -1 as the fallback, so a missing or non-numeric msg
                // takes the first branch and shows its raw text. Any number other than 0 or -1
                // shows nothing and keeps the screen open.
                int msg = result.optInt("msg", -1);
                if (msg == -1) {
                    Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
                } else if (msg == 0) {
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(TestDetailActivity.this,TestManageActivity.class);
                    // RESULT_OK tells the caller the booking changed.
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                // Removes the saved token and user info and clears both managers' caches before
                // opening the login screen and closing this one.
                SharedPreferenceUtil.remove(getApplicationContext(), "sp_token");
                SharedPreferenceUtil.remove(getApplicationContext(), "sp_user_info");
                DataManager.getInstance().clear();
                RequestManager.getInstance(getApplicationContext()).clear();
                Intent intent = new Intent(TestDetailActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    //修改约考提交
    private void updateExamRegisterdialog(final int rowId) {
        // Confirmation used for result 5; confirming sends every student in the list together with
        // a registration flag for each.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否确认提交约考信息？");
        builder.setIcon(R.mipmap.ic_launcher);
        //设置正面按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mstu = DataManager.getInstance().getmExam();
                StringBuilder student = new StringBuilder();
                // Unlike updateExamdialog, every student is sent, selected or not. Codes are
                // joined by commas with no trailing comma.
                for (int i = 0; i < mstu.size(); i++) {
                    student.append(mstu.get(i).getStuCode());
                    if (i != mstu.size() - 1) {
                        student.append(",");
                    }
                }
                // Builds a second list that lines up with the codes index by index. isRegister 0
                // or 1 becomes 1, and any other value becomes 2. For isRegister values 0, 2, 1 the
                // result is "1,2,1".
                StringBuilder stuIsRegister = new StringBuilder();
                for (int i = 0; i < mstu.size(); i++) {
                    if (mstu.get(i).getIsRegister() == 0 || mstu.get(i).getIsRegister() == 1) {
                        stuIsRegister.append(1);
                    } else {
                        stuIsRegister.append(2);
                    }
                    if (i != mstu.size() - 1) {
                        stuIsRegister.append(",");
                    }
                }
                // An empty list sends two empty strings.
                UpdateExamStuRegister(rowId, student.toString(), stuIsRegister.toString());
            }
        });
        //设置反面按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        //创建出Dialog对象
        AlertDialog alertDialog = builder.create();
        //显示Dialog
        alertDialog.show();
    }

    //修改约考提交
    private void UpdateExamStuRegister(int rowId, String stuCodes, String isRegisterStr) {
        // Handles the reply the same way as UpdateExam; only the request differs, because it also
        // carries the per-student flags.
        RequestManager.getInstance(getApplicationContext()).UpdateExamRegister(rowId, stuCodes, isRegisterStr, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                int msg = result.optInt("msg", -1);
                if (msg == -1) {
                    Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
                } else if (msg == 0) {
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(TestDetailActivity.this,TestManageActivity.class);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                SharedPreferenceUtil.remove(getApplicationContext(), "sp_token");
                SharedPreferenceUtil.remove(getApplicationContext(), "sp_user_info");
                DataManager.getInstance().clear();
                RequestManager.getInstance(getApplicationContext()).clear();
                Intent intent = new Intent(TestDetailActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /*ItemtouchHelper
      */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Hands the row to the helper attached in onCreate, which then follows the drag gesture.
        mItemTouchHelper.startDrag(viewHolder);
    }
}
