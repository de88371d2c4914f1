// Stand-in for the outside banner view library (com.yyydjk.library), which no registry serves to
// this build. Written from this project's callers: only the members they use.
package com.yyydjk.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of pictures in a ViewPager that turns to the next one every few seconds while the view is
 * attached and not being touched, wrapping round after the last. A single picture stays still.
 */
public class BannerLayout extends FrameLayout {
    private static final long INTERVAL_MILLIS = 3000;

    private final ViewPager mPager;
    private final List<ImageView> mPages = new ArrayList<ImageView>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAttached;

    private final Runnable mAdvance = new Runnable() {
        @Override
        public void run() {
            if (mPages.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPages.size(), true);
                mHandler.postDelayed(this, INTERVAL_MILLIS);
            }
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = mPages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are rebuilt whenever a new list is set.
                return POSITION_NONE;
            }
        });
        // Only the pager is added, so no indicator dots are drawn over the pictures, unlike the
        // library's BannerLayout, which shows a row of them that marks the current picture.
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows one page per URL, each loaded through Universal Image Loader.
     */
    public void setViewUrls(List<String> urls) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        }
        List<ImageView> pages = new ArrayList<ImageView>();
        for (String url : urls) {
            ImageView page = newPage();
            imageLoader.displayImage(url, page);
            pages.add(page);
        }
        setPages(pages);
    }

    /**
     * Shows one page per drawable resource.
     */
    public void setViewRes(List<Integer> resIds) {
        List<ImageView> pages = new ArrayList<ImageView>();
        for (Integer resId : resIds) {
            ImageView page = newPage();
            page.setImageResource(resId);
            pages.add(page);
        }
        setPages(pages);
    }

    private ImageView newPage() {
        ImageView page = new ImageView(getContext());
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    private void setPages(List<ImageView> pages) {
        mPages.clear();
        mPages.addAll(pages);
        mPager.getAdapter().notifyDataSetChanged();
        mPager.setCurrentItem(0, false);
        restart();
    }

    private void restart() {
        mHandler.removeCallbacks(mAdvance);
        if (mAttached && mPages.size() > 1) {
            mHandler.postDelayed(mAdvance, INTERVAL_MILLIS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pictures stay still while a finger is down, and the wait starts again on release.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mAdvance);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restart();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        mHandler.removeCallbacks(mAdvance);
        super.onDetachedFromWindow();
    }
}
