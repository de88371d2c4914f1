/*
 * Ends the current session. It removes the stored token and user info, clears the data and request
 * managers, and starts the login screen.
 */
package com.quanenia.qidian.coach.util;

import android.content.Context;
import android.content.Intent;

import com.quanenia.qidian.coach.activity.LoginActivity;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;

public class ReLogin {

    /**
     * Drops the stored session and cached state, as every onReLogin does, and opens the login
     * screen as a new task (the context may be the application's).
     */
    public static void reLogin(Context context) {
        SharedPreferenceUtil.remove(context, "sp_token");
        SharedPreferenceUtil.remove(context, "sp_user_info");
        DataManager.getInstance().clear();
        RequestManager.getInstance(context).clear();
        Intent intent = new Intent(context, LoginActivity.class);
        // Needed because starting an activity from a non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
