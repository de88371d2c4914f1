/*
 * Loads the coach's classes for the calendar's current date, groups each class's student sign-in
 * list by its time slot, and lets the coach change a student's sign-in state. onCreate starts the
 * request in initData and then wires the views in initUI. The result callback fills mMap, the slot
 * labels and the counts, then builds the list adapter and the popup that picks a slot. The text in
 * mTimeList doubles as the key into mMap: the popup click, the row click handler and updateQianDao
 * all find the current list through it, so the label and the adapter's slot must stay in step.
 */
package com.quanenia.qidian.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.adapter.TimeListPopupWindowAdapter;
import com.quanenia.qidian.coach.adapter.TodayClassListAdapter;
import com.quanenia.qidian.coach.dialog.LoadingDialog;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.model.TodayClass;
import com.quanenia.qidian.coach.model.stuSignList;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sun.bob.mcalendarview.utils.CalendarUtil;

/**
 * 今日课程
 */

public class TodayClassActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView back;
    private TextView mTime;
    private TextView mTimeList;
    private RecyclerView rv;
    private TodayClassListAdapter mAdapter;
    /**
     * True while the slot popup is open, as tracked by onClick and the popup's dismiss listener.
     */
    private boolean mshow = false;
    private ListPopupWindow mListPopupWindow;
    private TimeListPopupWindowAdapter mListPopupWindowAdapter;
    /**
     * Slot labels in server order, each built as beginTime-endTime; index 0 is the slot shown
     * first.
     */
    private List<String> mTimeArrayList;
    /**
     * Student count per slot, stored as text and index-aligned with mTimeArrayList, for the popup
     * rows.
     */
    private List<String> mTimeNumber;
    /**
     * Student sign-in lists keyed by slot label. Two classes with the same label share one key, so
     * the later list replaces the earlier one, and both popup rows then show its count.
     */
    private Map<String, List<stuSignList>> mMap = new HashMap<>();
    private LoadingDialog mLoadingDialog;
    /**
     * Created once when data arrives and attached to every adapter built after that, so rows keep
     * their check handler after a slot switch.
     */
    private BaseQuickAdapter.OnRecyclerViewItemChildClickListener mChildClickListener;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_class);
        mLoadingDialog = new LoadingDialog(this);
        // The date is year, month and day joined with hyphens, and initUI uses the same text as
        // the title. initData runs first, but its callback uses rv, mTimeList and
        // mListPopupWindow, which initUI assigns, so the callback must not arrive before initUI
        // has run.
        initData(CalendarUtil.date.getYear() + "-" + CalendarUtil.date.getMonth() + "-" + CalendarUtil.date.getDay());
        initUI();
    }

    private void initUI() {
        back = (ImageView) findViewById(R.id.today_class_iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTimeList = (TextView) findViewById(R.id.time_list);
        mTime = (TextView) findViewById(R.id.today_class_time);
        mTime.setText(CalendarUtil.date.getYear() + "-" + CalendarUtil.date.getMonth() + "-" + CalendarUtil.date.getDay());
        // The popup spans the full width under the slot label and is as tall as its rows. It has
        // no adapter until data has loaded, so before that it lists nothing.
        mListPopupWindow = new ListPopupWindow(getApplicationContext());
        mListPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mListPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPopupWindow.setAnchorView(mTimeList);
        //设置出场动画
        mListPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a slot sets the label and builds the new adapter from the same string,
                // so the key the click handlers use matches the rows on screen.
                mTimeList.setText(mTimeArrayList.get(position));
                mAdapter = new TodayClassListAdapter(mMap, mTimeArrayList.get(position));
                mAdapter.setOnRecyclerViewItemChildClickListener(mChildClickListener);
                rv.setAdapter(mAdapter);
                mListPopupWindow.dismiss();
            }
        });
        mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mshow = false;
                mListPopupWindow.dismiss();
            }
        });

        // Tapping the slot label opens or closes the popup through onClick.
        mTimeList.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.today_class_rvlist);
        rv.setHasFixedSize(true);
        LinearLayoutManager linear = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        rv.setLayoutManager(linear);

    }

    /**
     * Shows the loading dialog and requests the classes for openDate; every callback path
     * dismisses the dialog first.
     */
    private void initData(String openDate) {
        mLoadingDialog.show();
        RequestManager.getInstance(getApplicationContext()).getTodayClassList(openDate,
                new RequestCallBack<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        mLoadingDialog.dismiss();
                        // The status comes from the response's msg field, with -1 as the fallback.
                        // A value of -1 shows msg as a toast, 0 parses data, and any other value
                        // leaves the screen unchanged.
                        int code = result.optInt("msg", -1);
                        if (code == -1) {
                            Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
                        } else if (code == 0) {
                            JSONArray data = result.optJSONArray("data");
                            // A missing data array is ignored, and the screen stays as it was.
                            if (data != null) {
                                mTimeArrayList = new ArrayList<String>();
                                mTimeNumber = new ArrayList<>();
                                //解析各时间段的课程，时间段作为mMap的key值
                                List<TodayClass> classes = new ArrayList<>();
                                TodayClass todayClass;
                                for (int i = 0; i < data.length(); i++) {
                                    todayClass = new TodayClass();
                                    todayClass.parse(data.optJSONObject(i));
                                    classes.add(todayClass);
                                    mTimeArrayList.add(todayClass.getBeginTime() + "-" + todayClass.getEndTime());
                                }

                                // Index i of mTimeArrayList and of classes refer to the same
                                // class, so each slot label is paired with its own student list.
                                for (int i = 0; i < data.length(); i++) {
                                    mMap.put(mTimeArrayList.get(i), classes.get(i).getStuSignList());

                                }

                                // Counts are taken after mMap is filled. With a duplicate label,
                                // each count is therefore the size of the list that was stored
                                // last.
                                for (int i = 0; i < mTimeArrayList.size(); i++) {
                                    mTimeNumber.add(mMap.get(mTimeArrayList.get(i)).size() + "");
                                }

                                // With no slots the method stops before any adapter is set, so the
                                // list stays empty and the label is not set.
                                if (mTimeArrayList.size() == 0) {
                                    return;
                                }
                                // The first slot is shown by default, and the label is set to the
                                // same string at the end of this block.
                                mAdapter = new TodayClassListAdapter(mMap, mTimeArrayList.get(0));
                                mAdapter.setOnRecyclerViewItemChildClickListener(mChildClickListener = new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                                        switch (view.getId()) {
                                            case R.id.item_today_class_check:
                                                // Only the check view reacts. The row's student is
                                                // looked up in the slot named by the label. State 0
                                                // sends 1 and state 1 sends 2, each passing the row
                                                // position so the reply can update that row; any
                                                // other state sends nothing.
                                                if (mMap.get(mTimeList.getText().toString()).get(position).getIsSign() == 0) {
                                                    updateQianDao(mMap.get(mTimeList.getText().toString()).get(position).getClassItemId(),
                                                            mMap.get(mTimeList.getText().toString()).get(position).getStuCode(),
                                                            1, position, baseQuickAdapter);
                                                } else if (mMap.get(mTimeList.getText().toString()).get(position).getIsSign() == 1) {
                                                    updateQianDao(mMap.get(mTimeList.getText().toString()).get(position).getClassItemId(),
                                                            mMap.get(mTimeList.getText().toString()).get(position).getStuCode(),
                                                            2, position, baseQuickAdapter);
                                                }
                                        }
                                    }
                                });

                                rv.setAdapter(mAdapter);
                                // The popup gets labels and counts in the same index order, so row
                                // i names slot i and shows its student count.
                                mListPopupWindowAdapter = new TimeListPopupWindowAdapter(mTimeArrayList, mTimeNumber, getApplicationContext());
                                mListPopupWindow.setAdapter(mListPopupWindowAdapter);

                                mTimeList.setText(mTimeArrayList.get(0));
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
                        mLoadingDialog.dismiss();
                        SharedPreferenceUtil.remove(getApplicationContext(), "sp_token");
                        SharedPreferenceUtil.remove(getApplicationContext(), "sp_user_info");
                        DataManager.getInstance().clear();
                        RequestManager.getInstance(getApplicationContext()).clear();
                        Intent intent = new Intent(TodayClassActivity.this, LoginActivity.class);
                        startActivity(intent);
                        TodayClassActivity.this.finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_list:
                // mshow records whether the popup is open, so a second tap closes it; closing it
                // any other way clears it too.
                if (mshow) {
                    mListPopupWindow.dismiss();
                    mshow = false;
                } else {
                    mListPopupWindow.show();
                    mshow = true;
                }
                break;
        }
    }

    /**
     * Sends the new sign state for one student. On status 0, it writes isSign into the model at
     * position in the slot named by the label and refreshes only that row. The status is read as
     * in initData, and a re-login reply clears the same stored session.
     */
    private void updateQianDao(int classItemId, String StuCode, final int isSign, final int position, final BaseQuickAdapter baseadapter) {
        mLoadingDialog.show();
        RequestManager.getInstance(getApplicationContext()).UpdateQianDao(classItemId, isSign, StuCode,
                new RequestCallBack<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        mLoadingDialog.dismiss();
                        int code = result.optInt("msg", -1);
                        if (code == -1) {
                            Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
                        } else if (code == 0) {
                            // The local model changes only after the server returns status 0, so a
                            // failed or rejected request leaves the row as it was.
                            mMap.get(mTimeList.getText().toString()).get(position).setIsSign(isSign);
                            baseadapter.notifyItemChanged(position);
                            Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError() {
                        mLoadingDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onReLogin() {
                        mLoadingDialog.dismiss();
                        SharedPreferenceUtil.remove(getApplicationContext(), "sp_token");
                        SharedPreferenceUtil.remove(getApplicationContext(), "sp_user_info");
                        DataManager.getInstance().clear();
                        RequestManager.getInstance(getApplicationContext()).clear();
                        Intent intent = new Intent(TodayClassActivity.this, LoginActivity.class);
                        startActivity(intent);
                        TodayClassActivity.this.finish();
                    }
                });
    }

}
