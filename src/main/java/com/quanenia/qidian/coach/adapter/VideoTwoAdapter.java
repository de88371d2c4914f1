/*
 * Shows each video as a title and a thumbnail that Glide loads from a fixed server base path with
 * the video's icon name appended. Rows use the item_video_two layout.
 */
package com.quanenia.qidian.coach.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.model.Video;

import java.util.List;

public class VideoTwoAdapter extends BaseQuickAdapter<Video> {
    /**
     * This private field hides the inherited context and is the one Glide uses.
     */
    private Context mContext;

    public VideoTwoAdapter(Context context, List<Video> data) {
        super(R.layout.item_video_two, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Video video) {
        helper.setText(R.id.item_video_two_title, video.getVideoTitle());
    // The icon value is joined unchanged onto the fixed base path.
    String url = "http://203.0.113.10:8082/dtos/" + video.getVideoIcon();
        // Loading into a recycled ImageView makes Glide replace any earlier pending request for
        // it.
        Glide.with(mContext).load(url).into((ImageView) helper.getView(R.id.item_video_two_image));
    }


}
