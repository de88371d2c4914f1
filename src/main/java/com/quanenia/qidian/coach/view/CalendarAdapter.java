/*
 * Binds one month's grid of day cells. Each cell shows the day number and the text from
 * getFestivalName of its Lunar entry, and its colours depend on whether the day falls in the
 * displayed month, is today, or is in the selection list. Cells are square, sized from the screen
 * width, and recycled through a view holder. setSelected replaces the selection and redraws, and a
 * tap on a cell passes its solar year, month and day to the click listener.
 */
package com.quanenia.qidian.coach.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.qidian.coach.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarAdapter extends BaseAdapter{

    private Context mContext;

    private int mYear; // 日历显示的年份
    private int mMonth;
    private List<Lunar> mLunars;

    /**
     * Side of each square cell in pixels: the screen width less 20, split over seven columns, so a
     * 1080-pixel screen gives 1060 / 7 = 151.
     */
    private int mWidthHeight;

    /**
     * Captured once at construction, so "today" means the day the adapter was built, not the day a
     * cell is drawn.
     */
    private Calendar mCalendar;

    /**
     * Selected dates as zero-padded year-month-day strings, matched exactly against the string
     * built for each cell, so month 3 day 7 must appear as ...-03-07.
     */
    private List<String> mSelected = new ArrayList<>();

    private CalendarView.OnCalendarItemOnClickListener mOnCalendarItemOnClickListener;

    public CalendarAdapter(Context context, int year, int month, List<Lunar> lunars,
                           CalendarView.OnCalendarItemOnClickListener onCalendarItemOnClickListener) {
        this.mContext = context;
        this.mYear = year;
        this.mMonth = month;
        this.mOnCalendarItemOnClickListener = onCalendarItemOnClickListener;
        this.mCalendar = Calendar.getInstance();
        this.mLunars = lunars;

        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mWidthHeight = (screenWidth - 20) / 7;
    }

    @Override
    public int getCount() {
        return mLunars.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.griditem_calendar, null);
            holder = new ViewHolder();
            holder.mLayoutRoot = (LinearLayout) convertView.findViewById(R.id.griditem_calendar_layout_root);

            // Set only when a view is inflated; recycled views keep this square size.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(mWidthHeight, mWidthHeight);

            holder.mLayoutRoot.setLayoutParams(params);

            holder.mTvNumber = (TextView) convertView
                    .findViewById(R.id.griditem_calendar_tv_number);
            holder.mTvContent = (TextView) convertView
                    .findViewById(R.id.griditem_calendar_tv_content);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }

        GradientDrawable selecedBackground = new GradientDrawable();
        selecedBackground.setColor(Color.parseColor("#00B0FF"));
        // Half the cell side with integer division (151 gives 75), so the fill draws as a circle
        // on the square cell.
        selecedBackground.setCornerRadius(mWidthHeight / 2);

        final Lunar lunar = mLunars.get(position);
        // 日期格式为 2016-09-09
        String date = lunar.mSolarYear + "-" + (lunar.mSolarMonth > 9 ? ("" + lunar.mSolarMonth) : ("0" + lunar.mSolarMonth)) + "-"
                + (lunar.mSolarDay > 9 ? ("" + lunar.mSolarDay) : ("0" + lunar.mSolarDay));
        // 数字颜色：本月深色，其他月份浅色
        if (lunar.mSolarYear == mYear && lunar.mSolarMonth == mMonth) {
            // These month-based colours are overridden further down for today and for selected
            // days.
            holder.mTvNumber.setTextColor(Color.parseColor("#222222"));
            holder.mTvContent.setTextColor(Color.parseColor("#222222"));
        } else {
            holder.mTvNumber.setTextColor(Color.parseColor("#888888"));
            holder.mTvContent.setTextColor(Color.parseColor("#888888"));
        }
        holder.mTvNumber.setText("" + lunar.mSolarDay);
        holder.mTvContent.setText(lunar.getFestivalName());

        // 判断今天
        boolean isToday = lunar.mSolarYear == mCalendar.get(Calendar.YEAR) && lunar.mSolarMonth == (mCalendar.get(Calendar.MONTH) + 1)
                && lunar.mSolarDay == mCalendar.get(Calendar.DAY_OF_MONTH);
        // 如果列表中已经存在该日期
        if (mSelected.contains(date)) {
            // Selected cells: today keeps red text and any other day turns white, both over the
            // blue circle.
            if (isToday) {
                holder.mTvNumber.setTextColor(Color.parseColor("#FF5252"));
                holder.mTvContent.setTextColor(Color.parseColor("#FF5252"));
            } else {
                holder.mTvNumber.setTextColor(Color.parseColor("#FFFFFF"));
                holder.mTvContent.setTextColor(Color.parseColor("#FFFFFF"));
            }
            holder.mLayoutRoot.setBackgroundDrawable(selecedBackground);
        } else {
            // Unselected cells reset to a white background because a recycled view may still carry
            // the blue circle from a selected day.
            if (isToday) {
                holder.mTvNumber.setTextColor(Color.parseColor("#FF5252"));
                holder.mTvContent.setTextColor(Color.parseColor("#FF5252"));
                holder.mLayoutRoot.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.mLayoutRoot.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }

        // Set again on every bind because the listener captures this position's Lunar; without
        // this, a recycled view would report its earlier day.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCalendarItemOnClickListener != null) {
                    mOnCalendarItemOnClickListener.onItemClick(lunar.mSolarYear, lunar.mSolarMonth, lunar.mSolarDay);
                }
            }
        });
        return convertView;
    }

    /**
     * Copies the given list rather than keeping it, and clears first so dates left out of the new
     * list are dropped, then redraws the visible cells.
     */
    public void setSelected(List<String> selected) {
        mSelected.clear();
        mSelected.addAll(selected);
        notifyDataSetChanged();
    }

    /**
     * Caches the three views of a cell so recycled cells skip findViewById.
     */
    class ViewHolder {
        LinearLayout mLayoutRoot;
        TextView mTvNumber;
        TextView mTvContent;
    }

}
