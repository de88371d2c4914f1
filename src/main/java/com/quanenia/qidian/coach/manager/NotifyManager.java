/*
 * Posts and removes status-bar notifications that open MessageActivity when tapped. showMessage
 * builds each notification under an id the caller chooses, and the cancel methods remove
 * notifications by that id through the system NotificationManager.
 */
package com.quanenia.qidian.coach.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.activity.MessageActivity;
import com.quanenia.qidian.coach.util.EmptyUtil;

import java.util.List;

public class NotifyManager {
	public static List<Integer> mIds;

	/**
	 * The id is also the PendingIntent request code, so each id gets its own intent, and
	 * FLAG_UPDATE_CURRENT refreshes an intent already made for the same id; an empty title falls
	 * back to the app name.
	 */
	public static void showMessage(Context context, int id, String title,
			String content) {
		if (EmptyUtil.isEmpty(title)) {
			title = context.getResources().getString(R.string.app_name);
		}
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification mNotification = new Notification(
				R.mipmap.app_ic, title, System.currentTimeMillis());
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		mNotification.defaults |= Notification.DEFAULT_VIBRATE;
		mNotification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		mNotification.extras.putCharSequence(Notification.EXTRA_TEXT, content);
		Intent intent = new Intent(context, MessageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mNotification.contentIntent = PendingIntent.getActivity(context, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotificationManager.notify(id, mNotification);
	}

	/**
	 * Cancels every id in mIds and then empties the list, so calling it again does nothing.
	 */
	public static void cancel(Context context) {
		if (!EmptyUtil.isEmpty(mIds)) {
			for (int id : mIds) {
				cancel(context, id);
			}
			mIds.clear();
		}
	}

	public static void cancel(Context context, int id) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(id);
	}
}
