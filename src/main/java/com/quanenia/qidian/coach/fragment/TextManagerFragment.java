/*
 * Shows a paged list of exam plans for the exam type in the fragment arguments, with
 * pull-to-refresh and load-more. initData requests the page in pageNumber. Its reply builds a new
 * adapter on page 1 or appends to the current one on later pages, and installs the load-more and
 * click listeners again. Refresh and load-more change pageNumber and call initData after
 * delayMillis, so they share pageNumber, totalPage, mData and mAdapter with the reply handler. A
 * tap opens TestDetailActivity, and a re-login reply returns to LoginActivity.
 */
package com.quanenia.qidian.coach.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.activity.LoginActivity;
import com.quanenia.qidian.coach.activity.TestDetailActivity;
import com.quanenia.qidian.coach.adapter.TestManageAdapter;
import com.quanenia.qidian.coach.dialog.LoadingDialog;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.model.TestDetail;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.util.DividerItemDecoration;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextManagerFragment extends LazyFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Rows parsed from the latest reply only: a new list is made for each reply and given to the
     * adapter, as its whole data on page 1 or as the appended batch on later pages.
     */
    private List<TestDetail> testDetails;
    /**
     * Holds all items loaded since page 1 last arrived, in list order, so a click position indexes
     * into this list.
     */
    private List<TestDetail> mData = new ArrayList<>();
    private TestManageAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rv;
    /**
     * Wait in milliseconds before each refresh or load-more request is sent.
     */
    private int delayMillis = 1000;
    /**
     * Page to request: reset to 1 on creation and refresh, raised by one per load-more only while
     * below totalPage, and read by the reply handler to choose between rebuilding and appending.
     */
    private int pageNumber = 1;
    /**
     * Page count from the latest successful reply, 0 until one arrives; load-more stops once
     * pageNumber reaches it.
     */
    private int totalPage;

    private String examType;
    private LoadingDialog mLoadingDialog;


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_text_manage);
        mLoadingDialog = new LoadingDialog(getActivity());
        // Needs an arguments bundle holding "examType"; the value is sent with every page request.
        examType = getArguments().getString("examType");
        pageNumber  = 1 ;
        initData();
        initUI();
    }

    private void initUI() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.test_manage_swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        rv = (RecyclerView) findViewById(R.id.test_manage_list);
        rv.setHasFixedSize(true);
        LinearLayoutManager linear = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linear);

        rv.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));
    }


    private void initData() {

        // Dismissed in onResult and onError; the re-login path leaves the activity without
        // dismissing it.
        mLoadingDialog.show();
        RequestManager.getInstance(getApplicationContext()).getExamList(examType, pageNumber, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                // optInt gives -1 when "msg" is absent or not numeric, and its text is then shown;
                // 0 means success, and any other number is ignored without feedback.
                int msg = result.optInt("msg", -1);
                if (msg == -1) {
                    Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
                } else if (msg == 0) {
                    JSONArray array = result.optJSONArray("examPlanList");
                    // Read before the array check, so a reply without examPlanList still updates
                    // the load-more limit.
                    totalPage = result.optInt("totalPage");
                    if (array != null) {
                        testDetails = new ArrayList<>();
                        // Page 1 starts the list again, so click positions index this reply's rows.
                        if (pageNumber == 1) {
                            mData.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            TestDetail testDetail = new TestDetail();
                            testDetail.parse(array.optJSONObject(i));
                            testDetails.add(testDetail);
                            mData.add(testDetail);
                        }
                        if (pageNumber == 1) {
                            // Page 1 replaces the adapter, so rows from earlier pages go away with
                            // the old one.
                            mAdapter = new TestManageAdapter(getApplicationContext(), testDetails);
                            rv.setAdapter(mAdapter);
                        } else {
                            // Later pages append this batch to the adapter's rows; the true flag
                            // keeps load-more enabled for the next page.
                            mAdapter.notifyDataChangedAfterLoadMore(testDetails, true);
                        }
                        mAdapter.openLoadAnimation();
                        // Load-more and both listeners are set again after every reply, each call
                        // replacing the previous setting; 10 is passed as the page size.
                        mAdapter.openLoadMore(10, true);
                        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                rv.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Example: with totalPage 3, scrolling requests pages 2
                                        // and 3. The next load-more finds 3 >= 3, ends loading and
                                        // adds the not_loading footer.
                                        if (pageNumber >= totalPage) {
                                            mAdapter.notifyDataChangedAfterLoadMore(false);
                                            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.not_loading, (ViewGroup) rv.getParent(), false);
                                            mAdapter.addFooterView(view);
                                        } else {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // pageNumber rises only when the delayed request
                                                    // fires, so the reply handler sees the new number
                                                    // and appends instead of rebuilding.
                                                    pageNumber++;
                                                    initData();
                                                }
                                            }, delayMillis);
                                        }
                                    }
                                });
                            }
                        });
                        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(getActivity(), TestDetailActivity.class);
                                // Expects openDate to have a "T" between its date and time: "dTt"
                                // gives date "d" and time "t".
                                String[] date = mData.get(position).getOpenDate().split("T");
                                intent.putExtra("date", date[0]);
                                intent.putExtra("time", date[1]);
                                intent.putExtra("result", mData.get(position).getStatus());
                                intent.putExtra("number", mData.get(position).getAllowLimit());
                                intent.putExtra("type", mData.get(position).getExamType());
                                intent.putExtra("carType", mData.get(position).getVehicleKine());
                                intent.putExtra("rowId", mData.get(position).getRowId());
                                // The student exam list is handed over through the DataManager
                                // singleton, not the intent.
                                DataManager.getInstance().setmExam(mData.get(position).getStuExamList());
                                startActivityForResult(intent, 0);
                            }
                        });

                    }


                }
            }

            @Override
            public void onError() {
                mLoadingDialog.dismiss();
                // A failure keeps the shown list and leaves pageNumber at the page that was
                // requested.
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                // Clears the saved token, user info and both managers before the login screen
                // opens; finishing the host activity drops it from the back stack.
                SharedPreferenceUtil.remove(getApplicationContext(), "sp_token");
                SharedPreferenceUtil.remove(getApplicationContext(), "sp_user_info");
                DataManager.getInstance().clear();
                RequestManager.getInstance(getApplicationContext()).clear();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Waits delayMillis before requesting page 1; the spinner stops as soon as the request is
        // sent, not when its reply comes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // mData is cleared when page 1 arrives, so the rows shown until then keep their items.
                pageNumber = 1;
                initData();
                // No adapter yet when page 1 never loaded; its reply opens load-more.
                if (mAdapter != null) {
                    mAdapter.openLoadMore(10, true);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, delayMillis);
    }
}
