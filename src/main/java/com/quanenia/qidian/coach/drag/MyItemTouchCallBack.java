/*
 * Drives drag-to-reorder for a RecyclerView: it allows vertical drags and no swipes, and each time
 * a row passes another row of the same view type it hands both adapter positions to the
 * ItemTouchHelperAdapter, which updates the data. With swipes off, onSwiped has no work.
 */
package com.quanenia.qidian.coach.drag;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * mAdapter：实现ItemTouchHelperAdapter接口，用于回调滑动动作得后续操作。<br/>
 */
public class MyItemTouchCallBack extends ItemTouchHelper.Callback {

    private ItemTouchHelperAdapter mAdapter;

    public MyItemTouchCallBack(ItemTouchHelperAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Either branch yields UP|DOWN drag flags and no swipe flags, so a grid also reorders only
        // vertically.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView
            .ViewHolder target) {
        // Rows of different view types never swap; returning false leaves the dragged row where it
        // is.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
