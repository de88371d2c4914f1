// Stand-in for the outside tab-indicator library (com.shizhefei.view.indicator), which no registry
// serves to this build. Written from this project's callers: only the members they use.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * A horizontal row of tabs sharing the width (scrolling when they do not fit). The chosen tab is
 * selected and styled by the transition listener, and the scroll bar is drawn under it, following
 * the pager while it is dragged.
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    /** Told the index of a tapped tab; IndicatorViewPager turns the page. */
    interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final LinearLayout mTabs;
    private OnTransitionTextListener mTransitionListener;
    private ColorBar mScrollBar;
    private OnTabClickListener mTabClickListener;
    private int mCurrentItem;
    private int mScrollPosition;
    private float mScrollOffset;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        mTransitionListener = listener;
        updateTabs();
    }

    public void setScrollBar(ColorBar bar) {
        mScrollBar = bar;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    void setOnTabClickListener(OnTabClickListener listener) {
        mTabClickListener = listener;
    }

    /** The container the tab views are added to (the parent given to getViewForTab). */
    ViewGroup getTabContainer() {
        return mTabs;
    }

    /**
     * Replaces the tabs with the given views, in order.
     */
    void setTabs(View[] tabs) {
        mTabs.removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            View tab = tabs[i];
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTabClickListener != null) {
                        mTabClickListener.onTabClick(position);
                    }
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (mCurrentItem >= tabs.length) {
            mCurrentItem = 0;
        }
        setCurrentItem(mCurrentItem);
    }

    /**
     * Marks the tab at position as chosen, styles all tabs and scrolls the chosen one into view.
     */
    public void setCurrentItem(int position) {
        mCurrentItem = position;
        mScrollPosition = position;
        mScrollOffset = 0;
        updateTabs();
        final View tab = mTabs.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    int target = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                    smoothScrollTo(Math.max(0, target), 0);
                }
            });
        }
        invalidate();
    }

    /** Moves the bar with a dragged page: offset 0..1 of the way from position to position + 1. */
    void onPageScrolled(int position, float offset) {
        mScrollPosition = position;
        mScrollOffset = offset;
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            View tab = mTabs.getChildAt(i);
            boolean selected = i == mCurrentItem;
            tab.setSelected(selected);
            if (mTransitionListener != null) {
                mTransitionListener.apply(tab, selected);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = mTabs.getChildAt(mScrollPosition);
        if (mScrollBar == null || tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabs.getChildAt(mScrollPosition + 1);
        if (next != null && mScrollOffset > 0) {
            left += (next.getLeft() - left) * mScrollOffset;
            right += (next.getRight() - right) * mScrollOffset;
        }
        int offsetX = mTabs.getLeft();
        mScrollBar.draw(canvas, offsetX + left, offsetX + right, getHeight() - getPaddingBottom());
    }
}
