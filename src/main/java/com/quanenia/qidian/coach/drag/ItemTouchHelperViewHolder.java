package com.quanenia.qidian.coach.drag;

/**
 * Interface notifying a {@link RecyclerView.ViewHolder} of relevant callbacks from {@link ItemTouchHelper.Callback}<br/>
 * <p>
 *     回调完成具体展示的工作
 * </p>
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when the {@link ItemTouchHelper} first registers an item as being moved or swiped.
     * Implementations should update the item view to indicate it's active state.<br/>
     * <br/> 通知ViewHolder动作开始，动作执行后显示的样式、效果等等，可以在这里得到实现
     */
    void onItemSelected();


    /**
     * Called when the {@link ItemTouchHelper} has completed the move or swipe, and the active item
     * state should be cleared.<br/>
     * <br/> 同上通知动作结束执行的操作
     */
    void onItemClear();
}
