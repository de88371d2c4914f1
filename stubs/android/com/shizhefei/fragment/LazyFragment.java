// Stand-in for the outside fragment library (com.shizhefei.fragment), which no registry serves to
// this build. Written from this project's callers: only the members they use.
package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A support Fragment whose view is built by onCreateViewLazy into a container it returns from
 * onCreateView. The build waits until the fragment is visible to the user, so a page a
 * FragmentPagerAdapter keeps off screen is only built once it is shown.
 */
public class LazyFragment extends Fragment {
    private LayoutInflater mInflater;
    private FrameLayout mContainer;
    private View mContentView;
    private Bundle mSavedInstanceState;
    private boolean mBuilt;
    private Context mApplicationContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mApplicationContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mSavedInstanceState = savedInstanceState;
        mContainer = new FrameLayout(inflater.getContext());
        mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mBuilt = false;
        if (getUserVisibleHint()) {
            build();
        }
        return mContainer;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mContainer != null && !mBuilt) {
            build();
        }
    }

    private void build() {
        mBuilt = true;
        onCreateViewLazy(mSavedInstanceState);
    }

    /**
     * Builds the view, normally with setContentView.
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void setContentView(int layoutResID) {
        View view = mInflater.inflate(layoutResID, mContainer, false);
        mContainer.removeAllViews();
        mContainer.addView(view);
        mContentView = view;
    }

    public View findViewById(int id) {
        if (mContentView != null) {
            return mContentView.findViewById(id);
        }
        return mContainer != null ? mContainer.findViewById(id) : null;
    }

    /**
     * The application context, kept from attach so it is there in late callbacks as well.
     */
    public Context getApplicationContext() {
        return mApplicationContext;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContainer = null;
        mContentView = null;
        mBuilt = false;
    }
}
