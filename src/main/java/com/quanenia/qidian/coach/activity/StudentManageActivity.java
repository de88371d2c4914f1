/*
 * Shows a coach's students in an expandable list, grouped into a pending group and four subject
 * stages, and offers a name or phone search whose results take the place of that list. onCreate
 * builds the views, then initData creates five fixed group headers and requests the student list
 * through RequestManager. The callback sorts the students into five child lists by subject type
 * code and only then attaches the adapter. Tapping a child row or a search result opens a two-item
 * dialog that either places a call or starts StudentDeatilActivity with the student's fields as
 * extras. Both requests share one loading dialog and the same re-login handling, which clears
 * stored credentials and returns to LoginActivity.
 */
package com.quanenia.qidian.coach.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.adapter.MyExpandableListViewAdapter;
import com.quanenia.qidian.coach.adapter.StudentManageSearchAdapter;
import com.quanenia.qidian.coach.dialog.LoadingDialog;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.model.SearchModel;
import com.quanenia.qidian.coach.model.StudentManage;
import com.quanenia.qidian.coach.model.StudentManageGroup;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学员管理界面
 *
 */

public class StudentManageActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Search button; clicking it runs the same search as the keyboard search action on the content
     * field.
     */
    private ImageView search;
    private EditText content;
    private RecyclerView rv;
    /**
     * Holds the results of the latest search and is replaced on each successful response.
     * SearchDialog indexes it by adapter position, so it must stay the list the current adapter
     * was built from.
     */
    private List<SearchModel> mSearchResult;

    private StudentManageSearchAdapter mAdapter;

    //二级列表
    private ExpandableListView expandableListView;
    /**
     * Five group headers in a fixed order: pending first, then subjects one to four. Index i here
     * must describe the same group as index i in mChildData.
     */
    private List<StudentManageGroup> mGroupData;
    /**
     * Child rows per group. This list stays empty until the student list arrives, and is then
     * filled in the same order as mGroupData so the adapter can pair the two lists by index.
     */
    private List<List<StudentManage>> mChildData;

    private MyExpandableListViewAdapter adapter;
    /**
     * Shared by both requests: it is shown before each call and dismissed in the onResult and
     * onError callbacks.
     */
    private LoadingDialog mLoadingDialog;

    //返回按钮
    private ImageView back;

    /**
     * Group counters, each incremented once per matching student while the list is sorted. They
     * start at zero and nothing in this class resets them; initData runs once per onCreate.
     */
    private int pendingCount = 0;//未受理
    private int subject1Count = 0;
    private int subject2Count = 0;
    private int subject3Count = 0;
    private int subject4Count = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_manage);
        // Created before initData, because initData shows it immediately.
        mLoadingDialog = new LoadingDialog(this);
        initUI();
        // initData must run after initUI, because its callback sets the adapter on
        // expandableListView, which initUI looks up.
        initData();
    }


    //初始化UI
    private void initUI() {
        search = (ImageView) findViewById(R.id.student_manage_search);
        search.setOnClickListener(this);
        content = (EditText) findViewById(R.id.student_manage_search_content);
        content.setOnEditorActionListener(this);
        rv = (RecyclerView) findViewById(R.id.student_manage_search_result);
        rv.setHasFixedSize(true);

        LinearLayoutManager linear = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linear);

        //返回按钮
        back = (ImageView) findViewById(R.id.student_manager_iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 二级列表实现
         */
        expandableListView = (ExpandableListView) findViewById(R.id.expendlist);
        //去掉默认带的箭头
        expandableListView.setGroupIndicator(null);
        //设置二级项点击监听器
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            @SuppressLint("NewApi")
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning true consumes the click, so a group with no students cannot expand,
                // while groups with children keep the default expand and collapse behaviour. The
                // adapter is attached only after mChildData holds all five lists, so groupPosition
                // is always in range here.
                return mChildData.get(groupPosition).isEmpty();
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {

                // The dialog keeps both positions and looks up the chosen student only when an
                // item is picked. Returning false leaves the click unconsumed.
                ChildDialog(groupPosition, childPosition);

                return false;
            }
        });

    }

    private void initData() {
        mGroupData = new ArrayList<>();
        StudentManageGroup studentManageGroup = new StudentManageGroup();
        studentManageGroup.setDeal("待受理");
        mGroupData.add(studentManageGroup);
        StudentManageGroup studentManageGroup1 = new StudentManageGroup();
        studentManageGroup1.setDeal("科目一");
        mGroupData.add(studentManageGroup1);
        StudentManageGroup studentManageGroup2 = new StudentManageGroup();
        studentManageGroup2.setDeal("科目二");
        mGroupData.add(studentManageGroup2);
        StudentManageGroup studentManageGroup3 = new StudentManageGroup();
        studentManageGroup3.setDeal("科目三");
        mGroupData.add(studentManageGroup3);
        StudentManageGroup studentManageGroup4 = new StudentManageGroup();
        studentManageGroup4.setDeal("科目四");
        mGroupData.add(studentManageGroup4);

        mChildData = new ArrayList<List<StudentManage>>();

        // The loading dialog stays up until the onResult or onError callback dismisses it.
        mLoadingDialog.show();
        RequestManager.getInstance(getApplicationContext()).getStudentManage(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                // A missing msg reads as -1, the same as an explicit -1. Any value other than -1
                // and 0 falls through with no message, and the list is left without an adapter.
                int msg = result.optInt("msg", -1);
                if (msg == -1) {  // 解析出错
                    Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
                    return;
                } else if (msg == 0) { // 正确
                    // If stuList is missing or is not an array, no adapter is set and the screen
                    // shows no groups.
                    JSONArray array = result.optJSONArray("stuList");
                    if (array != null) {
                        List<StudentManage> studentManages = new ArrayList<StudentManage>();
                        List<StudentManage> pendingStudents = new ArrayList<StudentManage>();//未受理
                        List<StudentManage> subject1Students = new ArrayList<StudentManage>();
                        List<StudentManage> subject2Students = new ArrayList<StudentManage>();
                        List<StudentManage> subject3Students = new ArrayList<StudentManage>();
                        List<StudentManage> subject4Students = new ArrayList<StudentManage>();
                        for (int i = 0; i < array.length(); i++) {
                            StudentManage m = new StudentManage();
                            // optJSONObject yields null for an element that is not an object; what
                            // happens then depends on StudentManage.parse.
                            m.parse(array.optJSONObject(i));
                            studentManages.add(m);
                        }
                        // Subject type codes map to groups as follows: 0 is pending, and 10, 20,
                        // 30 and 40 are subjects one to four. A student with any other code is
                        // counted in no group. For example, types [0, 20, 20, 55] give counts 1,
                        // 0, 2, 0, 0, and the student with 55 appears nowhere.
                        for (int i = 0; i < studentManages.size(); i++) {
                            if (studentManages.get(i).getSubjectType() == 0) {
                                pendingCount++;//待未受理的人数
                                pendingStudents.add(studentManages.get(i));
                            } else if (studentManages.get(i).getSubjectType() == 10) {
                                subject1Count++;
                                subject1Students.add(studentManages.get(i));
                            } else if (studentManages.get(i).getSubjectType() == 20) {
                                subject2Count++;
                                subject2Students.add(studentManages.get(i));
                            } else if (studentManages.get(i).getSubjectType() == 30) {
                                subject3Count++;
                                subject3Students.add(studentManages.get(i));
                            } else if (studentManages.get(i).getSubjectType() == 40) {
                                subject4Count++;
                                subject4Students.add(studentManages.get(i));
                            }
                        }
                        // Counts are stored as strings on the headers; each count equals the size
                        // of its group's child list.
                        mGroupData.get(0).setNumber(pendingCount + "");//受理人数
                        mGroupData.get(1).setNumber(subject1Count + "");
                        mGroupData.get(2).setNumber(subject2Count + "");
                        mGroupData.get(3).setNumber(subject3Count + "");
                        mGroupData.get(4).setNumber(subject4Count + "");
                        // The child lists are added in header order so that mChildData index i
                        // matches mGroupData index i.
                        mChildData.add(pendingStudents);//未受理
                        mChildData.add(subject1Students);
                        mChildData.add(subject2Students);
                        mChildData.add(subject3Students);
                        mChildData.add(subject4Students);
                        // The adapter is built only here, after both lists are complete, so no
                        // group or child click can fire before the data exists.
                        adapter = new MyExpandableListViewAdapter(getApplicationContext(), mGroupData, mChildData);
                        expandableListView.setAdapter(adapter);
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
                // Clears the saved token and user info, plus the manager state held in memory,
                // before opening the login screen. The finish call then removes this screen from
                // the back stack.
                SharedPreferenceUtil.remove(getApplicationContext(), "sp_token");
                SharedPreferenceUtil.remove(getApplicationContext(), "sp_user_info");
                DataManager.getInstance().clear();
                RequestManager.getInstance(getApplicationContext()).clear();
                Intent intent = new Intent(StudentManageActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    //搜索
    private void searchData(String searchContent) {

        mLoadingDialog.show();
        // The search text is passed to searchNamePhone exactly as typed. The caller hides the
        // grouped list before this request starts.
        RequestManager.getInstance(getApplicationContext()).searchNamePhone(searchContent, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                int msg = result.optInt("msg", -1);
                if (msg == -1) {  // 解析出错
                    Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
                    return;
                } else if (msg == 0) { // 正确
                    // Results are read from studentList, not stuList. If that key is absent, rv is
                    // left unchanged and the grouped list stays hidden.
                    JSONArray array = result.optJSONArray("studentList");
                    if (array != null) {
                        mSearchResult = new ArrayList<SearchModel>();
                        for (int i = 0; i < array.length(); i++) {
                            SearchModel m = new SearchModel();
                            m.parse(array.optJSONObject(i));
                            mSearchResult.add(m);
                        }
                        // Each search builds a new adapter over the new list, which keeps click
                        // positions in step with mSearchResult.
                        mAdapter = new StudentManageSearchAdapter(mSearchResult);
                        rv.setAdapter(mAdapter);
                        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                SearchDialog(position);


                            }
                        });
                        // rv is made visible only once results are bound to it.
                        rv.setVisibility(View.VISIBLE);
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
                // Uses the same logout-and-return-to-login sequence as the student list request.
                SharedPreferenceUtil.remove(getApplicationContext(), "sp_token");
                SharedPreferenceUtil.remove(getApplicationContext(), "sp_user_info");
                DataManager.getInstance().clear();
                RequestManager.getInstance(getApplicationContext()).clear();
                Intent intent = new Intent(StudentManageActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }


    //搜索监听事件
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.student_manage_search) {
            // Hides the grouped list first, so the results area takes its place even before the
            // response arrives.
            expandableListView.setVisibility(View.GONE);
            String searchCon = content.getText().toString();
            searchData(searchCon);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // IME actions deliver a null event, so the null check lets the search action through,
        // while a hardware Enter key press (its key-down) also triggers a search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
            //隐藏二级列表，显示搜索结果列表
            expandableListView.setVisibility(View.GONE);
            String searchCon = content.getText().toString();

            searchData(searchCon);
            // Returning true tells the editor the action was consumed; any other action keeps its
            // default handling.
            handled = true;
        }
        return handled;
    }

    /**
     * 二级列表子项点击事件Alertdialog
     */
    private void ChildDialog(final int groupPosition, final int childPosition) {
        // Item index 0 places a call; any other index opens the detail screen.
        final String items[] = {"拨打电话", "查看学员信息"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    Intent intent = new Intent();
                    // ACTION_CALL dials at once instead of opening the dialer, which Android
                    // permits only with the CALL_PHONE permission.
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + mChildData.get(groupPosition).get(childPosition).getUserPhone()));
                    startActivity(intent);
                } else {
                    // The extras carry the tapped student's fields read from mChildData. Here
                    // "status" holds the subject type code.
                    Intent intent = new Intent(StudentManageActivity.this, StudentDeatilActivity.class);
                    intent.putExtra("name", mChildData.get(groupPosition).get(childPosition).getUserName());
                    intent.putExtra("phone", mChildData.get(groupPosition).get(childPosition).getUserPhone());
                    intent.putExtra("email", mChildData.get(groupPosition).get(childPosition).getUserEmail());
                    intent.putExtra("stuCode", mChildData.get(groupPosition).get(childPosition).getStuCode());
                    intent.putExtra("carcode", mChildData.get(groupPosition).get(childPosition).getCardCode());
                    intent.putExtra("gender", mChildData.get(groupPosition).get(childPosition).getGender());
                    intent.putExtra("status", mChildData.get(groupPosition).get(childPosition).getSubjectType());
                    intent.putExtra("vehicleKind", mChildData.get(groupPosition).get(childPosition).getVehicleKind());
                    intent.putExtra("classCount", mChildData.get(groupPosition).get(childPosition).getClassCount());
                    startActivity(intent);
                }
                // Shows the label of the chosen item after its action has started.
                Toast.makeText(StudentManageActivity.this, items[which], Toast.LENGTH_SHORT).show();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * 搜索结果item列表点击事件
     */
    private void SearchDialog(final int position) {
        // Works like ChildDialog but reads from mSearchResult at the tapped position.
        final String items[] = {"拨打电话", "查看学员信息"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setIcon(R.mipmap.ic_launcher);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    // The same direct call as in ChildDialog, using the phone number of the search
                    // result.
                    intent.setData(Uri.parse("tel:" + mSearchResult.get(position).getUserPhone()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(StudentManageActivity.this, StudentDeatilActivity.class);
                    intent.putExtra("name", mSearchResult.get(position).getUserName());
                    intent.putExtra("phone", mSearchResult.get(position).getUserPhone());
                    intent.putExtra("email", mSearchResult.get(position).getUserEmail());
                    intent.putExtra("stuCode", mSearchResult.get(position).getStuCode());
                    intent.putExtra("carcode", mSearchResult.get(position).getCardCode());
                    intent.putExtra("gender", mSearchResult.get(position).getGender());
                    // In this dialog "status" comes from getCheckStatus, not from the subject
                    // type. The detail screen therefore receives a different field under the same
                    // key, depending on which list was tapped.
                    intent.putExtra("status", mSearchResult.get(position).getCheckStatus());
                    intent.putExtra("vehicleKind", mSearchResult.get(position).getVehicleKind());
                    intent.putExtra("classCount", mSearchResult.get(position).getClassCount());
                    startActivity(intent);

                }


                // Shows the label of the chosen item once the call or detail screen has been
                // started.
                Toast.makeText(StudentManageActivity.this, items[which], Toast.LENGTH_SHORT).show();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
