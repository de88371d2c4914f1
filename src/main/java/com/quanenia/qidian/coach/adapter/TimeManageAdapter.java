/*
 * Renders each time slot as "begin-end" text and highlights the row when its disable flag is 1. A
 * tap on the open button goes through the adapter's child-click handling.
 */
package com.quanenia.qidian.coach.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.model.TimeManage;

import java.util.List;

public class TimeManageAdapter extends BaseQuickAdapter<TimeManage> {

    public TimeManageAdapter(Context mContext,List<TimeManage> mData) {
        super(R.layout.item_time_manage, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeManage timeManage) {
        helper.setText(R.id.item_time_manage_datetime,timeManage.getBeginTime()+"-"+timeManage.getEndTime())
                .setOnClickListener(R.id.item_time_manage_open,new OnItemChildClickListener());
        // Both branches set the state because rows are recycled. Any value other than 1 clears the
        // highlight.
        if(timeManage.getIsDisable()==1){
            helper.getView(R.id.item_time_manage).setSelected(true);
        }else{
            helper.getView(R.id.item_time_manage).setSelected(false);
        }
    }
}
