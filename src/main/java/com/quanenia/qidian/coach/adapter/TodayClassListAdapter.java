package com.quanenia.qidian.coach.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.model.stuSignList;

import java.util.List;
import java.util.Map;

/**
 * Shows the students under one time key of the map. The base class gets the list from
 * mMap.get(time).
 */
public class TodayClassListAdapter extends BaseQuickAdapter<stuSignList> {
    private Map<String, List<stuSignList>> mMaps;
    private String times;

    public TodayClassListAdapter(Map<String, List<stuSignList>> mMap, String time) {
        super(R.layout.item_today_class_list, mMap.get(time));
        this.mMaps = mMap;
        this.times = time;
    }

    @Override
    protected void convert(final BaseViewHolder helper, stuSignList stuSignList) {
        helper.setText(R.id.item_today_class_name, stuSignList.getUserName())
                .setText(R.id.item_today_class_carId, stuSignList.getLicensePlate())
                .setText(R.id.item_today_class_IdCard, stuSignList.getCardCode())
                .setOnClickListener(R.id.item_today_class_check, new OnItemChildClickListener());

        // Subject 20 rows get no sign button. It is hidden but keeps its space, and it ignores
        // taps; other rows show it again.
        if(stuSignList.getSubject()==20){
            helper.getView(R.id.item_today_class_check).setVisibility(View.INVISIBLE);
            helper.getView(R.id.item_today_class_check).setClickable(false);
        }else{
            helper.getView(R.id.item_today_class_check).setVisibility(View.VISIBLE);
            // isSign 1 means signed in, so the button offers sign-out. 2 means signed out, and the
            // button is greyed and disabled. Any other value offers sign-in. Branches set the
            // enabled state, background and row highlight explicitly because rows are recycled.
            if (stuSignList.getIsSign() == 1) {
                helper.getView(R.id.item_today_class_lin).setSelected(true);
                helper.setText(R.id.item_today_class_check, "签退");
                helper.getView(R.id.item_today_class_check).setBackgroundResource(R.drawable.bg_button);
                helper.getView(R.id.item_today_class_check).setSelected(true);
                helper.getView(R.id.item_today_class_check).setEnabled(true);
            } else if (stuSignList.getIsSign() == 2) {
                helper.getView(R.id.item_today_class_lin).setSelected(false);
                helper.setText(R.id.item_today_class_check, "已签退");
                helper.getView(R.id.item_today_class_check).setBackgroundResource(R.drawable.btn_gray_qiandao);
                helper.getView(R.id.item_today_class_check).setEnabled(false);
            } else {
                helper.getView(R.id.item_today_class_lin).setSelected(false);
                helper.setText(R.id.item_today_class_check, "签到");
                helper.getView(R.id.item_today_class_check).setBackgroundResource(R.drawable.bg_button);
                helper.getView(R.id.item_today_class_check).setSelected(false);
                helper.getView(R.id.item_today_class_check).setEnabled(true);
            }
        }
    }

}
