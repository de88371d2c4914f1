/*
 * Checks the work-time screen opened from a day's class arrangement: its five time rows with their
 * open state, toggling a row by a tap on the row or on its switch, and the result it returns on
 * leaving. A day is first stored through CalendarTest.storeDay, and the arrangement is opened for
 * it. The time screen's result is then delivered by hand to the arrangement, which must reload the
 * day with the slots now open. slotTimes reads the arrangement's first three slots, and strResult
 * reads the finished screen's answer.
 */
package com.quanenia.qidian.coach;

import static com.quanenia.qidian.coach.AppDriver.waitUntil;
import static com.quanenia.qidian.coach.ClassManageTest.row;
import static com.quanenia.qidian.coach.ClassManageTest.slot;
import static com.quanenia.qidian.coach.ClassManageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.quanenia.qidian.coach.activity.ClassManageActivity;
import com.quanenia.qidian.coach.activity.TimeManageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The coach's work times, switched from a sent day's class arrangement by its clock icon. */
public class TimeManageTest extends AppTest {

    /**
     * Reads the times of the first three slots of the arrangement's first car row.
     */
    private static String[] slotTimes(Activity cm) {
        String[] times = new String[3];
        for (int i = 0; i < 3; i++) {
            times[i] = text(slot(cm, 0, i), R.id.item_class_manage_Inner_time);
        }
        return times;
    }

    private static String strResult(Activity tm) {
        // In both cases below the screen finishes with RESULT_CANCELED. Whether anything changed
        // is told only by strResult inside the bundle2 extra.
        assertTrue(tm.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tm).getResultCode());
        return shadowOf(tm).getResultIntent().getBundleExtra("bundle2").getString("strResult");
    }

    @Test
    public void switchWorkTimesAndReloadTheDay() {
        AppDriver.loginToMain();
        // A day two days ahead, stored with one car whose slot with workTimeId 2 holds a
        // subject-30 class.
        LocalDate day = LocalDate.now().plusDays(2);
        CalendarTest.storeDay(day, "{\"data\":[{\"vehicleCode\":\"V001\",\"workTimeList\":[{\"workTimeId\":2,"
                + "\"subject\":30,\"classKind\":1,\"stuList\":[{\"stuCode\":\"S009\",\"isSelected\":1}]}]}]}");
        Intent open = new Intent().setClassName("com.quanenia.qidian.coach", ClassManageActivity.class.getName())
                .putExtra("year", "" + day.getYear()).putExtra("month", "" + day.getMonthValue())
                .putExtra("day", "" + day.getDayOfMonth());
        Activity cm = AppDriver.launch(ClassManageActivity.class, open);
        // Only the slots open at the start are listed. 12:00-14:00 and 16:00-18:00 are closed,
        // which openAtStart below repeats.
        assertEquals("08:00-10:00,10:00-12:00,14:00-16:00", String.join(",", slotTimes(cm)));
        assertEquals("科目三", text(slot(cm, 0, 1), R.id.item_class_manage_inner_type));

        // Looked at, nothing changed: Back says so.
        cm.findViewById(R.id.class_manage_time_img).performClick();
        Activity tm = AppDriver.followNext(cm);
        RecyclerView list = (RecyclerView) tm.findViewById(R.id.time_manage_list);
        String[] times = {"08:00-10:00", "10:00-12:00", "12:00-14:00", "14:00-16:00", "16:00-18:00"};
        // Rows 0, 1 and 3 are open and so are selected, matching the three slots of the
        // arrangement.
        boolean[] openAtStart = {true, true, false, true, false};
        for (int i = 0; i < times.length; i++) {
            assertEquals(times[i], text(row(list, i), R.id.item_time_manage_datetime));
            assertEquals(openAtStart[i], row(list, i).isSelected());
        }
        // Leaving by Back with nothing changed yields cancel.
        tm.onBackPressed();
        assertEquals("cancel", strResult(tm));

        // A tap on a row opens 12:00-14:00, one on the switch closes 08:00-10:00.
        cm.findViewById(R.id.class_manage_time_img).performClick();
        // The started intent is kept as the request, so the result can later be delivered under
        // it. The screen is launched from it by hand instead of through followNext.
        final Intent request = shadowOf(cm).getNextStartedActivity();
        tm = AppDriver.launch(TimeManageActivity.class, request);
        final RecyclerView rows = (RecyclerView) tm.findViewById(R.id.time_manage_list);
        row(rows, 2).performClick();
        // Each toggle is confirmed by a toast naming the new state. The toast is polled for
        // because it arrives asynchronously.
        assertTrue(waitUntil(() -> "开启".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(row(rows, 2).isSelected());
        row(rows, 0).findViewById(R.id.item_time_manage_open).performClick();
        assertTrue(waitUntil(() -> "关闭".equals(ShadowToast.getTextOfLatestToast())));
        // The switch's change shows on the row's selected state only later, so that is polled too.
        assertTrue(waitUntil(() -> !row(rows, 0).isSelected()));
        tm.findViewById(R.id.time_manage_iv_back).performClick();
        // Leaving through the back icon after changes yields ok.
        assertEquals("ok", strResult(tm));

        // The day, sent before, reloads with the slots the server now has open.
        final RecyclerView cars = (RecyclerView) cm.findViewById(R.id.class_manage_list);
        // The adapter is kept so that the reload can be detected by its replacement.
        final RecyclerView.Adapter before = cars.getAdapter();
        // Robolectric does not pass an activity result back by itself, so the result is handed to
        // the arrangement here.
        shadowOf(cm).receiveResult(request, shadowOf(tm).getResultCode(), shadowOf(tm).getResultIntent());
        assertTrue(waitUntil(() -> cars.getAdapter() != before));
        // With 08:00-10:00 closed and 12:00-14:00 opened, the first slot now starts at 10:00.
        assertEquals("10:00-12:00,12:00-14:00,14:00-16:00", String.join(",", slotTimes(cm)));
    }
}
