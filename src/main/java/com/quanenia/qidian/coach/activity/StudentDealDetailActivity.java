/*
 * Shows one deal's details, passed in through Intent extras, and lists its students in a
 * reorderable RecyclerView built on the list held by DataManager. onCreate reads the extras and
 * fills the header through initUI. It then wires the adapter, divider, layout manager and an
 * ItemTouchHelper, whose drags start through onStartDrag. While the deal is unlocked, the submit
 * icon opens a confirmation dialog. The dialog sends the selected students' codes with the deal's
 * rowId and, on success, finishes with RESULT_OK.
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
import com.quanenia.qidian.coach.adapter.StudentAcceptAdapter;
import com.quanenia.qidian.coach.drag.MyItemTouchCallBack;
import com.quanenia.qidian.coach.drag.OnStartDragListener;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.model.stuAcceptList;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.util.DividerItemDecoration;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

import java.util.List;

import org.json.JSONObject;

public class StudentDealDetailActivity extends AppCompatActivity implements OnStartDragListener {

    private TextView mDate, mNumber, mResult, mType;
    private RecyclerView rv;
    private StudentAcceptAdapter myAdapter;
    /**
     * Created in onCreate once the adapter exists; onStartDrag depends on it being set.
     */
    private ItemTouchHelper mItemTouchHelper;
    private ImageView back ;
    /**
     * The list object DataManager returns; the adapter is built on it, and the submit handler
     * fetches it again from DataManager before reading selections.
     */
    private List<stuAcceptList> mstu;
    private ImageView mUpdate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_deal_detail);

        Intent intent = getIntent();
        final String date = intent.getStringExtra("date");
        String time = intent.getStringExtra("time");
        // Missing int extras default to 0, so result 0 reads as 待审核 and type 0 as unlocked.
        final int number = intent.getIntExtra("number",0);
        int result = intent.getIntExtra("result",0);
        int type = intent.getIntExtra("type",0);
        final int rowId = intent.getIntExtra("rowId",0);

        // Fetched before the adapter is built, so the rows shown and the later selection check
        // both refer to DataManager's list.
        mstu = DataManager.getInstance().getMstu();


        initUI(date, time, number, result, type, rowId);

        rv = (RecyclerView) findViewById(R.id.student_deal_detail_list);

        // The adapter receives this activity twice, as context and as drag listener, plus the same
        // type that drives the header's lock state.
        myAdapter = new StudentAcceptAdapter(this,this,mstu,type);

        // Fixed size lets RecyclerView skip re-measuring itself when its items change.
        rv.setHasFixedSize(true);
        rv.setAdapter(myAdapter);
        //添加分割线
        rv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        //设置布局管理器
        final LinearLayoutManager linear = new LinearLayoutManager(StudentDealDetailActivity.this,LinearLayoutManager.VERTICAL,false);
        rv.setLayoutManager(linear);

        // The callback wraps the adapter so drag gestures act on its rows; attaching binds the
        // helper to rv.
        ItemTouchHelper.Callback callback = new MyItemTouchCallBack(myAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rv);
    }
    //初始化UI组件
    private void initUI(String date, String time, int number, int result, int type,final int rowId) {
        // rowId is captured by the click listener, so the dialog submits against the deal shown on
        // this screen.
        mUpdate = (ImageView) findViewById(R.id.student_deal_detail_update);
        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubmitDialog(rowId);
            }
        });
        mDate = (TextView) findViewById(R.id.student_deal_detail_datetime);
        mNumber = (TextView) findViewById(R.id.student_deal_detail_number);
        mResult = (TextView) findViewById(R.id.student_deal_detail_result);
        mType = (TextView) findViewById(R.id.student_deal_detail_type);

        mDate.setText(date );
        // Concatenation yields a String, e.g. 3 gives 3人; passing a bare int to setText would be
        // taken as a string resource id.
        mNumber.setText(number + "人");

        // Values other than 0, 10 and 20 leave the layout's own text in place.
        if (result  == 0){
            mResult.setText("待审核");
        }else if (result  == 10){
            mResult.setText("已审核");
        }else if (result  == 20){
            mResult.setText("已受理");
        }
        if (type  == 0){
            mType.setText("未锁定");
        }else {
            // A locked deal hides the submit button, so showSubmitDialog can only be reached while
            // type is 0. INVISIBLE keeps its space in the layout.
            mUpdate.setVisibility(View.INVISIBLE);
            mType.setText("已锁定");
        }
        back = (ImageView) findViewById(R.id.student_deal_detail_iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    //确认提交选中学员的对话框
    private void showSubmitDialog(final int rowId) {
        //创建对话框构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否确认提交？");
        //设置图标
        builder.setIcon(R.mipmap.ic_launcher);
        //设置确定按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Reread at confirm time so that selections toggled since onCreate are included.
                mstu = DataManager.getInstance().getMstu();
                StringBuilder student = new StringBuilder();
                // Collects the codes of rows whose isSelected is 1, with commas only between them.
                // For rows A, B, C flagged 1, 0, 1 the string is A,C; with no selection an empty
                // string is sent.
                for(int i=0;i < mstu.size();i++){
                    if(mstu.get(i).getIsSelected()==1){
                        //以逗号分隔已选学员编号
                        if(student.length() > 0){
                            student.append(",");
                        }
                        student.append(mstu.get(i).getStuCode());
                    }
                }

                RequestManager.getInstance(getApplicationContext())
                        .UpdateAcceptList(rowId, student.toString(), new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject result) {
                                // msg holds either a numeric code or text. optInt yields -1 when
                                // msg is missing or not numeric, and its text is then shown as a
                                // toast. 0 means success, and any other number shows nothing.
                                int msg = result.optInt("msg",-1);
                                if (msg == -1) {
                                    Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
                                } else if (msg == 0) {
                                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                                    // Reports RESULT_OK to the caller before this screen closes.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }

                            @Override
                            public void onError() {
                                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReLogin() {
                                // When the server rejects the session, the stored token, the user
                                // info and both managers' cached state are wiped. The login screen
                                // then opens and this one closes.
                                SharedPreferenceUtil.remove(getApplicationContext(), "sp_token");
                                SharedPreferenceUtil.remove(getApplicationContext(), "sp_user_info");
                                DataManager.getInstance().clear();
                                RequestManager.getInstance(getApplicationContext()).clear();
                                Intent intent = new Intent(StudentDealDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });


            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        //创建对话框并展示

        builder.create().show();
    }
    //OnStartDragListener实现
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Passes the row to be dragged to the helper attached in onCreate.
        mItemTouchHelper.startDrag(viewHolder);
    }
}
