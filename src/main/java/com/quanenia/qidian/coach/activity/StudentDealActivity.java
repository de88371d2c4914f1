/*
 * Lists accept plans from "acceptPlanList" page by page, using the same request, adapter and
 * load-more flow as the message list. Tapping an item opens StudentDealDetailActivity with the
 * item's date, time, status, limit, lock flag and row id, and hands its student list over through
 * DataManager. When the detail screen returns RESULT_OK for request code 0, the list reloads from
 * page 1. A re-login reply clears the stored session and both managers and opens LoginActivity.
 */
package com.quanenia.qidian.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.adapter.StudentDealAdapter;
import com.quanenia.qidian.coach.dialog.LoadingDialog;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.model.AcceptList;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.util.DividerItemDecoration;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentDealActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
	private ImageView back;
	private RecyclerView rv;
	private StudentDealAdapter mAdapter;
	private List<AcceptList> acceptModels;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Every loaded plan across all pages, in list order, so an adapter position indexes it
	 * directly. Callers clear it before requesting page 1, since the reply never does.
	 */
	private List<AcceptList> mData= new ArrayList<>();
	private int pageNumber =1;
	private int totalPage;
	private LoadingDialog mLoadingDialog;
	/**
	 * Delay in milliseconds before each next-page request and before a refresh runs.
	 */
	private int delayMillis = 1000;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0, which item clicks use, combined with RESULT_OK reloads; a cancelled
		// return keeps the list as it is.
		if(requestCode==0&&resultCode==RESULT_OK){
			// Cleared before the reload so positions line up with the fresh adapter that page 1
			// creates.
			mData.clear();
			pageNumber=1;
			initData(1);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_deal);
		mLoadingDialog = new LoadingDialog(this);
		initData(1);
		initUI();
	}

	private void initUI() {
		back = (ImageView) findViewById(R.id.student_deal_iv_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.student_deal_swipeLayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		rv = (RecyclerView) findViewById(R.id.student_deal_list);
		//	提高RecyclerView滑动流畅性：
		rv.setHasFixedSize(true);
		LinearLayoutManager linear = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		rv.setLayoutManager(linear);
		rv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
	}

	private void initData(final int page) {
		mLoadingDialog.show();
		RequestManager.getInstance(getApplicationContext()).getAcceptList(page, new RequestCallBack<JSONObject>() {
			@Override
			public void onResult(JSONObject result) {
				mLoadingDialog.dismiss();
				// -1, also when the field is missing or not a number, shows the "msg" text; 0 is
				// success, and other codes only close the dialog.
				int msg = result.optInt("msg", -1);
				if (msg == -1) {
					Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
				} else if (msg == 0) {
					JSONArray array = result.optJSONArray("acceptPlanList");
					totalPage = result.optInt("totalPage");
					if (array != null) {
						AcceptList acceptModel;
						acceptModels = new ArrayList<>();
						for (int i=0;i< array.length();i++){
							acceptModel = new AcceptList();
							acceptModel.parse(array.optJSONObject(i));
							acceptModels.add(acceptModel);
							// mData grows in step with the adapter's rows, which keeps click
							// positions valid.
							mData.add(acceptModel);
						}
						// Page 1 creates a new adapter, and later pages are appended to the
						// current one.
						if (page==1){
							mAdapter = new StudentDealAdapter(getApplicationContext(),acceptModels);
							rv.setAdapter(mAdapter);
						}else {
							mAdapter.notifyDataChangedAfterLoadMore(acceptModels,true);
						}
						mAdapter.openLoadAnimation();
						mAdapter.openLoadMore(10, true);
						mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
							@Override
							public void onLoadMoreRequested() {
								rv.post(new Runnable() {
									@Override
									public void run() {
										// Example: with totalPage 2, after page 2 pageNumber is 2,
										// so the next request shows the not_loading footer instead
										// of fetching page 3.
										if (pageNumber >= totalPage) {
											//数据全部加载完毕
											mAdapter.notifyDataChangedAfterLoadMore(false);
											View view = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) rv.getParent(), false);
											mAdapter.addFooterView(view);
										} else {
											//延迟后加载下一页
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													pageNumber++;
													initData(pageNumber);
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
								Intent intent = new Intent(StudentDealActivity.this,StudentDealDetailActivity.class);
								// The accept date must contain a "T": the part before it is sent
								// as "date" and the part after it as "time".
								String[] date =mData.get(position).getAcceptDate().split("T");
								intent.putExtra("date",date[0]);
								intent.putExtra("time",date[1]);
								intent.putExtra("result",mData.get(position).getAcceptStatus());
								intent.putExtra("number",mData.get(position).getAllowLimit());
								intent.putExtra("type",mData.get(position).getIsLock());
								intent.putExtra("rowId",mData.get(position).getRowId());
								// The student list travels through DataManager's setMstu rather
								// than in the intent.
								DataManager.getInstance().setMstu(mData.get(position).getStuAcceptList());
								// Request code 0 is the one that onActivityResult checks before
								// reloading.
								startActivityForResult(intent,0);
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
				// A re-login reply removes the stored token and user info, clears both managers,
				// and replaces this screen with LoginActivity.
				SharedPreferenceUtil.remove(getApplicationContext(), "sp_token");
				SharedPreferenceUtil.remove(getApplicationContext(), "sp_user_info");
				DataManager.getInstance().clear();
				RequestManager.getInstance(getApplicationContext()).clear();
				Intent intent = new Intent(StudentDealActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Unlike the message list, the data is cleared at once rather than when the page 1
				// reply arrives.
				mData.clear();
				pageNumber=1;
				initData(pageNumber);
				mAdapter.openLoadMore(10, true);
				// The spinner is hidden right after the request is sent, not when its reply
				// arrives.
				mSwipeRefreshLayout.setRefreshing(false);
			}
		}, delayMillis);
	}
}
