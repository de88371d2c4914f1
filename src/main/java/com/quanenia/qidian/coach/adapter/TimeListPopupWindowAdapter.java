/*
 * Fills the time range popup list with one row per entry of times, reusing recycled rows through a
 * holder in the view's tag. The number column reads numbers at the same position, so numbers must
 * be at least as long as times, or binding throws IndexOutOfBoundsException.
 */
package com.quanenia.qidian.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanenia.qidian.coach.R;

import java.util.List;

/**
 * Rows of the time range popup: the range and how many students it has. numbers lines up index
 * for index with times.
 */
public class TimeListPopupWindowAdapter extends BaseAdapter {
    private List<String> mTimes;
    private List<String> mNumbers;
    private LayoutInflater mInflater;

    public TimeListPopupWindowAdapter(List<String> times, List<String> numbers, Context context) {
        mTimes = times;
        mNumbers = numbers;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from times alone, so extra entries in numbers are never shown.
        return mTimes.size();
    }

    @Override
    public Object getItem(int position) {
        return mTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Rows are inflated only when the list has none to recycle. Their TextViews are cached
            // in the tag so a reused row skips the lookups.
            convertView = mInflater.inflate(R.layout.item_time_popup, parent, false);
            holder = new ViewHolder();
            holder.itemTextView = (TextView) convertView.findViewById(R.id.item_time_popup_time);
            holder.itemNumber = (TextView) convertView.findViewById(R.id.item_time_popup_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.itemTextView.setText(mTimes.get(position));
        // The count is shown followed by 人, so a number of 3 reads 3人.
        holder.itemNumber.setText(mNumbers.get(position) + "人");
        return convertView;
    }
}
