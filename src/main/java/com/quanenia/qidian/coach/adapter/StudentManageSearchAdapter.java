/*
 * Binds each SearchModel's user name and phone into an item_search row. BaseQuickAdapter inflates
 * the layout and calls convert once per item, and setText returns the helper so the two calls
 * chain.
 */
package com.quanenia.qidian.coach.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.model.SearchModel;

import java.util.List;

public class StudentManageSearchAdapter extends BaseQuickAdapter<SearchModel> {
    public StudentManageSearchAdapter(List<SearchModel> mData) {
        super(R.layout.item_search, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchModel searchModel) {
        helper.setText(R.id.item_search_name, searchModel.getUserName())
                .setText(R.id.item_search_phone, searchModel.getUserPhone());
    }
}
