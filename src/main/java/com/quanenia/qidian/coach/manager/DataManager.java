/*
 * Keeps app-wide state in one lazily created instance: the logged-in User, the phone, ids and
 * cached record lists. getUser reloads the User and phone from SharedPreferences, isLogin calls
 * it, and clear discards the instance.
 */
package com.quanenia.qidian.coach.manager;

import android.content.Context;

import com.quanenia.qidian.coach.model.ClassManage;
import com.quanenia.qidian.coach.model.User;
import com.quanenia.qidian.coach.model.stuAcceptList;
import com.quanenia.qidian.coach.model.stuExamList;
import com.quanenia.qidian.coach.model.stuList;
import com.quanenia.qidian.coach.util.EmptyUtil;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

import java.util.List;

public class DataManager {
    private static volatile DataManager mManager;
    private List<stuList> mStuList;
    private List<ClassManage> mData;
    private List<stuExamList> mExam;
    private List<stuAcceptList> mstu;
    public User mUser = new User();
    public String mUserId;
    public String mChannelId;
    private String userPhone;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    private DataManager() {

    }

    /**
     * Setters store the caller's list itself, not a copy, so both sides see later changes to it.
     */
    public List<stuList> getmStuList() {
        return mStuList;
    }

    public void setmStuList(List<stuList> mStu) {
        this.mStuList = mStu;
    }
    public List<ClassManage> getmData() {
        return mData;
    }

    public void setmData(List<ClassManage> mData) {
        this.mData = mData;
    }
    public List<stuExamList> getmExam() {
        return mExam;
    }

    public void setmExam(List<stuExamList> mExam) {
        this.mExam = mExam;
    }
    public List<stuAcceptList> getMstu() {
        return mstu;
    }

    public void setMstu(List<stuAcceptList> mstu) {
        this.mstu = mstu;
    }



    public static synchronized DataManager getInstance() {
        if (mManager == null) {
            mManager = new DataManager();
        }
        return mManager;
    }

    /**
     * Parses into the existing mUser, so references handed out earlier see the update; empty
     * stored values leave the previous user and phone as they were.
     */
    public User getUser(Context context) {
        String userInfo = SharedPreferenceUtil.getSharedStringData(context, "sp_user_info");
        String phone = SharedPreferenceUtil.getSharedStringData(context, "sp_user_phone");
        if (!EmptyUtil.isEmpty(phone)) {
            setUserPhone(phone);
        }
        if (!EmptyUtil.isEmpty(userInfo)) {
            mUser.parse(userInfo);
        }
        return mUser;
    }

    /**
     * Logged in means a non-empty stored token; getUser runs only to reload the cached user as a
     * side effect.
     */
    public boolean isLogin(Context context) {
        String token = SharedPreferenceUtil.getSharedStringData(context, "sp_token");
        getUser(context);
        return !EmptyUtil.isEmpty(token);
    }

    /**
     * Holders of the old instance keep its data; the next getInstance builds a fresh one with a
     * new User and null lists.
     */
    public void clear() {
        mManager = null;
    }




}
