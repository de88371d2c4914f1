/*
 * Drives the month calendar reached from 课程管理 and checks the month grid's layout rules. The
 * calendar's ViewPager pages are indexed around 1000, which holds the current month, with 1001 the
 * next month and 999 the one before. cell() reads a page's GridView and waits until every cell is
 * laid out. storeDay() first puts a day on the stub server through the app's RequestManager, so
 * the calendar has a marked day to find. monthGridRows() builds grids directly from
 * CalendarPagerAdapter, with no activity.
 */
package com.quanenia.qidian.coach;

import static com.quanenia.qidian.coach.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.quanenia.qidian.coach.activity.ClassManageActivity;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.view.CalendarPagerAdapter;
import com.quanenia.qidian.coach.view.Lunar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The month calendar from 课程管理, and the month grid's rules. */
public class CalendarTest extends AppTest {

    static ViewPager pager(Activity calendar) {
        // The pager is the first child of the calendar container view.
        return (ViewPager) ((ViewGroup) calendar.findViewById(R.id.appointment_car_calendar)).getChildAt(0);
    }

    /** The laid-out cell of the given page, once the page shows all its cells. */
    static View cell(Activity calendar, int page, int index) {
        final GridView grid = ((CalendarPagerAdapter) pager(calendar).getAdapter()).getItem(page);
        // Children are counted against the adapter's count, so a partly laid-out grid is never
        // indexed.
        assertTrue(waitUntil(() -> grid.getChildCount() == grid.getAdapter().getCount()));
        return grid.getChildAt(index);
    }

    static TextView number(View cell) {
        return (TextView) cell.findViewById(R.id.griditem_calendar_tv_number);
    }

    static String header(LocalDate d) {
        return d.getYear() + "年" + d.getMonthValue() + "月";
    }

    /** Leading cells of the month's grid (Sunday first). */
    static int lead(LocalDate d) {
        // getDayOfWeek() runs from Monday=1 to Sunday=7, so % 7 gives Sunday 0 leading cells and
        // Saturday 6; 2026-08-01, a Saturday, gives 6.
        return d.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
    }

    /** Stores a day's (empty) arrangement through the app's own request. */
    static void storeDay(LocalDate day, String json) {
        // A one-element array lets the anonymous callback set the flag. It becomes true only when
        // the reply's msg is 0 (optInt gives -1 when msg is absent). onError leaves it false, so
        // the wait below fails.
        final boolean[] done = {false};
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).UpdateClassManage(day.toString(), json,
                new RequestCallBack<JSONObject>() {
                    public void onResult(JSONObject o) { done[0] = o.optInt("msg", -1) == 0; }
                    public void onError() { }
                    public void onReLogin() { }
                });
        assertTrue(waitUntil(() -> done[0]));
    }

    @Test
    public void monthGridMarksAndOpensDays() {
        Activity main = AppDriver.loginToMain();
        LocalDate today = LocalDate.now();
        // The 15th of next month is stored so the swipe below has a marked day; the 14th stays
        // unmarked.
        LocalDate next = today.plusMonths(1).withDayOfMonth(15);
        storeDay(next, "{\"data\":[]}");
        main.findViewById(R.id.class_manage).performClick();
        final Activity cal = AppDriver.followNext(main);
        final TextView yearMonth = (TextView) cal.findViewById(R.id.main_YYMM_Tv);
        assertEquals(header(today), yearMonth.getText().toString());

        // This month: 5 or 6 rows, today red with its lunar name, a neighbour month's day grey.
        int lead = lead(today);
        // The grid has five rows unless lead plus the month's days exceed 35: lead 6 with 31 days
        // needs 37 cells, so 42.
        int cells = lead + today.lengthOfMonth() > 35 ? 42 : 35;
        // Day d sits at index lead + d - 1; with lead 6, the 15th is cell 20.
        View todayCell = cell(cal, 1000, lead + today.getDayOfMonth() - 1);
        assertEquals(cells, ((GridView) todayCell.getParent()).getChildCount());
        assertEquals(String.valueOf(today.getDayOfMonth()), number(todayCell).getText().toString());
        assertEquals(Color.parseColor("#FF5252"), number(todayCell).getCurrentTextColor());
        Lunar lunar = new Lunar();
        lunar.init(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        assertEquals(lunar.getFestivalName(),
                ((TextView) todayCell.findViewById(R.id.griditem_calendar_tv_content)).getText().toString());
        // With leading cells, cell 0 belongs to the month before. With none, the last of 35 cells
        // always falls in the next month, as at most 31 are this month's.
        View neighbour = cell(cal, 1000, lead > 0 ? 0 : cells - 1);
        assertEquals(Color.parseColor("#888888"), number(neighbour).getCurrentTextColor());

        // Swipe to next month: its class days (from the server) get the circle.
        pager(cal).setCurrentItem(1001);
        assertTrue(waitUntil(() -> header(next).equals(yearMonth.getText().toString())));
        final int nextLead = lead(next);
        // Index nextLead + 14 is the stored 15th; the wait covers the server's reply arriving
        // before the circle is drawn.
        assertTrue(waitUntil(() -> cell(cal, 1001, nextLead + 14).getBackground() instanceof GradientDrawable));
        assertFalse(cell(cal, 1001, nextLead + 13).getBackground() instanceof GradientDrawable);

        // The month before: a past day is refused.
        pager(cal).setCurrentItem(999);
        assertTrue(waitUntil(() -> header(today.minusMonths(1)).equals(yearMonth.getText().toString())));
        // Cell 7 is in the second row, so for a lead of 0 to 6 it is day 8 down to day 2 of last
        // month, always a past day.
        cell(cal, 999, 7).performClick();
        assertEquals("不能选择早于今天的日期", ShadowToast.getTextOfLatestToast());
        // A refused day starts no activity.
        assertNull(shadowOf(cal).getNextStartedActivity());

        // 今天 comes back; today opens its class arrangement.
        cal.findViewById(R.id.calender_today).performClick();
        assertTrue(waitUntil(() -> header(today).equals(yearMonth.getText().toString())));
        // 今天 returns the pager to 1000, the current month's page.
        assertEquals(1000, pager(cal).getCurrentItem());
        cell(cal, 1000, lead + today.getDayOfMonth() - 1).performClick();
        Intent open = shadowOf(cal).getNextStartedActivity();
        assertEquals(ClassManageActivity.class.getName(), open.getComponent().getClassName());
        // The extras are plain numbers as strings, with no zero padding.
        assertEquals("" + today.getYear(), open.getStringExtra("year"));
        assertEquals("" + today.getMonthValue(), open.getStringExtra("month"));
        assertEquals("" + today.getDayOfMonth(), open.getStringExtra("day"));
    }

    private static String[] days(int year, int month, int page) {
        // The adapter gets the year and month and a null fourth argument; page 1000 shows that
        // month, and other pages are offset from it.
        CalendarPagerAdapter adapter = new CalendarPagerAdapter(RuntimeEnvironment.getApplication(), year, month, null);
        // instantiateItem builds a page's grid without an activity, and getView binds each cell
        // with no view to recycle.
        GridView grid = (GridView) adapter.instantiateItem(new FrameLayout(RuntimeEnvironment.getApplication()), page);
        String[] days = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < days.length; i++) {
            days[i] = number(grid.getAdapter().getView(i, null, grid)).getText().toString();
        }
        return days;
    }

    @Test
    public void monthGridRows() {
        // 2026-08 starts on a Saturday: 6 + 31 days need six rows, Jul 26 .. Sep 5.
        String[] aug = days(2026, 8, 1000);
        assertEquals(42, aug.length);
        assertEquals("26", aug[0]);
        assertEquals("1", aug[6]);
        assertEquals("5", aug[41]);
        // Five pages on is 2027-01 (Friday, 5 + 31): six rows from Dec 27.
        String[] jan = days(2026, 8, 1005);
        // Page 1005 is five months after page 1000's 2026-08.
        assertEquals(42, jan.length);
        assertEquals("27", jan[0]);
        assertEquals("1", jan[5]);
        // Leap 2028-02 starts on a Tuesday: 2 + 29 fit five rows, Jan 30 .. Mar 4.
        String[] feb = days(2028, 2, 1000);
        assertEquals(35, feb.length);
        // Feb 2028 leads with Jan 30 and 31, so index 1 is the 31st and the 29th lands at 2 + 29 -
        // 1 = 30.
        assertEquals("31", feb[1]);
        assertEquals("29", feb[30]);
        assertEquals("1", feb[31]);
        // A month starting on Sunday has no leading days (2026-03: 0 + 31).
        String[] mar = days(2026, 3, 1000);
        assertEquals(35, mar.length);
        assertEquals("1", mar[0]);
    }
}
