// Stand-in for the outside list-adapter library (com.chad.library.adapter.base), which no
// registry serves to this build. Written from this project's callers: only the members they use.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list: each data row is inflated from one layout and filled by
 * convert(). It can ask for the next page when the last row of a full page is shown, and it can
 * show one footer row after the data.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_DATA = 0;
    private static final int TYPE_FOOTER = 1;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private View mFooterView;
    private int mPageSize;
    private boolean mLoadMoreEnable;
    /** True from a load-more request until notifyDataChangedAfterLoadMore ends it. */
    private boolean mLoadingMore;
    private RequestLoadMoreListener mLoadMoreListener;
    private OnRecyclerViewItemClickListener mItemClickListener;
    private OnRecyclerViewItemChildClickListener mItemChildClickListener;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * The list is used as given (not copied); a null list is taken as empty.
     */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    /**
     * Rows appear without an animation.
     */
    public void openLoadAnimation() {
    }

    /**
     * Only stores the page size and the switch. The library's own openLoadMore also shows a
     * loading row at the end of the list while load-more is on, which never appears here.
     */
    public void openLoadMore(int pageSize, boolean enable) {
        mPageSize = pageSize;
        mLoadMoreEnable = enable;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Ends the pending load-more request. false closes load-more until openLoadMore opens it.
     */
    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        mLoadingMore = false;
        mLoadMoreEnable = isNextLoad;
        notifyDataSetChanged();
    }

    /**
     * Appends the next page and ends the pending load-more request.
     */
    public void notifyDataChangedAfterLoadMore(List<T> data, boolean isNextLoad) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    /**
     * Shows the view as one row after the data, replacing any earlier footer.
     */
    public void addFooterView(View footer) {
        mFooterView = footer;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        mItemChildClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts only the data rows and the single footer. The library also counts header rows, an
        // empty view and its loading row.
        return mData.size() + (mFooterView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? TYPE_DATA : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        if (viewType == TYPE_FOOTER) {
            // The footer view is moved into this holder's own frame when bound, so a second
            // footer holder never finds it still held by another parent.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(frame);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mItemClickListener != null && position != RecyclerView.NO_POSITION
                        && position < mData.size()) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_FOOTER) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            ViewParent parent = mFooterView.getParent();
            if (parent != frame) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mFooterView);
                }
                frame.removeAllViews();
                frame.addView(mFooterView);
            }
            return;
        }
        convert(holder, mData.get(position));
        // The last row of at least one full page asks once for the next page.
        if (position == mData.size() - 1 && mLoadMoreEnable && !mLoadingMore
                && mLoadMoreListener != null && mData.size() >= mPageSize) {
            mLoadingMore = true;
            mLoadMoreListener.onLoadMoreRequested();
        }
    }

    /**
     * A child view's click listener that reports the child and its row's data position to the
     * adapter's item-child-click listener. BaseViewHolder.setOnClickListener tells it its row.
     */
    public class OnItemChildClickListener implements View.OnClickListener {
        BaseViewHolder mHolder;

        @Override
        public void onClick(View v) {
            if (mItemChildClickListener == null || mHolder == null) {
                return;
            }
            int position = mHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && position < mData.size()) {
                mItemChildClickListener.onItemChildClick(BaseQuickAdapter.this, v, position);
            }
        }
    }
}
