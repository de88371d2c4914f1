/*
 * Lists the coach's work time slots from the server and lets each one be switched on or off by
 * tapping the row or its open control. initData shows a loading dialog, fetches the slots, parses
 * each into a TimeManage and binds a TimeManageAdapter with two click listeners. A tap flips the
 * slot's isDisable flag locally, refreshes that row and sends the new value through changeType,
 * whose reply only shows a toast. isChoose records whether any toggle happened and sets the
 * strResult value returned when the screen closes.
 */
package com.quanenia.qidian.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.adapter.TimeManageAdapter;
import com.quanenia.qidian.coach.dialog.LoadingDialog;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.model.TimeManage;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.util.DividerItemDecoration;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeManageActivity extends AppCompatActivity {
    /**
     * Toast texts shown after a successful change: close for timeType 0 and open for any other
     * value.
     */
    private static final String open ="开启";
    private static final String close ="关闭";
    private ImageView back;
    private RecyclerView rv;
    private TimeManageAdapter mAdapter;
    private LoadingDialog mLoadingDialog;

    /**
     * Set to true by the first toggle and never reset; it picks "ok" over "cancel" for strResult
     * in the returned bundle.
     */
    private boolean isChoose = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_manage);
        // Created before initData, which shows it straight away.
        mLoadingDialog = new LoadingDialog(this);
        initUI();
        initData();
    }
    //初始化方法
    private void initUI() {
        back = (ImageView) findViewById(R.id.time_manage_iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches return RESULT_CANCELED, so the caller has to read strResult in
                // bundle2 to learn whether any slot was toggled.
                Intent intent = new Intent();
                intent.setClass(TimeManageActivity.this, MainActivity.class);
                Bundle bundle2 = new Bundle();
                if (isChoose)
                {
                    bundle2.putString("strResult","ok");
                    intent.putExtra("bundle2",bundle2);
                    TimeManageActivity.this.setResult(RESULT_CANCELED,intent);
                }
                else
                {
                    bundle2.putString("strResult","cancel");
                    intent.putExtra("bundle2",bundle2);
                    TimeManageActivity.this.setResult(RESULT_CANCELED,intent);
                }

                finish();

            }
        });
        rv = (RecyclerView) findViewById(R.id.time_manage_list);
        // The adapter is attached later, in initData, once the slot list arrives.
        rv.setHasFixedSize(true);
        LinearLayoutManager linear = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linear);
        rv.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
    }
    /**
     * The system back key builds the same result as the back icon set up in initUI.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(TimeManageActivity.this, MainActivity.class);
        Bundle bundle2 = new Bundle();
        if (isChoose)
        {
            bundle2.putString("strResult","ok");
            intent.putExtra("bundle2",bundle2);
            TimeManageActivity.this.setResult(RESULT_CANCELED,intent);
            finish();
        }
        else
        {
            bundle2.putString("strResult","cancel");
            intent.putExtra("bundle2",bundle2);
            TimeManageActivity.this.setResult(RESULT_CANCELED,intent);
            finish();
        }
    }

    //网络数据请求
    private void initData() {
        mLoadingDialog.show();
        RequestManager.getInstance(getApplicationContext()).getTime(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                // Dismissed first in each of the three callbacks, so the loading dialog closes on
                // any outcome.
                mLoadingDialog.dismiss();
                int msg = result.optInt("msg", -1);
                if (msg == -1) {
                    Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
                } else if (msg == 0) {

                    JSONArray array = result.optJSONArray("data");
                    // With no data array the list never gets an adapter and stays blank; an empty
                    // array binds an adapter with no rows.
                    if (array != null) {
                        // Both click listeners read and change this same list, using the clicked
                        // position as the index.
                        final List<TimeManage> times = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            TimeManage time = new TimeManage();
                            time.parse(array.optJSONObject(i));
                            times.add(time);
                        }
                        mAdapter = new TimeManageAdapter(getApplicationContext(),times);
                        rv.setAdapter(mAdapter);
                        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                                // Only the open control toggles here; taps on other child views
                                // are ignored.
                                if (view.getId() == R.id.item_time_manage_open) {
                                    isChoose = true;
                                    // Flips the flag: a slot with isDisable 1 is sent 0 and set to
                                    // 0, and any other value is sent 1 and set to 1. The local
                                    // flag changes before the server replies and is not restored
                                    // if the request fails.
                                    if (times.get(position).getIsDisable() == 1) {
                                        changeType(0, times.get(position).getWorkTimeId() );
                                        times.get(position).setIsDisable(0);
                                        mAdapter.notifyItemChanged(position);
                                    } else {
                                        changeType(1, times.get(position).getWorkTimeId() );
                                        times.get(position).setIsDisable(1);
                                        mAdapter.notifyItemChanged(position);
                                    }
                                }
                            }
                        });
                        // A tap anywhere on the row does the same toggle as the open control.
                        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                isChoose = true;
                                if (times.get(position).getIsDisable() == 1) {
                                    changeType(0, times.get(position).getWorkTimeId() );
                                    times.get(position).setIsDisable(0);
                                    mAdapter.notifyItemChanged(position);
                                } else {
                                    changeType(1, times.get(position).getWorkTimeId() );
                                    times.get(position).setIsDisable(1);
                                    mAdapter.notifyItemChanged(position);
                                }
                            }
                        });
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
                // Removes the saved token and user info and clears both managers' caches, then
                // opens the login screen and finishes this one.
                SharedPreferenceUtil.remove(getApplicationContext(), "sp_token");
                SharedPreferenceUtil.remove(getApplicationContext(), "sp_user_info");
                DataManager.getInstance().clear();
                RequestManager.getInstance(getApplicationContext()).clear();
                Intent intent = new Intent(TimeManageActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    //修改接口
    private void changeType(final int timeType, int workTimeId) {
        // timeType is the new isDisable value chosen by the click handlers; workTimeId names the
        // slot.
        RequestManager.getInstance(getApplicationContext()).changeTime(timeType, workTimeId,
                new RequestCallBack<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        int msg = result.optInt("msg", -1);
                        if (msg == -1) {
                            Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
                        } else if (msg == 0) {
                            // On msg 0, timeType 0 shows the close text and any other value shows
                            // the open text. A msg other than 0 or -1 shows nothing.
                            if (timeType == 0){
                                Toast.makeText(getApplicationContext(), close, Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getApplicationContext(), open, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onReLogin() {
                        // A relogin reply during a toggle clears the same stored data as initData
                        // does and leaves for the login screen.
                        SharedPreferenceUtil.remove(getApplicationContext(), "sp_token");
                        SharedPreferenceUtil.remove(getApplicationContext(), "sp_user_info");
                        DataManager.getInstance().clear();
                        RequestManager.getInstance(getApplicationContext()).clear();
                        Intent intent = new Intent(TimeManageActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

    }
}
