/*
 * Hosts two tab fragments in one container and toggles which one is visible. It also shows a
 * message badge driven by the stored int "sp_user_message". onCreate finds the views, adds both
 * fragments hidden and shows HOME, then registers a LocalReceiver that is handed the badge view.
 * onResume reads the flag again and registers the receiver, while onStop and onDestroy unregister
 * it. Tapping the message icon clears the flag, hides the badge and opens MessageActivity, and
 * back must be pressed twice within INTERVAL before Exit's exit() is called.
 */
package com.quanenia.qidian.coach.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.broadcast.LocalReceiver;
import com.quanenia.qidian.coach.fragment.HomeFragment;
import com.quanenia.qidian.coach.fragment.MeFragment;
import com.quanenia.qidian.coach.util.Exit;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
	private enum Tab {

		HOME, ME
	}

	private LinearLayout homeLinHome;

	private LinearLayout meLinHome;

	/**
	 * Starts null, so the first changeTab(Tab.HOME) always differs from it and is applied.
	 */
	private Tab mTab;

	private HomeFragment mHomeFragment;

	private MeFragment mMeFragment;

	private LinearLayout containLinHome;
	private ImageView mMessage;
	private TextView mMessageBadge;
	private LocalBroadcastManager localBroadcastManager;
	private LocalReceiver localReceiver;
	private IntentFilter intentFilter;

	/**
	 * Time of the last back press that showed the toast; it starts at 0, so the first press always
	 * shows the toast.
	 */
	private long mExitTime;

	/**
	 * Longest gap, in milliseconds, between two back presses that still counts as a request to
	 * exit.
	 */
	private static final int INTERVAL = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initUI must run before initContent, because changeTab calls setSelected on homeLinHome
		// and meLinHome.
		initUI();
		initContent();
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
		// The receiver takes the badge view, so initUI must already have found it.
		localReceiver = new LocalReceiver(mMessageBadge);
		localBroadcastManager.registerReceiver(localReceiver, intentFilter);
	}

	private void initContent() {
		mHomeFragment = new HomeFragment();
		mMeFragment = new MeFragment();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Fragments restored with a recreated activity are removed, so the container holds only
		// these two.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			transaction.remove(fragment);
		}
		// Both fragments are added once and hidden, and tabs only change their visibility, so each
		// keeps its views across switches.
		transaction.add(R.id.home_lin_container, mHomeFragment);
		transaction.hide(mHomeFragment);
		transaction.add(R.id.home_lin_container, mMeFragment);
		transaction.hide(mMeFragment);
		transaction.commitAllowingStateLoss();

		changeTab(Tab.HOME);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A stored value of 1 shows the badge and any other value hides it; the flag is read again
		// here because MessageActivity resets it while it is open.
		if (SharedPreferenceUtil.getSharedIntData(MainActivity.this,"sp_user_message")==1){
			mMessageBadge.setVisibility(View.VISIBLE);
		}else {
			mMessageBadge.setVisibility(View.GONE);
		}
		localBroadcastManager.registerReceiver(localReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		localBroadcastManager.unregisterReceiver(localReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		localBroadcastManager.unregisterReceiver(localReceiver);
	}

	private void initUI() {
		mMessageBadge = (TextView) findViewById(R.id.message_have);
		if (SharedPreferenceUtil.getSharedIntData(MainActivity.this,"sp_user_message")==1){
			mMessageBadge.setVisibility(View.VISIBLE);
		}else {
			mMessageBadge.setVisibility(View.GONE);
		}
		mMessage = (ImageView) findViewById(R.id.message_iv_read);
		homeLinHome = (LinearLayout) findViewById(R.id.home_lin_home);
		meLinHome = (LinearLayout) findViewById(R.id.home_lin_me);
		containLinHome = (LinearLayout) findViewById(R.id.home_lin_container);
		homeLinHome.setOnClickListener(this);
		meLinHome.setOnClickListener(this);
		containLinHome.setOnClickListener(this);
		mMessage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_lin_home:
			changeTab(Tab.HOME);
			break;
		case R.id.home_lin_me:
			changeTab(Tab.ME);
			break;
			case R.id.message_iv_read:
				// The flag is cleared before leaving, so onResume keeps the badge hidden on
				// return.
				SharedPreferenceUtil.setSharedIntData(MainActivity.this,
						"sp_user_message", 0);
				mMessageBadge.setVisibility(View.GONE);
				Intent intent = new Intent(MainActivity.this, MessageActivity.class);
				startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void changeTab(Tab tab) {
		// Selecting the tab that is already current returns without committing a transaction.
		if (mTab!=tab){
			mTab = tab;

			homeLinHome.setSelected(mTab == Tab.HOME);
			meLinHome.setSelected(mTab == Tab.ME);

			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();

			switch (mTab) {
				case HOME:
					transaction.show(mHomeFragment);
					transaction.hide(mMeFragment);

					break;

				case ME:
					transaction.show(mMeFragment);
					transaction.hide(mHomeFragment);
					break;
			}

			transaction.commitAllowingStateLoss();

		}
	}

	@Override
	public void onBackPressed() {

		// Example: with mExitTime 0, a press at 10000 ms gives 10000 > 2000, so it shows the toast
		// and stores 10000. A press at 11500 gives 1500, which exits; a press at 12500 would show
		// the toast again and restart the window.
		if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
			Toast.makeText(this, "再按一次返回键,可直接退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			Exit.getInstance().exit();

		}
	}
}
