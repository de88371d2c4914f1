/*
 * Walks the 学员受理 flow from the main screen: the paged list of plans, a plan's detail screen with
 * its student rows, and submitting the chosen students. The single test checks page sizes, the
 * footer and pull to refresh on the list. It then opens a locked plan and an open one. On the open
 * plan it toggles rows, reorders them with a drag through MyItemTouchCallBack, confirms the submit
 * dialog and reads the sent request back from the HttpManager log. Finally it returns the result
 * to the list and reopens the plan to see what the server kept.
 */
package com.quanenia.qidian.coach;

import static com.quanenia.qidian.coach.AppDriver.visibleTexts;
import static com.quanenia.qidian.coach.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quanenia.qidian.coach.activity.StudentDealActivity;
import com.quanenia.qidian.coach.activity.StudentDealDetailActivity;
import com.quanenia.qidian.coach.drag.ItemTouchHelperAdapter;
import com.quanenia.qidian.coach.drag.MyItemTouchCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

/** 学员受理 — the accept plans, a plan's students, and submitting the chosen ones. */
public class StudentDealTest extends AppTest {

    @Test
    public void plansPageOpenToggleDragAndSubmit() throws Exception {
        Activity main = AppDriver.loginToMain();
        main.findViewById(R.id.student_deal).performClick();
        final StudentDealActivity deal = (StudentDealActivity) AppDriver.followNext(main);
        final RecyclerView rv = deal.findViewById(R.id.student_deal_list);
        // Waits for bound rows, not just for an adapter, before counting items.
        assertTrue(waitUntil(() -> rv.getAdapter() != null && rv.getChildCount() > 0));
        assertEquals(10, rv.getAdapter().getItemCount());
        // visibleTexts lists a row's shown texts in order, labels included, so the labels with
        // their trailing spaces and the unit 人 are part of the expected list.
        assertEquals(Arrays.asList("日期 ", "2026-12-01", "状态 ", "已受理", "人数 ", "2", "人"), row(rv, 0));
        assertEquals(Arrays.asList("日期 ", "2026-12-20", "状态 ", "待提交", "人数 ", "1", "人"), row(rv, 4));

        // Load-more: page 2 brings the last two plans, then the not_loading footer closes the list.
        rv.scrollToPosition(9);
        assertTrue(waitUntil(() -> rv.getAdapter().getItemCount() == 12));
        rv.scrollToPosition(11);
        assertTrue(waitUntil(() -> rv.getAdapter().getItemCount() == 13));
        rv.scrollToPosition(12);
        assertTrue(waitUntil(() -> rv.findViewHolderForAdapterPosition(12) != null));
        // subList(1, 2) picks the date, which is the row's second shown text.
        assertEquals(Arrays.asList("2027-01-10"), row(rv, 11).subList(1, 2));
        assertEquals(Arrays.asList("没有更多数据了"), row(rv, 12));

        // Pull to refresh: page 1 again, without the footer.
        final RecyclerView.Adapter<?> paged = rv.getAdapter();
        // onRefresh is called directly; a new adapter with ten items means page one was loaded
        // again without the footer.
        deal.onRefresh();
        assertTrue(waitUntil(() -> rv.getAdapter() != paged && rv.getChildCount() > 0));
        assertEquals(10, rv.getAdapter().getItemCount());

        // A locked plan: status 20 reads 已受理, and there is nothing to submit.
        rv.scrollToPosition(0);
        // Plan 0 is locked, so its submit button is hidden. The header's number comes from the
        // detail screen and need not equal the list row's count.
        Activity locked = openRow(deal, rv, 0).second;
        assertEquals(Arrays.asList("2026-12-01", "3人", "已受理", "已锁定"), header(locked));
        assertEquals(View.INVISIBLE, locked.findViewById(R.id.student_deal_detail_update).getVisibility());

        // An open plan: 李明 is chosen; choose 王芳 too, drag 李明 to the end and choose 陈静.
        Pair opened = openRow(deal, rv, 4);
        Activity detail = opened.second;
        // The open plan's header shows 待审核 and 未锁定.
        assertEquals(Arrays.asList("2026-12-20", "4人", "待审核", "未锁定"), header(detail));
        final RecyclerView students = detail.findViewById(R.id.student_deal_detail_list);
        assertTrue(waitUntil(() -> students.getChildCount() == 3));
        assertEquals(Arrays.asList("李明", "王芳", "陈静"), names(students));
        // Only 李明 starts chosen, and a tap on a row's item_student_linear toggles it.
        assertEquals(Arrays.asList(true, false, false), chosen(students));
        students.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_student_linear).performClick();
        AppDriver.settle();
        assertEquals(Arrays.asList(true, true, false), chosen(students));
        // Dragging row 0 onto row 2 moves 李明 to the end and shifts the others up. The choice flags
        // move with their students, so 王芳 stays chosen at position 0.
        drag(students, 0, 2);
        assertEquals(Arrays.asList("王芳", "陈静", "李明"), names(students));
        students.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_student_linear).performClick();
        AppDriver.settle();
        assertEquals(Arrays.asList(true, true, true), chosen(students));

        detail.findViewById(R.id.student_deal_detail_update).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确认提交？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The codes are sent in the dragged order, 王芳, 陈静, 李明 as S002, S004, S001. The & that sent
        // appends lets the last parameter match as well.
        assertTrue(sent("saveAcceptStu").contains("&studentCodeStr=S002,S004,S001&"));

        // Back on the list: page 1 reloads; the row counts the plan's chosen students (now 3).
        final RecyclerView.Adapter<?> before = rv.getAdapter();
        // Delivering RESULT_OK to the list makes it reload page one, and row 4 then counts three.
        shadowOf(deal).receiveResult(opened.first, Activity.RESULT_OK, null);
        assertTrue(waitUntil(() -> rv.getAdapter() != before && rv.getChildCount() > 0));
        assertEquals(Arrays.asList("日期 ", "2026-12-20", "状态 ", "待提交", "人数 ", "3", "人"), row(rv, 4));
        // The reopened plan lists its students in their first order, not the dragged one, with all
        // three chosen.
        final RecyclerView again = openRow(deal, rv, 4).second.findViewById(R.id.student_deal_detail_list);
        assertTrue(waitUntil(() -> again.getChildCount() == 3));
        assertEquals(Arrays.asList("李明", "王芳", "陈静"), names(again));
        assertEquals(Arrays.asList(true, true, true), chosen(again));
    }

    /**
     * Holds the intent that started the detail screen, which is needed later to deliver its result
     * back to the list, together with the launched screen.
     */
    private static final class Pair {
        final Intent first;
        final Activity second;

        Pair(Intent first, Activity second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * Taps the row, checks that it asked for StudentDealDetailActivity, and launches that screen
     * from the same intent.
     */
    private static Pair openRow(Activity deal, final RecyclerView rv, final int position) {
        assertTrue(waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null));
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(deal).getNextStartedActivity();
        assertEquals(StudentDealDetailActivity.class.getName(), next.getComponent().getClassName());
        return new Pair(next, AppDriver.launch(StudentDealDetailActivity.class, next));
    }

    private static List<String> row(RecyclerView rv, int position) {
        return visibleTexts(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private static List<String> header(Activity detail) {
        return Arrays.asList(text(detail, R.id.student_deal_detail_datetime),
                text(detail, R.id.student_deal_detail_number), text(detail, R.id.student_deal_detail_result),
                text(detail, R.id.student_deal_detail_type));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A drag of the row at `from` onto the row at `to`, as ItemTouchHelper reports it. */
    static void drag(RecyclerView students, int from, int to) {
        // Calls the callback's onMove directly instead of making a touch gesture. Both rows must
        // be laid out, or findViewHolderForAdapterPosition returns null.
        new MyItemTouchCallBack((ItemTouchHelperAdapter) students.getAdapter()).onMove(students,
                students.findViewHolderForAdapterPosition(from), students.findViewHolderForAdapterPosition(to));
        AppDriver.settle();
    }

    static List<String> names(RecyclerView students) {
        String[] names = new String[students.getAdapter().getItemCount()];
        for (int i = 0; i < names.length; i++) {
            // The first shown text of each row is the student's name; every row must be laid out.
            names[i] = visibleTexts(students.findViewHolderForAdapterPosition(i).itemView).get(0);
        }
        return Arrays.asList(names);
    }

    /** Whether each student row is marked chosen (item_student rows, as the exam plans use too). */
    static List<Boolean> chosen(RecyclerView students) {
        Boolean[] chosen = new Boolean[students.getAdapter().getItemCount()];
        for (int i = 0; i < chosen.length; i++) {
            chosen[i] = students.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.item_student_linear).isSelected();
        }
        return Arrays.asList(chosen);
    }

    /** The last request the app sent to the path, as HttpManager logs it, decoded. */
    static String sent(String path) throws Exception {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HttpManager")) {
            // Keeps the last matching line. The space after the path stops it from matching a
            // longer path that starts the same way, such as saveAcceptStuList.
            if (item.msg.startsWith("POST ") && item.msg.contains("/" + path + " ")) {
                found = item.msg;
            }
        }
        // Fails with the path named when no request to it was logged.
        assertFalse("no request to " + path, found == null);
        // The line is URL-decoded so that encoded characters such as commas read plainly. The
        // added & closes the last parameter for contains checks.
        return URLDecoder.decode(found, "UTF-8") + "&";
    }
}
