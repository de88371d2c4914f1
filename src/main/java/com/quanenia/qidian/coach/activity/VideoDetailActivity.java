/*
 * Plays one video full screen: the back arrow finishes the activity, and the video streams with
 * the standard media controls. The extra is appended to a fixed server prefix, so it must be a
 * path relative to that prefix and not a full URL.
 */
package com.quanenia.qidian.coach.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quanenia.qidian.coach.R;

/**
 * Plays the video whose server path comes in the videoUrl extra.
 */
public class VideoDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        ImageView back = (ImageView) findViewById(R.id.video_detail_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        VideoView videoView = (VideoView) findViewById(R.id.video_detail_video);
        MediaController controller = new MediaController(this);
        // Anchoring to the VideoView places the control bar over the video.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse("http://203.0.113.10:8082/dtos/" + getIntent().getStringExtra("videoUrl")));
        // Starting right after setting the URI is allowed, because playback begins once the stream
        // is prepared. A missing extra turns into the text null inside the path.
        videoView.start();
    }
}
