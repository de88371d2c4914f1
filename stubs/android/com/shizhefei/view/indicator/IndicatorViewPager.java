// Stand-in for the outside tab-indicator library (com.shizhefei.view.indicator), which no registry
// serves to this build. Written from this project's callers: only the members they use.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ties a tab row to a ViewPager: a tapped tab turns the page, a turned page chooses its tab, and
 * one adapter gives both the tab views and the page fragments.
 */
public class IndicatorViewPager {
    private final ScrollIndicatorView mIndicatorView;
    private final ViewPager mViewPager;
    private OnIndicatorPageChangeListener mPageChangeListener;

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    public IndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        mIndicatorView = indicatorView;
        mViewPager = viewPager;
        mIndicatorView.setOnTabClickListener(new ScrollIndicatorView.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                mViewPager.setCurrentItem(position, true);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                int pre = mIndicatorView.getCurrentItem();
                mIndicatorView.setCurrentItem(position);
                if (mPageChangeListener != null) {
                    mPageChangeListener.onIndicatorPageChange(pre, position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mIndicatorView.onPageScrolled(mViewPager.getCurrentItem(), 0);
                }
            }
        });
    }

    public void setPageOffscreenLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    /**
     * Gives the pager the adapter's fragments and the indicator its tab views.
     */
    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        mViewPager.setAdapter(adapter.mPagerAdapter);
        ViewGroup container = mIndicatorView.getTabContainer();
        View[] tabs = new View[adapter.getCount()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = adapter.getViewForTab(i, null, container);
        }
        mIndicatorView.setTabs(tabs);
        mIndicatorView.setCurrentItem(mViewPager.getCurrentItem());
    }

    /**
     * One adapter for both sides: tab views for the indicator and fragments for the pages, fed to
     * the ViewPager through a support FragmentPagerAdapter.
     */
    public abstract static class IndicatorFragmentPagerAdapter {
        final PagerAdapter mPagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            mPagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(Object object) {
                    return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        /**
         * As PagerAdapter: pages keep their place unless overridden.
         */
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }
}
