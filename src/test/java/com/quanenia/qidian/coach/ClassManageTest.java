/*
 * Walks a coach through a day's class arrangement. The test opens a future day from the calendar,
 * sets students, subject, student type and slot state for each vehicle's slots, sends the list,
 * then reopens the day to see what the stub server kept. The helpers wait for RecyclerView rows to
 * be bound before touching them, and reach a slot through the vehicle list and then that vehicle's
 * inner slot list. Dialogs are reached through ShadowDialog.getLatestDialog(). A second test
 * stores a day directly with CalendarTest.storeDay and launches the screen from an intent, to
 * check how stored slots are shown.
 */
package com.quanenia.qidian.coach;

import static com.quanenia.qidian.coach.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quanenia.qidian.coach.activity.CalenderActivity;
import com.quanenia.qidian.coach.activity.ClassManageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** A future day's class arrangement, edited slot by slot and stored. */
public class ClassManageTest extends AppTest {

    /** The laid-out row of a RecyclerView. */
    static View row(final RecyclerView rv, final int position) {
        // findViewHolderForAdapterPosition returns null until the row is bound and laid out, so
        // the wait comes first; rows far down the list need scrollToPosition before this.
        assertTrue(waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A vehicle's time slot row on the class arrangement screen. */
    static View slot(Activity cm, int vehicle, int slot) {
        View car = row((RecyclerView) cm.findViewById(R.id.class_manage_list), vehicle);
        // Slots are rows of a RecyclerView nested inside each vehicle's row, so both lookups wait.
        return row((RecyclerView) car.findViewById(R.id.item_class_manage_list), slot);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the trigger and then the given choice of the dialog it opens. */
    static Dialog choose(View trigger, int choice) {
        trigger.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be the one the trigger just opened and must still be showing, and
        // the chosen entry must close it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(choice).performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    /** Opens the slot's student list and taps the given rows; returns the dialog, still open. */
    static Dialog pickStudents(View slot, int... rows) {
        // A slot with students shows the inner_lin panel and one without shows noStudent;
        // whichever is visible opens the list.
        slot.findViewById(shown(slot, R.id.item_class_manage_inner_lin)
                ? R.id.item_class_manage_inner_lin : R.id.item_class_manage_inner_noStudent).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.dialog_student_list_rv);
        for (int r : rows) {
            row(list, r).performClick();
        }
        // The dialog stays open, so the caller chooses between OK and 取消.
        return dialog;
    }

    static Activity openDay(Activity cal, int lead, LocalDate day) {
        // The cell is taken from page 1001, so only days of next month can be opened here; the
        // 10th is at lead + 9.
        CalendarTest.cell(cal, 1001, lead + day.getDayOfMonth() - 1).performClick();
        Activity cm = AppDriver.followNext(cal);
        // The screen shows the date unpadded, e.g. 2026-8-10.
        assertEquals(day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth(),
                text(cm, R.id.class_manage_time));
        return cm;
    }

    @Test
    public void arrangeStoreAndReopenADay() {
        Activity main = AppDriver.loginToMain();
        main.findViewById(R.id.class_manage).performClick();
        // The controller is kept so the calendar can be paused and resumed after each send, before
        // its marks are checked again.
        ActivityController<CalenderActivity> calendar =
                Robolectric.buildActivity(CalenderActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        final Activity cal = calendar.get();
        // The 10th of next month is always after today, so the calendar never refuses it.
        final LocalDate day = LocalDate.now().plusMonths(1).withDayOfMonth(10);
        CalendarTest.pager(cal).setCurrentItem(1001);
        assertTrue(waitUntil(() -> CalendarTest.header(day).equals(text(cal, R.id.main_YYMM_Tv))));
        final int lead = CalendarTest.lead(day);
        Activity cm = openDay(cal, lead, day);

        // Each vehicle with its open work times (12:00-14:00 is closed), no students yet.
        View car1 = row((RecyclerView) cm.findViewById(R.id.class_manage_list), 1);
        // car1 is row 1, the second vehicle. The slot checks below use vehicle 0, whose three rows
        // are its open work times.
        assertEquals("粤B67890", text(car1, R.id.item_class_manage_carId));
        String[] times = {"08:00-10:00", "10:00-12:00", "14:00-16:00"};
        for (int i = 0; i < 3; i++) {
            View s = slot(cm, 0, i);
            assertEquals(times[i], text(s, R.id.item_class_manage_Inner_time));
            assertEquals("科目二", text(s, R.id.item_class_manage_inner_type));
            assertEquals("初学者", text(s, R.id.item_class_manage_inner_student_type));
            assertTrue(shown(s, R.id.item_class_manage_inner_noStudent));
        }
        assertEquals(3, ((RecyclerView) car1.findViewById(R.id.item_class_manage_list)).getAdapter().getItemCount());

        // The first slot: the 科目二 students (all but subject type 30), at most 4 chosen.
        View s0 = slot(cm, 0, 0);
        // Rows 0 to 3 fill the limit of four.
        Dialog students = pickStudents(s0, 0, 1, 2, 3);
        RecyclerView list = (RecyclerView) students.findViewById(R.id.dialog_student_list_rv);
        assertEquals("李明", text(row(list, 0), R.id.item_dialog_name));
        assertEquals(9, list.getAdapter().getItemCount());
        // The list has 9 rows, more than are laid out at once, so it is scrolled before rows 7 and
        // 8 are read.
        list.scrollToPosition(8);
        assertEquals("马琳", text(row(list, 8), R.id.item_dialog_name));
        assertEquals("周敏", text(row(list, 7), R.id.item_dialog_name));
        View fifth = row(list, 4);
        // A fifth tap, once four are chosen, shows the limit toast and leaves the row unselected.
        fifth.performClick();
        assertEquals("已经达到选择上限！", ShadowToast.getTextOfLatestToast());
        assertFalse(fifth.isSelected());
        students.findViewById(R.id.dialog_student_list_ok).performClick();
        assertTrue(shown(s0, R.id.item_class_manage_inner_lin));
        assertEquals("4", text(s0, R.id.item_class_manage_Inner_number));

        // The count follows the subject; the student type label.
        choose(s0.findViewById(R.id.item_class_manage_inner_type), R.id.dialog_test_type_three);
        // After the switch to 科目三 the slot shows noStudent, because none of the four chosen
        // students fit that subject. Switching back to 科目二 shows the 4 again, so the choice is not
        // lost on a subject change.
        assertEquals("科目三", text(s0, R.id.item_class_manage_inner_type));
        assertTrue(shown(s0, R.id.item_class_manage_inner_noStudent));
        choose(s0.findViewById(R.id.item_class_manage_inner_type), R.id.dialog_test_type_two);
        assertEquals("4", text(s0, R.id.item_class_manage_Inner_number));
        choose(s0.findViewById(R.id.item_class_manage_inner_student_type), R.id.dialog_student_type_test);
        assertEquals("临考练习", text(s0, R.id.item_class_manage_inner_student_type));

        // 取消 leaves the second slot as it was.
        View s1 = slot(cm, 0, 1);
        // 取消 drops the two taps, so the slot still has no students.
        pickStudents(s1, 0, 1).findViewById(R.id.dialog_student_list_cancel).performClick();
        assertTrue(shown(s1, R.id.item_class_manage_inner_noStudent));

        // The third slot's state: each choice shows its own panel.
        View s2 = slot(cm, 0, 2);
        // Each pair is a dialog choice and the one panel it must leave visible. The loop ends on
        // close, which is the state sent for this slot.
        int[][] states = {{R.id.dialog_time_rest, R.id.item_class_manage_inner_rest},
                {R.id.dialog_time_leave, R.id.item_class_manage_inner_qingjia},
                {R.id.dialog_time_test, R.id.item_class_manage_inner_test},
                {R.id.dialog_time_open, R.id.item_class_manage_inner_noStudent},
                {R.id.dialog_time_close, R.id.item_class_manage_inner_closelin}};
        for (int[] state : states) {
            choose(s2.findViewById(R.id.item_class_manage_Inner_time), state[0]);
            assertPanel(s2, state[1]);
        }

        send(cm);

        // Back on the calendar the day is marked; opening it again shows what was stored.
        calendar.pause().resume();
        // After the pause and resume the 10th (lead + 9) must carry the circle; the wait covers
        // the server's reply.
        assertTrue(waitUntil(() -> CalendarTest.cell(cal, 1001, lead + 9).getBackground() instanceof GradientDrawable));
        cm = openDay(cal, lead, day);
        s0 = slot(cm, 0, 0);
        assertEquals("科目二", text(s0, R.id.item_class_manage_inner_type));
        assertEquals("临考练习", text(s0, R.id.item_class_manage_inner_student_type));
        assertEquals("4", text(s0, R.id.item_class_manage_Inner_number));
        assertTrue(shown(slot(cm, 0, 1), R.id.item_class_manage_inner_noStudent));
        assertPanel(slot(cm, 0, 2), R.id.item_class_manage_inner_closelin);

        // All the fitting students are offered again, the stored ones ticked; sent again, unchanged.
        assertOffered(slot(cm, 0, 0), 9, 4);
        // The first vehicle's first slot offers all 9 again, with its 4 stored students ticked.
        // The second vehicle's first slot, never edited, offers 9 with none ticked.
        assertOffered(slot(cm, 1, 0), 9, 0);
        // Sending a reopened day without edits must keep the same arrangement, which is checked
        // after reopening.
        send(cm);
        calendar.pause().resume();
        cm = openDay(cal, lead, day);
        assertEquals("临考练习", text(slot(cm, 0, 0), R.id.item_class_manage_inner_student_type));
        assertOffered(slot(cm, 0, 0), 9, 4);
        assertTrue(shown(slot(cm, 0, 2), R.id.item_class_manage_inner_closelin));
    }

    /** A stored day shows each slot's own state, and counts its students by the slot's subject. */
    @Test
    public void storedSlotsShowTheirStateAndSubjectCount() {
        AppDriver.loginToMain();
        LocalDate day = LocalDate.now().plusDays(3);
        // Single quotes keep the JSON readable and are swapped for double quotes before sending.
        // Work time 1 has subject 0 and three chosen students. Work time 2 has subject 30,
        // classKind 2 and one student. Work time 4 has subject 20, classKind 5 and none.
        CalendarTest.storeDay(day, ("{'data':[{'rowId':1,'vehicleCode':'V001','licensePlate':'粤B12345','workTimeList':["
                + "{'workTimeId':1,'subject':0,'classKind':1,'stuList':[{'stuCode':'S001','isSelected':1},"
                + "{'stuCode':'S003','isSelected':1},{'stuCode':'S009','isSelected':1}]},"
                + "{'workTimeId':2,'subject':30,'classKind':2,'stuList':[{'stuCode':'S001','isSelected':1}]},"
                + "{'workTimeId':4,'subject':20,'classKind':5,'stuList':[]}]}]}").replace('\'', '"'));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassManageActivity.class)
                .putExtra("year", "" + day.getYear()).putExtra("month", "" + day.getMonthValue())
                .putExtra("day", "" + day.getDayOfMonth());
        // The intent carries the same year, month and day extras the calendar sends.
        Activity cm = AppDriver.launch(ClassManageActivity.class, intent);

        // Subject 0 is 科目二: its two chosen 科目二 students, not the 科目三 one.
        View s0 = slot(cm, 0, 0);
        assertPanel(s0, R.id.item_class_manage_inner_lin);
        // Three students were stored but only two fit 科目二, so the count is 2.
        assertEquals("2", text(s0, R.id.item_class_manage_Inner_number));
        // A rested 科目三 slot; opened, its one chosen 科目二 student does not count.
        View s1 = slot(cm, 0, 1);
        // classKind 2 shows the rest panel.
        assertPanel(s1, R.id.item_class_manage_inner_rest);
        // Once opened the slot shows noStudent: its one stored student fits 科目二, not the slot's
        // 科目三.
        choose(s1.findViewById(R.id.item_class_manage_Inner_time), R.id.dialog_time_open);
        assertPanel(s1, R.id.item_class_manage_inner_noStudent);
        // classKind 5 shows the closed panel.
        assertPanel(slot(cm, 0, 2), R.id.item_class_manage_inner_closelin);
    }

    /** Of the slot's six panels, only the given one shows. */
    private static void assertPanel(View slot, int shownPanel) {
        int[] panels = {R.id.item_class_manage_inner_lin, R.id.item_class_manage_inner_rest,
                R.id.item_class_manage_inner_qingjia, R.id.item_class_manage_inner_test,
                R.id.item_class_manage_inner_closelin, R.id.item_class_manage_inner_noStudent};
        for (int panel : panels) {
            // Each panel's visibility must match whether it is the expected one, so two visible
            // panels fail as surely as none.
            assertEquals(panel == shownPanel, shown(slot, panel));
        }
    }

    /** Send: confirm, stored, the screen closes. */
    private static void send(final Activity cm) {
        cm.findViewById(R.id.class_manage_send_img).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认提交学员表？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends when the screen finishes, after which the success toast must be the latest
        // one.
        assertTrue(waitUntil(() -> cm.isFinishing()));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** The slot's student list offers that many students, the first `ticked` of them chosen; 取消 closes it. */
    private static void assertOffered(View slot, int offered, int ticked) {
        // No rows are tapped; the list is only opened.
        Dialog students = pickStudents(slot);
        RecyclerView list = (RecyclerView) students.findViewById(R.id.dialog_student_list_rv);
        assertEquals(offered, list.getAdapter().getItemCount());
        for (int i = 0; i < offered; i++) {
            // Each row is scrolled to before it is read, because the list is longer than what is
            // laid out.
            list.scrollToPosition(i);
            // Ticked students are expected at the top, so rows at or after `ticked` must be
            // unselected.
            assertEquals(i < ticked, row(list, i).isSelected());
        }
        // 取消 closes the list without changing the slot.
        students.findViewById(R.id.dialog_student_list_cancel).performClick();
    }
}
