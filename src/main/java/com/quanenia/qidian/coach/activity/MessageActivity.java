/*
 * Shows the user's messages in a paged RecyclerView with pull-to-refresh and marks a message read
 * when it is tapped. initData(page) requests one page. On reply code 0 it parses "messageList"
 * into Message objects and appends them to mData, then either builds a new MessageAdapter for page
 * 1 or appends to the current adapter. The adapter's load-more callback raises pageNumber and
 * calls initData again after delayMillis until pageNumber reaches totalPage, then adds a footer.
 * Item clicks look up mData by position and pass the row id to updateRead.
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
import com.quanenia.qidian.coach.adapter.MessageAdapter;
import com.quanenia.qidian.coach.dialog.LoadingDialog;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.model.Message;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.util.DividerItemDecoration;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
	private RecyclerView rv;
	private MessageAdapter mAdapter;
	private ImageView back;
	private List<Message> messages;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Last page requested, counting from 1. It is compared with totalPage to stop paging.
	 */
	private int pageNumber = 1;
	/**
	 * Every loaded item across all pages, in list order, so an adapter position indexes it
	 * directly. It is cleared when page 1 arrives.
	 */
	private List<Message> mData = new ArrayList<>();
	/**
	 * Delay in milliseconds before each next-page request and before a refresh runs.
	 */
	private int delayMillis = 1000;
	/**
	 * Page count from the latest successful reply; 0 if the field is missing, which ends paging at
	 * once.
	 */
	private int totalPage;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		// Opening the list resets the unread flag that MainActivity reads for its badge.
		SharedPreferenceUtil.setSharedIntData(MessageActivity.this,
				"sp_user_message", 0);
		mLoadingDialog = new LoadingDialog(this);
		// rv is set later by initUI and is first used inside the reply callback.
		initData(1);
		initUI();
	}

	private void initUI() {
		back = (ImageView) findViewById(R.id.message_iv_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rv = (RecyclerView) findViewById(R.id.message_list);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		//	提高RecyclerView滑动流畅性：
		rv.setHasFixedSize(true);
		LinearLayoutManager linear = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		rv.setLayoutManager(linear);
		rv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
	}

	private void initData(final int page) {
		mLoadingDialog.show();
		RequestManager.getInstance(getApplicationContext()).getMessage(page, new RequestCallBack<JSONObject>() {
			@Override
			public void onResult(JSONObject result) {
				mLoadingDialog.dismiss();
				// Reply code from "msg": -1, also when the field is missing or not a number, shows
				// the field as text. 0 is success, and any other value only closes the dialog.
				int msg = result.optInt("msg", -1);
				if (msg == -1) {
					Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
				} else if (msg == 0) {
					JSONArray array = result.optJSONArray("messageList");
					totalPage = result.optInt("totalPage");
					if (array != null) {
						Message message;
						// Holds just this reply's page; it seeds a new adapter or is appended to
						// the current one.
						messages = new ArrayList<>();
						// Page 1 starts the list again, so click positions index this reply's rows.
						if (page == 1) {
							mData.clear();
						}
						for (int i = 0; i< array.length(); i++){
							message = new Message();
							message.parse(array.optJSONObject(i));
							messages.add(message);
							mData.add(message);
						}
						// Page 1 replaces the adapter, so a refresh drops the earlier pages from
						// the view.
						if (page==1){
							mAdapter = new MessageAdapter(messages);
							rv.setAdapter(mAdapter);
						}else {
							mAdapter.notifyDataChangedAfterLoadMore(messages, true);
						}
						// Load-more and both listeners are set again after every reply on
						// whichever adapter is current.
						mAdapter.openLoadAnimation();
						mAdapter.openLoadMore(10, true);
						mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
							@Override
							public void onItemClick(View view, int position) {
								//发起已读请求，更改ui
								updateRead(mData.get(position).getRowId(),view);
							}
						});
						mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
							@Override
							public void onLoadMoreRequested() {
								rv.post(new Runnable() {
									@Override
									public void run() {
										// Example: with totalPage 3, once page 3 has loaded
										// pageNumber is 3, so the next request closes load-more
										// and adds the not_loading footer instead of fetching page
										// 4.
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
													// pageNumber is raised only when the delayed request
													// fires, so it always names the last page requested.
													pageNumber++;
													initData(pageNumber);
												}
											}, delayMillis);
										}
									}
								});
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
				// A re-login reply drops the stored token and user info, clears both managers, and
				// replaces this screen with LoginActivity.
				SharedPreferenceUtil.remove(getApplicationContext(), "sp_token");
				SharedPreferenceUtil.remove(getApplicationContext(), "sp_user_info");
				DataManager.getInstance().clear();
				RequestManager.getInstance(getApplicationContext()).clear();
				Intent intent = new Intent(MessageActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onRefresh() {
		// Refresh waits delayMillis, then restarts at page 1.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// mData is cleared when page 1 arrives, so the rows shown until then keep their items.
				pageNumber=1;
				initData(pageNumber);
				// No adapter yet when page 1 never loaded; its reply opens load-more.
				if (mAdapter != null) {
					mAdapter.openLoadMore(10, true);
				}
				// The spinner is hidden as soon as the request is sent, not when its reply
				// arrives.
				mSwipeRefreshLayout.setRefreshing(false);
			}
		}, delayMillis);
	}

	/**
	 * The item is shown and stored as read (selected) only after the server confirms with code 0.
	 */
	private void updateRead(final int rowId, final View view) {
		mLoadingDialog.show();
		RequestManager.getInstance(getApplicationContext()).updateMessages(rowId, new RequestCallBack<JSONObject>() {
			@Override
			public void onResult(JSONObject result) {
				mLoadingDialog.dismiss();
				// Same reply codes as in initData: -1 shows the text, and 0 confirms the update.
				int msg = result.optInt("msg", -1);
				if (msg == -1) {
					Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
				} else if (msg == 0) {
					// Every loaded entry with this rowId is marked, including duplicates across
					// pages.
					for (Message message : mData) {
						if (message.getRowId() == rowId) {
							message.setIsRead(1);
						}
					}
					// view is the clicked row; selecting it shows the read state without rebinding
					// the list.
					view.setSelected(true);
				}
			}

			@Override
			public void onError() {
				mLoadingDialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onReLogin() {
				SharedPreferenceUtil.remove(getApplicationContext(), "sp_token");
				SharedPreferenceUtil.remove(getApplicationContext(), "sp_user_info");
				DataManager.getInstance().clear();
				RequestManager.getInstance(getApplicationContext()).clear();
				Intent intent = new Intent(MessageActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
