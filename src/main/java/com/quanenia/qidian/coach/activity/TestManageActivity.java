/*
 * Hosts a tabbed pager for exam management. A ScrollIndicatorView tab strip is tied to a ViewPager
 * through IndicatorViewPager, TextMangagerAdapter supplies the tabs and pages, and the back icon
 * just finishes the activity.
 */
package com.quanenia.qidian.coach.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.adapter.TextMangagerAdapter;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class TestManageActivity extends FragmentActivity {
    private IndicatorViewPager indicatorViewPager;
    private ImageView back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_manage);
        back = (ImageView) findViewById(R.id.test_manage_iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestManageActivity.this.finish();
            }
        });
        ViewPager vp = (ViewPager) findViewById(R.id.text_manage_pager);
        ScrollIndicatorView indicatorView = (ScrollIndicatorView) findViewById(R.id.text_manage_indicator);

        // Selected tab text is white and unselected tab text is grey, both at size 18, so only the
        // colour marks the selection.
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.WHITE, Color.GRAY).setSize(18, 18));
        // A colour bar of size 4 slides under the current tab.
        indicatorView.setScrollBar(new ColorBar(this, 0xFFF6AB21, 4));
        indicatorViewPager = new IndicatorViewPager(indicatorView, vp);
        // Keeps one page on each side of the current one alive offscreen.
        indicatorViewPager.setPageOffscreenLimit(1);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
            }
        });
        // The adapter is set last, after the indicator styling and the listener are in place.
        indicatorViewPager.setAdapter(new TextMangagerAdapter(getSupportFragmentManager(),this));
    }
}
