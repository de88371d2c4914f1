/*
 * Checks the today-classes screen: the students of the chosen time range, their sign-in and
 * sign-out button, the popup that switches range, and that the sign states survive reopening the
 * screen. TODAY is stored as today's arrangement before the screen is launched from the home
 * screen's intent. pick opens the range popup and clicks an item. button and background read a
 * row's check button and the drawable resource it was built from. A separate test binds
 * TodayClassListAdapter directly to check recycled rows.
 */
package com.quanenia.qidian.coach;

import static com.quanenia.qidian.coach.AppDriver.waitUntil;
import static com.quanenia.qidian.coach.ClassManageTest.row;
import static com.quanenia.qidian.coach.ClassManageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quanenia.qidian.coach.activity.TodayClassActivity;
import com.quanenia.qidian.coach.adapter.TodayClassListAdapter;
import com.quanenia.qidian.coach.model.stuSignList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDrawable;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Today's classes from 今日课程, with sign-in and sign-out stored. */
public class TodayClassTest extends AppTest {

    /**
     * Written with single quotes and turned into JSON by the replace. It holds three ranges with
     * two, two and one students, and the second student of the second range has isSelected 0.
     */
    private static final String TODAY = ("{'data':[{'rowId':1,'vehicleCode':'V001','licensePlate':'粤B12345',"
            + "'workTimeList':[{'workTimeId':1,'beginTime':'08:00','endTime':'10:00','subject':30,'classKind':1,"
            + "'stuList':[{'stuCode':'S009','isSelected':1},{'stuCode':'S010','isSelected':1}]},"
            + "{'workTimeId':2,'beginTime':'10:00','endTime':'12:00','subject':20,'classKind':1,"
            + "'stuList':[{'stuCode':'S001','isSelected':1},{'stuCode':'S002','isSelected':0}]},"
            + "{'workTimeId':4,'beginTime':'14:00','endTime':'16:00','subject':30,'classKind':1,"
            + "'stuList':[{'stuCode':'S011','isSelected':1}]}]}]}")
            .replace('\'', '"');

    private static TextView button(RecyclerView list, int position) {
        return (TextView) row(list, position).findViewById(R.id.item_today_class_check);
    }

    /** Opens the time list and picks the given range; returns the popup's list. */
    private static ListView pick(Activity tc, int range) {
        PopupWindow popup;
        do {  // a tap while the popup shows closes it
            tc.findViewById(R.id.time_list).performClick();
            // The tap is repeated until the latest popup is showing, so a popup left open by an
            // earlier pick is closed and opened again.
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        } while (!popup.isShowing());
        ListView ranges = (ListView) popup.getContentView();
        // The row view is built from the adapter so the click carries a real row. Position and id
        // are both the range index.
        ranges.performItemClick(ranges.getAdapter().getView(range, null, ranges), range, range);
        return ranges;
    }

    private static int background(View view) {
        // The shadow records which drawable resource the background was created from, so
        // backgrounds are compared by resource id.
        return ((ShadowDrawable) Shadow.extract(view.getBackground())).getCreatedFromResId();
    }

    /** A row bound again for another student (as rows are recycled) shows that student's button. */
    @Test
    public void reboundRowShowsItsNewStudent() {
        List<stuSignList> students = new ArrayList<>();
        // The first student is subject 20 with isSign 0. The other two are subject 30 with isSign
        // 2 and 1, and the last is expected to offer 签退.
        for (String s : new String[] {"{'subject':20,'isSign':0}", "{'subject':30,'isSign':2}", "{'subject':30,'isSign':1}"}) {
            stuSignList student = new stuSignList();
            student.parse(s.replace('\'', '"'));
            students.add(student);
        }
        // One range under key t, which the second argument selects.
        TodayClassListAdapter adapter = new TodayClassListAdapter(Collections.singletonMap("t", students), "t");
        // A bare FrameLayout is enough as the parent for inflating the row.
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        // Rebinding the same holder to position 1 must undo what position 0 set. The button,
        // hidden for a subject-20 student, must show again.
        adapter.onBindViewHolder(row, 1);
        View check = row.getView(R.id.item_today_class_check);
        assertEquals(View.VISIBLE, check.getVisibility());
        assertEquals(R.drawable.btn_gray_qiandao, background(check));
        // From the grey look of position 1, position 2 must return to the active background and be
        // enabled.
        adapter.onBindViewHolder(row, 2);
        assertEquals("签退", ((TextView) check).getText().toString());
        assertEquals(R.drawable.bg_button, background(check));
        assertTrue(check.isEnabled());
    }

    @Test
    public void signInAndOutForTodaysClasses() {
        Activity main = AppDriver.loginToMain();
        LocalDate today = LocalDate.now();
        // Stored before the screen opens, so the screen finds today's arrangement.
        CalendarTest.storeDay(today, TODAY);
        main.findViewById(R.id.today_class).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Launched from the kept intent instead of being followed, so the same intent can open the
        // screen again at the end.
        Activity tc = AppDriver.launch(TodayClassActivity.class, open);
        // The date shows month and day without leading zeros.
        assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(),
                text(tc, R.id.today_class_time));

        // The first range's students, each to sign in.
        final RecyclerView list = (RecyclerView) tc.findViewById(R.id.today_class_rvlist);
        // The first range is shown on opening, with its two students.
        assertTrue(waitUntil(() -> list.getChildCount() == 2));
        assertEquals("08:00-10:00", text(tc, R.id.time_list));
        assertEquals("吴刚", text(row(list, 0), R.id.item_today_class_name));
        assertEquals("粤B12345", text(row(list, 0), R.id.item_today_class_carId));
        assertEquals("郑雪", text(row(list, 1), R.id.item_today_class_name));
        assertEquals("签到", button(list, 0).getText().toString());

        // 签到, then 签退: signed out, greyed and disabled.
        button(list, 0).performClick();
        // Each tap's change lands asynchronously, so the new label is polled for.
        assertTrue(waitUntil(() -> "签退".equals(button(list, 0).getText().toString())));
        assertTrue(button(list, 0).isSelected());
        button(list, 0).performClick();
        assertTrue(waitUntil(() -> "已签退".equals(button(list, 0).getText().toString())));
        // Once signed out, the button is disabled and grey, so a further tap does nothing.
        assertFalse(button(list, 0).isEnabled());
        assertEquals(R.drawable.btn_gray_qiandao, background(button(list, 0)));

        // The popup: each range with its count; the second range lists its (科目二) student, no button.
        ListView ranges = pick(tc, 1);
        ListAdapter adapter = ranges.getAdapter();
        String[] labels = {"08:00-10:00", "10:00-12:00", "14:00-16:00"};
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < 3; i++) {
            View r = adapter.getView(i, null, ranges);
            assertEquals(labels[i], text(r, R.id.item_time_popup_time));
            // Only students with isSelected 1 are counted: the second range lists two students but
            // shows 1人.
            assertEquals(i == 0 ? "2人" : "1人", text(r, R.id.item_time_popup_number));
        }
        assertEquals("10:00-12:00", text(tc, R.id.time_list));
        assertTrue(waitUntil(() -> list.getChildCount() == 1 && "李明".equals(text(row(list, 0), R.id.item_today_class_name))));
        // A subject-20 (科目二) student gets no button: it is INVISIBLE.
        assertEquals(View.INVISIBLE, button(list, 0).getVisibility());

        // A picked range signs its own student in and out.
        pick(tc, 2);
        assertTrue(waitUntil(() -> "孙伟".equals(text(row(list, 0), R.id.item_today_class_name))));
        button(list, 0).performClick();
        assertTrue(waitUntil(() -> "签退".equals(button(list, 0).getText().toString())));
        button(list, 0).performClick();
        assertTrue(waitUntil(() -> "已签退".equals(button(list, 0).getText().toString())));

        // Stored: opened again, the first range keeps the sign-out.
        tc = AppDriver.launch(TodayClassActivity.class, open);
        final RecyclerView again = (RecyclerView) tc.findViewById(R.id.today_class_rvlist);
        assertTrue(waitUntil(() -> again.getChildCount() == 2));
        assertEquals("已签退", button(again, 0).getText().toString());
        assertFalse(button(again, 0).isEnabled());
        assertEquals("签到", button(again, 1).getText().toString());
        // The third range keeps its sign-out as well.
        pick(tc, 2);
        assertTrue(waitUntil(() -> "已签退".equals(button(again, 0).getText().toString())));
    }
}
