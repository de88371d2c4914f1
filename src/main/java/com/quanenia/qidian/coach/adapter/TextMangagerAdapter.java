/*
 * Supplies a four-page tabbed pager for the indicator library. Each tab is a padded TextView
 * showing a subject label, and each page is a new TextManagerFragment whose arguments carry that
 * same label under "examType". The tab count, the tab text and the page arguments all index the
 * subjects array, so adding a label adds its tab and page together.
 */
package com.quanenia.qidian.coach.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.fragment.TextManagerFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class TextMangagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter{

    private String[] subjects=new String[]{"科目一","科目二","科目三","科目四"};
    private Context mContext;

    public TextMangagerAdapter(FragmentManager fragmentManager,Context context) {
        super(fragmentManager);
        mContext=context;
    }

    @Override
    public int getCount() {
        return subjects.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab view is reused. The tab_top root must be a TextView for the cast below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(subjects[position]);
        // The padding is 10 dp converted for the screen, for example 30 px at density 3.0.
        int padding = dipToPix(10);
        textView.setPadding(padding, 0, padding, 0);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // The label text is passed, not the index, so the fragment receives strings such as the
        // first subject label.
        TextManagerFragment fragment=new TextManagerFragment();
        Bundle bundle=new Bundle();
        bundle.putString("examType",subjects[position]);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED tells ViewPager that existing pages keep their places on a data
        // change, so they are not recreated.
        return PagerAdapter.POSITION_UNCHANGED;
    }

    private int dipToPix(float dip) {
        // The cast truncates. For example, 10 dp at density 2.625 gives 26.25, which becomes 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, mContext.getResources().getDisplayMetrics());
    }

}
