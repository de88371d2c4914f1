package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 条目侧滑删除监听
 */
public interface OnItemSwipedListener {
    /**
     * 开始侧滑删除回调
     */
    void onItemSwipedStart(RecyclerView.ViewHolder holder, int pos);

    /**
     * 侧滑结束后清理视图
     */
    void clearView(RecyclerView.ViewHolder holder, int pos);

    /**
     * 具体侧滑操作
     */
    void onItemSwiped(RecyclerView.ViewHolder holder, int pos);
}
