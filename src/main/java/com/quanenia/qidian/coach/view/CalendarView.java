/*
 * Hosts a swipeable month calendar. init builds a ViewPager over CalendarPagerAdapter centred on
 * the chosen month, replacing any earlier pager. Page changes are reported as the year and month
 * read from the shown grid's tag, and taps on a day are passed through to the item click listener.
 * init must run before setSelectedNotifyDataSetChanged, which reads the pager.
 */
package com.quanenia.qidian.coach.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.List;

public class CalendarView extends LinearLayout {

    // 日历显示的年月
    private int mYear;
    private int mMonth;

    private ViewPager mViewPager;

    private OnCalendarChangeListener mOnCalendarChangeListener;
    private OnCalendarItemOnClickListener mOnCalendarItemOnClickListener;

    public interface OnCalendarChangeListener {
        void onChange(int year, int month);
    }

    public interface OnCalendarItemOnClickListener {
        void onItemClick(int year, int month, int day);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        Calendar cal = Calendar.getInstance();
        // Calendar months start at 0, so 1 is added to pass a month from 1 to 12.
        init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
    }

    public void init(int year, int month) {
        // Removes the previous pager so repeated init calls leave only one child pager.
        if (getChildCount() > 0 && mViewPager != null) {
            removeView(mViewPager);
        }

        this.mYear = year;
        this.mMonth = month;

        initViewPager();

        // Fires only if the change listener was set before init is called.
        if (mOnCalendarChangeListener != null) {
            mOnCalendarChangeListener.onChange(year, month);
        }
    }

    private void initViewPager() {
        mViewPager = new ViewPager(getContext());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mOnCalendarChangeListener != null) {
                    // getItem is null when the selected page has not been instantiated yet, and
                    // then no change is reported.
                    GridView gridView = ((CalendarPagerAdapter) mViewPager.getAdapter()).getItem(position);
                    if (gridView != null) {
                        Calendar cal = (Calendar) gridView.getTag();
                        mOnCalendarChangeListener.onChange(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Reads the outer listener at tap time, so a listener set after init still receives taps.
        mViewPager.setAdapter(new CalendarPagerAdapter(getContext(), mYear, mMonth, new OnCalendarItemOnClickListener() {
            @Override
            public void onItemClick(int year, int month, int day) {
                if (mOnCalendarItemOnClickListener != null) {
                    mOnCalendarItemOnClickListener.onItemClick(year, month, day);
                }
            }
        }));
        // Page 1000 is the month passed to init.
        mViewPager.setCurrentItem(1000);

        LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mViewPager, layoutParams);
    }

    public void toToday() {
        // Jumps back without animation to page 1000, which holds the month given to init.
        if (mViewPager != null && mViewPager.getCurrentItem() != 1000) {
            mViewPager.setCurrentItem(1000, false);
        }
    }

    public void setSelectedNotifyDataSetChanged(List<String> selected) {
        // Only the grid on the current page gets the new selection; other live pages keep their
        // old one, and newly built pages start with none.
        GridView gridView = ((CalendarPagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
        if (gridView != null) {
            ((CalendarAdapter) gridView.getAdapter()).setSelected(selected);
        }
    }

    // 设置日历切换事件监听
    public void setOnCalendarChangeListener(OnCalendarChangeListener onCalendarChangeListener) {
        this.mOnCalendarChangeListener = onCalendarChangeListener;
    }

    // 设置日历其中某天的点击监听
    public void setOnCalendarItemOnClickListener(OnCalendarItemOnClickListener onCalendarItemOnClickListener) {
        this.mOnCalendarItemOnClickListener = onCalendarItemOnClickListener;
    }

}
