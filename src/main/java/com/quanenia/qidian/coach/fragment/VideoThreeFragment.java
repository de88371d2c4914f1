/*
 * Loads one list of videos when the view is created and shows it in a two-column grid; tapping a
 * tile opens VideoDetailActivity with that video's URL. initData calls getVideo with 30. Its reply
 * parses videoList into mData, builds a new VideoThreeAdapter over it and sets the adapter and its
 * click listener on rv. There is no paging or refresh, so the grid shows the one reply.
 */
package com.quanenia.qidian.coach.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.activity.LoginActivity;
import com.quanenia.qidian.coach.activity.VideoDetailActivity;
import com.quanenia.qidian.coach.adapter.VideoThreeAdapter;
import com.quanenia.qidian.coach.dialog.LoadingDialog;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.model.Video;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoThreeFragment extends Fragment{

    private RecyclerView rv;
    private VideoThreeAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    /**
     * Filled by the reply handler and read by the click listener by position, matching the adapter
     * built from the same list; null until a successful reply.
     */
    private List<Video> mData ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_three,container,false);
        mLoadingDialog = new LoadingDialog(getActivity());
        rv = (RecyclerView)view.findViewById(R.id.video_three_list);
        // Sent after rv is found but before its layout manager is set; only the reply handler sets
        // the adapter on rv.
        initData();
        rv.setHasFixedSize(true);
        // Two columns, scrolling vertically, in normal order.
        GridLayoutManager grid = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(grid);
        return view;
    }
    private void initData(){
        mLoadingDialog.show();
        // 30 is the only value passed besides the callback; VideoTwoFragment passes 20.
        RequestManager.getInstance(getActivity()).getVideo(30, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                // -1 stands for a missing or non-numeric "msg", shown as a toast; only 0 fills the
                // grid, and other codes are ignored silently.
                int msg = result.optInt("msg", -1);
                if (msg == -1) {
                    Toast.makeText(getActivity(), result.optString("msg"), Toast.LENGTH_SHORT).show();
                } else if (msg == 0) {
                    JSONArray array= result.optJSONArray("videoList");
                    // Without videoList the grid stays empty and no message appears.
                    if(array != null){
                        mData =new ArrayList<Video>();
                        for(int i = 0; i < array.length(); i++){
                            Video video = new Video();
                            video.parse(array.optJSONObject(i));
                            mData.add(video);
                        }
                        // A new adapter per reply means the grid shows exactly this reply's
                        // videos.
                        mAdapter = new VideoThreeAdapter(getActivity(), mData);
                        rv.setAdapter(mAdapter);
                        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                                // Only the URL is passed on; the detail screen gets nothing else
                                // about the video.
                                intent.putExtra("videoUrl", mData.get(position).getVideoUrl());
                                startActivity(intent);
                            }
                        });
                    }

                }
            }

            @Override
            public void onError() {
                mLoadingDialog.dismiss();
                // Failure dismisses the dialog and shows a fixed network-error toast, leaving the
                // grid as it was.
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                // Re-login clears the saved token, user info and both managers, then opens the
                // login screen and finishes the host activity.
                SharedPreferenceUtil.remove(getActivity(), "sp_token");
                SharedPreferenceUtil.remove(getActivity(), "sp_user_info");
                DataManager.getInstance().clear();
                RequestManager.getInstance(getActivity()).clear();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }
}
