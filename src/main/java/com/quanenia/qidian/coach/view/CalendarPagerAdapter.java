/*
 * Supplies a long run of month pages to a ViewPager: page 1000 shows the month given to the
 * constructor, and each step away from it shifts one month. Each page is a new GridView whose
 * CalendarAdapter gets 35 or 42 cells, made of trailing days of the previous month, every day of
 * the month, and leading days of the next. Live pages are kept in a map by position, so
 * CalendarView can find the grid on screen and read the Calendar stored in its tag.
 */
package com.quanenia.qidian.coach.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quanenia.qidian.coach.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarPagerAdapter extends PagerAdapter {

    private Context mContext;

    private int mYear;
    private int mMonth;

    private Map<Integer, GridView> mViews = new HashMap<>();

    private CalendarView.OnCalendarItemOnClickListener mOnCalendarItemOnClickListener;

    public CalendarPagerAdapter(Context context, int year, int month,
                                CalendarView.OnCalendarItemOnClickListener onCalendarItemOnClickListener) {
        this.mContext = context;
        this.mYear = year;
        this.mMonth = month;
        this.mOnCalendarItemOnClickListener = onCalendarItemOnClickListener;
    }

    @Override
    public int getCount() {
        // 2000 pages centred on 1000 reach 1000 months back and 999 months forward from the
        // starting month.
        return 2000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Limits the map to live pages, so getItem returns null for any position not currently
        // instantiated.
        mViews.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gridView = (GridView) View.inflate(mContext, R.layout.include_calendar_gridview, null);
        gridView.setAdapter(getAdapter(gridView, position));
        container.addView(gridView);
        mViews.put(position, gridView);
        return gridView;
    }

    public GridView getItem(int position) {
        return mViews.get(position);
    }

    private CalendarAdapter getAdapter(GridView gridView, int position) {
        // position = 1000 时位于中间，显示的年月即设置的年月
        int offset = position - 1000;

        Calendar calendar = Calendar.getInstance();
        // The day is fixed at 1 before adding months so no shorter month clamps it; with month 1
        // and position 998, the offset of -2 lands on November of the previous year.
        calendar.set(mYear, mMonth - 1, 1);
        calendar.add(Calendar.MONTH, offset);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        // CalendarView reads this tag when the page changes, to report the page's year and month.
        gridView.setTag(calendar);

        // 本月1号是星期几
        int beginWeek = getWeekdayOfMonthFirstDay(year, month);
        // 当前月的总天数
        int totalDays = getDaysOfMonth(year, month);

        // 当前月1号前面空出来的天数，用以补充上个月最后的几天
        int beginNullBlock = beginWeek;

        // 判断该月的日历看几行
        int countlineView = 35;
        // Leading blanks plus days beyond 35 need a sixth row: a 31-day month starting on Saturday
        // needs 6 + 31 = 37 cells, so it gets 42.
        if (beginNullBlock + totalDays > countlineView) {
            countlineView = 42;
        }

        // begin 用以获取上个月的年以及月
        int beginYear = year;
        int beginMonth = month;

        // Wraps January back to December of the previous year; the block after it wraps December
        // forward to January.
        if (beginMonth - 1 < 1) {
            beginMonth = 12;
            beginYear = beginYear - 1;
        } else {
            beginMonth = beginMonth - 1;
        }


        // end 用以获取下个月的年以及月
        int endYear = year;
        int endMonth = month;

        if (endMonth + 1 > 12) {
            endMonth = 1;
            endYear = endYear + 1;
        } else {
            endMonth = endMonth + 1;
        }

        int totalDaysBegin = getDaysOfMonth(beginYear, beginMonth);

        List<Lunar> lunars = new ArrayList<>();

        for (int i = 0; i < countlineView; i++) {
            // 补充上一个月的
            if (i < beginNullBlock) {
                // First shown day of the previous month: a 30-day month with 3 blanks starts at
                // 28, giving 28, 29 and 30.
                int showBeginDay = totalDaysBegin - beginNullBlock + 1;
                Lunar lunar = new Lunar();
                lunar.init(beginYear, beginMonth, showBeginDay + i);
                lunars.add(lunar);
            }
            // 本月
            else if (i < totalDays + beginNullBlock) {
                Lunar lunar = new Lunar();
                lunar.init(year, month, i - beginNullBlock + 1);
                lunars.add(lunar);
            }
            // 补充下一个月的
            else {
                Lunar lunar = new Lunar();
                // The next month's days restart at 1 in the cell right after the month's last day.
                lunar.init(endYear, endMonth, i - totalDays - beginNullBlock + 1);
                lunars.add(lunar);
            }
        }
        return new CalendarAdapter(mContext, year, month, lunars, mOnCalendarItemOnClickListener);
    }

    /**
     * 是否是闰年
     **/
    private boolean isLeapYear(int year) {
        // Gregorian rule: a year divisible by 100 is a leap year only when it is divisible by 400;
        // any other year is a leap year when divisible by 4.
        return (year % 100 == 0) && year % 400 == 0 || year % 100 != 0 && year % 4 == 0;
    }

    /**
     * 获取该月总天数
     */
    private int getDaysOfMonth(int year, int month) {
        int days = 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                if (isLeapYear(year)) {
                    days = 29;
                } else
                    days = 28;
                break;
            // Months outside 1 to 12 give 0; callers here only pass months taken from Calendar or
            // wrapped into that range.
            default:
                break;
        }
        return days;
    }

    /**
     * 获取月份1号是星期几
     *
     * @return 星期几（0 为星期日）
     */
    private int getWeekdayOfMonthFirstDay(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, 1);
        // Calendar numbers the days from Sunday as 1 to Saturday as 7, so subtracting 1 gives 0 to
        // 6, the number of blank cells before day 1 in a grid that starts on Sunday.
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }

}
