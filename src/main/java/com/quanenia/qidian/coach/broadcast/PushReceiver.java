/*
 * Handles one pushed message in three steps. It posts the message as a notification, stores 1
 * under the unread-message preference key, and sends an in-process broadcast. Only receivers
 * registered with LocalBroadcastManager for that action hear the broadcast.
 */
package com.quanenia.qidian.coach.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.android.pushservice.PushManager;
import com.quanenia.qidian.coach.manager.NotifyManager;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

/**
 * Receives a pushed message: shows it as a notification, marks an unread message, and tells the
 * open MainActivity to show its badge.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id gives 0; title and content may be null.
        int id = intent.getIntExtra(PushManager.EXTRA_ID, 0);
        String title = intent.getStringExtra(PushManager.EXTRA_TITLE);
        String content = intent.getStringExtra(PushManager.EXTRA_CONTENT);
        NotifyManager.showMessage(context, id, title, content);
        // The flag is written before the broadcast, so a listener that reads the preference on
        // receipt already sees 1.
        SharedPreferenceUtil.setSharedIntData(context, "sp_user_message", 1);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("com.example.broadcasttest.LOCAL_BROADCAST"));
    }
}
