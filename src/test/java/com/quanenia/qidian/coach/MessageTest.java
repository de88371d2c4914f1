/*
 * Drives the messages screen and the push handling from start to finish through AppDriver. The
 * first test opens the list from the main screen and checks the first page of ten rows. It marks
 * rows read by tapping them and pages forward until the footer appears. It then reloads twice:
 * once with the server out of reach, which keeps the rows, and once with a real pull, which brings
 * page one back with the read marks the server now holds. The second test broadcasts push intents
 * and checks the notification and the unread badge on MainActivity, both while it is in front and
 * after it returns from the background.
 */
package com.quanenia.qidian.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.quanenia.qidian.coach.activity.LoginActivity;
import com.quanenia.qidian.coach.activity.MainActivity;
import com.quanenia.qidian.coach.activity.MessageActivity;
import com.quanenia.qidian.coach.util.TimeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

/** The paged message list and pushed messages. */
public class MessageTest extends AppTest {

    /**
     * Returns -1 while no adapter is set, so waits on a count stay false until the list is bound.
     */
    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /**
     * Null when that position is not laid out, for example when it is scrolled off screen; callers
     * wait for the row before reading it.
     */
    private static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Throws if the row is not laid out, so it is only called after a wait has seen the row.
     */
    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    /** What the user's pull does: the layout shows the spinner and tells its listener. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The listener is read by reflection because SwipeRefreshLayout has no public getter for
        // it. Turning the spinner on first copies what a real gesture shows, so the test can later
        // check that the screen turned it off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void messagesPageRefreshAndMarkRead() throws Exception {
        Activity main = AppDriver.loginToMain();
        main.findViewById(R.id.message_iv_read).performClick();
        Activity messages = AppDriver.followNext(main);
        final RecyclerView rv = messages.findViewById(R.id.message_list);
        // Page one holds ten messages. The row check makes sure position 0 is laid out before its
        // texts are read.
        assertTrue(AppDriver.waitUntil(() -> count(rv) == 10 && row(rv, 0) != null));
        // Newest first, each with its time described relative to now.
        assertEquals("天气提醒", text(rv, 0, R.id.item_message_title));
        assertEquals("明日有雨，请注意行车安全。", text(rv, 0, R.id.item_message_content));
        // The expected times go through the same TimeUtil call the app uses, so the check holds
        // whatever the current clock says. The pattern has no zone, so it parses in the default
        // time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        assertEquals(TimeUtil.getDescriptionTimeFromTimestamp(format.parse("2026-12-15T07:50:00").getTime()),
                text(rv, 0, R.id.item_message_time));
        assertEquals(TimeUtil.getDescriptionTimeFromTimestamp(format.parse("2026-12-14T18:30:00").getTime()),
                text(rv, 1, R.id.item_message_time));
        // Not selected means unread.
        assertFalse(row(rv, 0).isSelected());

        // Tapping an unread message marks it read.
        row(rv, 0).performClick();
        assertTrue(AppDriver.waitUntil(() -> row(rv, 0).isSelected()));

        // The end of page 1 loads page 2; the end of the last page shows the footer.
        rv.scrollToPosition(9);
        assertTrue(AppDriver.waitUntil(() -> count(rv) == 13));
        rv.scrollToPosition(12);
        assertTrue(AppDriver.waitUntil(() -> count(rv) == 14));
        rv.scrollToPosition(13);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(rv).contains("没有更多数据了")));
        assertEquals("欢迎使用教练端。", text(rv, 12, R.id.item_message_content));

        // A pull whose reload fails keeps the rows shown, and a tap still marks its row read.
        RecyclerView.Adapter before = rv.getAdapter();
        rv.scrollToPosition(0);
        SwipeRefreshLayout swipe = messages.findViewById(R.id.swipeLayout);
        // With the server out of reach, the reload ends in the network-error toast and the earlier
        // adapter and rows stay. The tap on row 2 below then shows that marking a message read
        // still works on the kept list.
        AppDriver.withoutServer(() -> {
            ((MessageActivity) messages).onRefresh();
            assertTrue(AppDriver.waitUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast())));
        });
        row(rv, 2).performClick();
        assertTrue(AppDriver.waitUntil(() -> row(rv, 2).isSelected()));

        // Pull to refresh starts again from page 1, as the server now has it.
        pull(swipe);
        assertTrue(AppDriver.waitUntil(() -> rv.getAdapter() != before && count(rv) == 10 && row(rv, 2) != null));
        assertFalse(swipe.isRefreshing());
        assertTrue(row(rv, 0).isSelected());
        assertFalse(row(rv, 1).isSelected());
        assertTrue(row(rv, 2).isSelected());
        assertFalse(AppDriver.visibleTexts(rv).contains("没有更多数据了"));
    }

    /**
     * Broadcasts a push message with an id, a title and a content, limited to the app's own
     * package. The settle afterwards lets the handling run before the caller checks anything.
     */
    private static void push(Context context, int id) {
        Intent intent = new Intent(PushManager.ACTION_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushManager.EXTRA_ID, id).putExtra(PushManager.EXTRA_TITLE, "新消息")
                .putExtra(PushManager.EXTRA_CONTENT, "学员预约了练习");
        context.sendBroadcast(intent);
        AppDriver.settle();
    }

    @Test
    public void pushedMessageNotifiesAndShowsBadge() {
        Activity login = AppDriver.launch(LoginActivity.class, AppDriver.launcherIntent());
        AppDriver.typeLogin(login, AppDriver.PHONE, AppDriver.PASSWORD);
        // The controller is kept so that the main screen can be paused, stopped, restarted and
        // resumed later in the test.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        View badge = main.findViewById(R.id.message_have);
        // The badge starts hidden right after login.
        assertEquals(View.GONE, badge.getVisibility());

        // Shown: the notification (opening the messages) and the badge at once.
        push(main, 7);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push id becomes the notification id, so the notification is looked up by 7.
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("新消息", notification.tickerText.toString());
        assertEquals(MessageActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Opening the messages clears it.
        main.findViewById(R.id.message_iv_read).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        AppDriver.followNext(main);

        // In the background: the badge shows when the screen comes back.
        controller.pause().stop();
        push(main, 8);
        controller.restart().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
