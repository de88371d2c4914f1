/*
 * Shows the coach home screen: a banner carousel loaded from the server and six tiles that each
 * open a management activity. onCreateView binds the views, then starts the banner request. Its
 * callback parses the photo list and posts it to the handler, which turns each item into a full
 * image URL in the shared urls list and fills the banner. Callbacks that arrive after the fragment
 * has left its activity return at once, and an expired session clears the stored login and returns
 * to the login screen.
 */
package com.quanenia.qidian.coach.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.activity.CalenderActivity;
import com.quanenia.qidian.coach.activity.LoginActivity;
import com.quanenia.qidian.coach.activity.StudentDealActivity;
import com.quanenia.qidian.coach.activity.StudentManageActivity;
import com.quanenia.qidian.coach.activity.TestManageActivity;
import com.quanenia.qidian.coach.activity.TodayClassActivity;
import com.quanenia.qidian.coach.activity.VideoActivity;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.model.ImageModel;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;
import com.yyydjk.library.BannerLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private LinearLayout mStudentManage, mStudentDeal, mTestManage, mTodayClass, mClassManage,
            mVideo;
    BannerLayout bannerLayout;
    /**
     * Message.what value that the request callback and the handler share to mean a new photo list.
     */
    public static final int UPDATE_BANNER = 1;
    /**
     * Full banner image URLs of the latest photo list, filled on the handler's thread.
     */
    final List<String> urls = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // initUI must run first, because the handler later writes to bannerLayout, which is only
        // assigned there.
        initUI(view);
        initDefault(view);
        return view;
    }

    private void initUI(View view) {
        bannerLayout = (BannerLayout) view.findViewById(R.id.banner);
        mStudentManage = (LinearLayout) view.findViewById(R.id.student_manage);
        mStudentDeal = (LinearLayout) view.findViewById(R.id.student_deal);
        mTestManage = (LinearLayout) view.findViewById(R.id.test_manage);
        mTodayClass = (LinearLayout) view.findViewById(R.id.today_class);
        mClassManage = (LinearLayout) view.findViewById(R.id.class_manage);
        mVideo = (LinearLayout) view.findViewById(R.id.video);

        mStudentManage.setOnClickListener(this);
        mStudentDeal.setOnClickListener(this);
        mTestManage.setOnClickListener(this);
        mTodayClass.setOnClickListener(this);
        mClassManage.setOnClickListener(this);
        mVideo.setOnClickListener(this);
    }

    private void initDefault(View view) {
        RequestManager.getInstance(getActivity()).getLunBo(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                // A reply that comes after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                // optInt gives -1 when msg is missing or not a number, and the raw msg text is
                // then shown; 0 means success, and other codes do nothing.
                int msg = result.optInt("msg", -1);
                if (msg == -1) {
                    Toast.makeText(getActivity(), result.optString("msg"), Toast
                            .LENGTH_SHORT).show();
                }
                if (msg == 0) {
                    JSONArray array = result.optJSONArray("photoList");
                    // A success reply without a photoList array leaves the banner untouched.
                    if (array != null) {
                        List<ImageModel> images = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            ImageModel image = new ImageModel();
                            // Each JSON entry is parsed into an ImageModel, whose getUrl supplies
                            // the relative path that the handler uses.
                            image.parse(array.optJSONObject(i));

                            images.add(image);
                        }
                        // The list goes through the handler, so the banner and urls are only
                        // touched on the handler's thread.
                        Message message = new Message();
                        message.what = UPDATE_BANNER;
                        message.obj = images;
                        handler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onError() {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "网络错误", Toast
                        .LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                if (getActivity() == null) {
                    return;
                }
                // Session expiry clears the stored token and user info plus both managers'
                // in-memory state before showing login, then finishes the host activity so back
                // does not return here.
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

    /**
     * Handler() binds to the looper of the thread that creates the fragment, so UPDATE_BANNER
     * messages are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_BANNER:
                    List<ImageModel> images = (List<ImageModel>) msg.obj;
                    // urls is rebuilt from scratch each time, so an older photo list never mixes
                    // with a newer one.
                    urls.clear();
                    for (int i = 0; i < images.size(); i++) {
                        // Each relative path is appended to a fixed server prefix; for example, a
                        // path of a.jpg becomes the prefix followed by a.jpg.
                        String url = "http://203.0.113.10:8082/QuaneNia/" + images.get(i)
                                .getUrl();
                        urls.add(url);
                    }

                    // An empty photoList still gives the banner one page, the bundled default
                    // image, instead of none.
                    if (urls.size() == 0) {
                        List<Integer> bgList = new ArrayList<Integer>();
                        bgList.add(R.mipmap.bg_default_image);
                        bannerLayout.setViewRes(bgList);
                    } else {
                        bannerLayout.setViewUrls(urls);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Each tile id maps to one activity, and the class_manage tile opens CalenderActivity; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.student_manage:
                Intent intent = new Intent(getActivity(), StudentManageActivity.class);
                startActivity(intent);
                break;
            case R.id.student_deal:
                Intent intent1 = new Intent(getActivity(), StudentDealActivity.class);
                startActivity(intent1);
                break;
            case R.id.test_manage:
                Intent intent2 = new Intent(getActivity(), TestManageActivity.class);
                startActivity(intent2);
                break;
            case R.id.today_class:
                Intent intent3 = new Intent(getActivity(), TodayClassActivity.class);
                startActivity(intent3);
                break;
            case R.id.class_manage:
                Intent intent4 = new Intent(getActivity(), CalenderActivity.class);
                startActivity(intent4);
                break;
            case R.id.video:
                Intent intent5 = new Intent(getActivity(), VideoActivity.class);
                startActivity(intent5);
                break;
        }
    }
}
