/*
 * Binds each Message into an item_message row with its title, content, a time text, and a selected
 * state that follows whether it is read. BaseQuickAdapter inflates the row layout and calls
 * convert once per bound item.
 */
package com.quanenia.qidian.coach.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.model.Message;
import com.quanenia.qidian.coach.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<Message> {


    public MessageAdapter(List<Message> mData) {
        super(R.layout.item_message, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message message) {
        helper.setText(R.id.item_message_title, message.getMesTitle())
                .setText(R.id.item_message_content, message.getMesContent());
        // The stored date has a T between date and time, and swapping it for a space lets the
        // yyyy-MM-dd HH:mm:ss pattern parse it in the default time zone. Text that still does not
        // parse is shown as it stands.
        String dt = message.getCreateDate().replace("T", " ");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(dt);
            helper.setText(R.id.item_message_time, TimeUtil.getDescriptionTimeFromTimestamp(date.getTime()));
        } catch (ParseException e) {
            helper.setText(R.id.item_message_time, dt);
        }
        // Both branches set the state, so a recycled row never keeps the read look of the message
        // it showed before.
        if (message.getIsRead() == 1) {
            helper.getView(R.id.item_message_lin).setSelected(true);
        } else {
            helper.getView(R.id.item_message_lin).setSelected(false);
        }
    }
}
