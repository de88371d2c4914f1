/*
 * Shows one of two video fragments in a shared container, switched by two buttons. initUI must run
 * before initContent, because initContent ends by calling changeTab, which styles the buttons.
 * initContent adds both fragments, hidden, in one transaction. changeTab then shows one fragment,
 * hides the other and marks the matching button as selected.
 */
package com.quanenia.qidian.coach.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.fragment.VideoThreeFragment;
import com.quanenia.qidian.coach.fragment.VideoTwoFragment;

public class VideoActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView back;
    private Button mBtnTwo;
    private Button mBtnThree;
    /**
     * Null until the first changeTab, so the first call always takes effect.
     */
    private Tab mTab;
    private LinearLayout mLinContent;
    private VideoTwoFragment mVideoTwoFragment;
    private VideoThreeFragment mVideoThreeFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        initUI();
        initContent();
    }

    /**
     * Both fragments are added to the container once and kept there. Switching tabs only changes
     * which one is visible, so each fragment keeps its state.
     */
    private void initContent() {
        mVideoTwoFragment = new VideoTwoFragment();
        mVideoThreeFragment = new VideoThreeFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments restored with a recreated activity are removed, so the container holds only
        // these two.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.remove(fragment);
        }

        transaction.add(R.id.video_lin_container, mVideoTwoFragment);
        transaction.hide(mVideoTwoFragment);

        transaction.add(R.id.video_lin_container, mVideoThreeFragment);
        transaction.hide(mVideoThreeFragment);

        // commitAllowingStateLoss does not throw if the activity's state was already saved, but
        // this change may then not be restored.
        transaction.commitAllowingStateLoss();

        changeTab(Tab.TWO);
    }

    private void initUI() {
        mBtnTwo = (Button) findViewById(R.id.kemu_two);
        mBtnThree = (Button) findViewById(R.id.kemu_three);
        back = (ImageView) findViewById(R.id.teach_video_back);
        mLinContent = (LinearLayout) findViewById(R.id.video_lin_container);

        mLinContent.setOnClickListener(this);
        mBtnTwo.setOnClickListener(this);
        mBtnThree.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back closes the activity, and each of the two buttons selects its tab.
        switch (v.getId()) {
            case R.id.teach_video_back:
                finish();
                break;
            case R.id.kemu_two:
                changeTab(Tab.TWO);
                break;
            case R.id.kemu_three:
                changeTab(Tab.THREE);
                break;
        }
    }


    /**
     * Does nothing when tab is already current, so repeated taps on the same button start no
     * transaction. Otherwise the chosen button is selected and gets white text, and the other gets
     * the fixed accent color. A single transaction then shows the chosen fragment and hides the
     * other.
     */
    private void changeTab(Tab tab) {
        if (mTab != tab) {
            mTab = tab;

            mBtnTwo.setSelected(mTab == Tab.TWO);
            mBtnThree.setSelected(mTab == Tab.THREE);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            switch (mTab) {
                case TWO:
                    mBtnTwo.setTextColor(Color.WHITE);
                    mBtnThree.setTextColor(0xFF5BCC3E);
                    transaction.show(mVideoTwoFragment);
                    transaction.hide(mVideoThreeFragment);
                    break;
                case THREE:
                    mBtnTwo.setTextColor(0xFF5BCC3E);
                    mBtnThree.setTextColor(Color.WHITE);
                    transaction.show(mVideoThreeFragment);
                    transaction.hide(mVideoTwoFragment);
                    break;
            }
            transaction.commitAllowingStateLoss();
        }
    }

    private enum Tab {
        TWO, THREE
    }
}
