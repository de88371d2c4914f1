/*
 * Drives the student-management screen from the home screen: the expandable list of subject groups
 * with their counts, a student's two-item dialog (call or view details), the detail screen, and
 * the search box by phone and by name. Both tests reach the screen through openFromHome. Rows are
 * clicked by flat position through clickFlat, so the positions count group headers and expanded
 * children together. choose works on whichever dialog was shown last, so each row click must come
 * right before it. The second test edits one student in the seed data and restarts the server
 * before opening the screen.
 */
package com.quanenia.qidian.coach;

import static com.quanenia.qidian.coach.AppDriver.visibleTexts;
import static com.quanenia.qidian.coach.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.quanenia.qidian.coach.activity.StudentDeatilActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** 学员管理 — the students grouped by subject, their dialog and detail, and the search. */
public class StudentManageTest extends AppTest {

    @Test
    public void groupsExpandOpenTheStudentAndSearch() {
        final Activity screen = openFromHome();
        final ExpandableListView list = screen.findViewById(R.id.expendlist);
        // Each group row shows its title, its count and the unit, so five groups give fifteen
        // texts in this order.
        assertEquals(Arrays.asList("待受理", "2", "人", "科目一", "2", "人", "科目二", "4", "人", "科目三", "3", "人",
                "科目四", "1", "人"), visibleTexts(list));

        // Flat position 2 is the third group header. Expanding it adds its four students to the
        // five headers, hence nine children.
        clickFlat(list, 2);
        assertTrue(waitUntil(() -> list.isGroupExpanded(2) && list.getChildCount() == 9));
        List<String> texts = visibleTexts(list);
        // Texts 0 to 8 come from the first three headers. The expanded group's four rows, two
        // texts each, fill 9 to 16.
        assertEquals(Arrays.asList("刘洋", "13900000005", "杨丽", "13900000006", "黄磊", "13900000007", "周敏",
                "13900000008"), texts.subList(9, 17));

        // Headers sit at flat 0, 1 and 2 and the children follow from 3, so flat 4 is the second
        // child, whose phone the call intent must carry.
        clickFlat(list, 4);
        choose(0);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000006", call.getDataString());

        // The same row is clicked again, this time to reach the detail screen, so a fresh dialog
        // is needed for choose.
        clickFlat(list, 4);
        choose(1);
        Activity detail = AppDriver.followNext(screen);
        assertTrue(detail instanceof StudentDeatilActivity);
        assertEquals(Arrays.asList("学员信息", "姓名", "杨丽", "手机号码", "13900000006", "邮箱", "无", "学员编号", "S006",
                "身份证号", "440301199506060066", "车型", "C2", "状态", "科目二", "课时", "8"),
                visibleTexts(detail.findViewById(android.R.id.content)));
        // The sex view's selected state is checked here, and the opposite state for the searched
        // student below, so both cases are covered.
        assertTrue(detail.findViewById(R.id.student_detail_sex).isSelected());

        // The search icon: matches by phone; the groups give way to the results.
        final RecyclerView results = screen.findViewById(R.id.student_manage_search_result);
        EditText content = screen.findViewById(R.id.student_manage_search_content);
        // A phone prefix: only the three students whose numbers continue past it match, so the
        // results hold three rows.
        content.setText("1390000001");
        screen.findViewById(R.id.student_manage_search).performClick();
        assertTrue(waitUntil(() -> results.getChildCount() == 3));
        // While results are shown, the group list is hidden.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(Arrays.asList("郑雪", "13900000010", "孙伟", "13900000011", "马琳", "13900000012"),
                visibleTexts(results));

        // The middle result is bound to the second match, and its click opens the same dialog as a
        // group row.
        results.getChildAt(1).performClick();
        choose(1);
        detail = AppDriver.followNext(screen);
        assertEquals(Arrays.asList("学员信息", "姓名", "孙伟", "手机号码", "13900000011", "邮箱", "sunwei@example.com",
                "学员编号", "S011", "身份证号", "440301200011110111", "车型", "C1", "状态", "科目三", "课时", "14"),
                visibleTexts(detail.findViewById(android.R.id.content)));
        assertFalse(detail.findViewById(R.id.student_detail_sex).isSelected());

        // The keyboard's search action: matches by name.
        content.setText("杨");
        // Fires the search through the keyboard action instead of the icon.
        content.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitUntil(() -> results.getChildCount() == 1));
        assertEquals(Arrays.asList("杨丽", "13900000006"), visibleTexts(results));
        results.getChildAt(0).performClick();
        choose(0);
        assertEquals("tel:13900000006", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    /** Subject types 0/10/20/30/40 make the groups; 马琳 moved to type 50 is in none, and 科目四 is left empty. */
    @Test
    public void studentOfAnotherSubjectTypeIsInNoGroup() throws Exception {
        JSONObject seed = new JSONObject(seed());
        // Index 11 is asserted to be the student who gets moved, so a reordered seed fails here
        // rather than in a confusing later assertion.
        JSONObject student = seed.getJSONArray("students").getJSONObject(11);
        assertEquals("马琳", student.getString("userName"));
        student.put("subjectType", 50);
        // The server must be restarted with the edited seed before the screen opens, because the
        // groups are loaded when it opens.
        restartServer(seed.toString());

        Activity screen = openFromHome();
        final ExpandableListView list = screen.findViewById(R.id.expendlist);
        assertEquals(Arrays.asList("待受理", "2", "人", "科目一", "2", "人", "科目二", "4", "人", "科目三", "3", "人",
                "科目四", "0", "人"), visibleTexts(list));
        // No group is expanded, so flat 4 is the last header. With no children it stays closed and
        // the list keeps its five rows.
        clickFlat(list, 4);
        AppDriver.settle();
        assertFalse(list.isGroupExpanded(4));
        assertEquals(5, list.getChildCount());
    }

    /**
     * Logs in, taps the home screen's student entry, and waits until all five group headers are
     * laid out, which the callers' flat positions rely on.
     */
    private static Activity openFromHome() {
        Activity main = AppDriver.loginToMain();
        main.findViewById(R.id.student_manage).performClick();
        Activity screen = AppDriver.followNext(main);
        final ExpandableListView list = screen.findViewById(R.id.expendlist);
        assertTrue(waitUntil(() -> list.getChildCount() == 5));
        return screen;
    }

    private static void clickFlat(ExpandableListView list, int flatPosition) {
        // getChildAt counts only laid-out rows, so the flat position is shifted by the first
        // visible one. For example, flat 4 with nothing scrolled off is child 4.
        View row = list.getChildAt(flatPosition - list.getFirstVisiblePosition());
        list.performItemClick(row, flatPosition, list.getItemIdAtPosition(flatPosition));
    }

    /** Picks an item of the 提示 dialog (拨打电话 / 查看学员信息). */
    private static void choose(int which) {
        // Takes the most recent dialog, so it must follow the click that opened it. Both item
        // labels are checked before picking by index.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView items = dialog.getListView();
        assertEquals("拨打电话", items.getAdapter().getItem(0).toString());
        assertEquals("查看学员信息", items.getAdapter().getItem(1).toString());
        // Clicks by position and id with no row view. settle then lets the started call or
        // activity run before the caller looks for it.
        items.performItemClick(null, which, which);
        AppDriver.settle();
    }
}
