/*
 * Callback through which a row's ViewHolder asks its host to start dragging it.
 */
package com.quanenia.qidian.coach.drag;

import android.support.v7.widget.RecyclerView;

/**
 * 开始拖拽监听的抽象回调，实现拖拽功能由Activity中注册接口。<br/>
 * <p>
 *     回调中得到了具体的ViewHolder，对具体的View进行处理
 * </p>
 */

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
