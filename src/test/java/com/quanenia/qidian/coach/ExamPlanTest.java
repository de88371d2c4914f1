/*
 * Checks 考试管理, the exam management screen: four subject tabs over a ViewPager of fragments, each
 * with a paged RecyclerView of exam plan cards. It also checks TestDetailActivity, where a plan's
 * students are chosen, reordered or flagged and sent. Helpers find a page's fragment by its
 * FragmentPagerAdapter tag, wait for its list to hold a given count, read a card's visible texts,
 * and open a card by launching the Intent it started. Sent requests are read back through
 * StudentDealTest.sent to check the comma-joined strings, and a pull to refresh must rebuild a
 * list with a new adapter.
 */
package com.quanenia.qidian.coach;

import static com.quanenia.qidian.coach.AppDriver.visibleTexts;
import static com.quanenia.qidian.coach.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quanenia.qidian.coach.activity.TestDetailActivity;
import com.quanenia.qidian.coach.adapter.TestManageAdapter;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.model.TestDetail;
import com.quanenia.qidian.coach.model.stuExamList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 考试管理 — the subject tabs, each subject's exam plans and a plan's students. */
public class ExamPlanTest extends AppTest {

    @Test
    public void tabsPagesAndChoosingStudents() throws Exception {
        FragmentActivity screen = openFromHome();
        // The indicator's first child holds one TextView per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.text_manage_indicator)).getChildAt(0);
        ViewPager pager = screen.findViewById(R.id.text_manage_pager);
        assertEquals(Arrays.asList("科目一", "科目二", "科目三", "科目四"), visibleTexts(tabs));
        assertChosen(tabs, 0);
        // The 科目一 page holds a single plan. The card's texts come in view order, labels included
        // with their trailing spaces.
        RecyclerView one = page(screen, 0, 1);
        assertEquals(Arrays.asList("科目一", "日期 ", "2026-12-22", "待锁定", "人数 ", "1", "人", "车型 ", "理论考场"),
                card(one, 0));

        // Tapping a tab turns the page; swiping does too.
        tabs.getChildAt(1).performClick();
        AppDriver.settle();
        assertEquals(1, pager.getCurrentItem());
        assertChosen(tabs, 1);
        final RecyclerView two = page(screen, 1, 10);
        assertEquals(Arrays.asList("科目二", "日期 ", "2026-12-02", "考试完成", "人数 ", "未选", "车型 ", "桑塔纳"),
                card(two, 0));
        // Reaching row 9 of the first 10 loads more and brings the count to 12. Reaching row 11
        // adds one final row at 12, the end-of-list message.
        two.scrollToPosition(9);
        assertTrue(waitUntil(() -> two.getAdapter().getItemCount() == 12));
        two.scrollToPosition(11);
        assertTrue(waitUntil(() -> two.getAdapter().getItemCount() == 13));
        assertEquals(Arrays.asList("没有更多数据了"), card(two, 12));
        // A refresh drops the loaded extra pages and starts again from the first 10.
        refresh(screen, 1, two);

        pager.setCurrentItem(2);
        AppDriver.settle();
        assertChosen(tabs, 2);
        assertEquals(Arrays.asList("科目三", "日期 ", "2026-12-24", "待审核", "人数 ", "2", "人", "车型 ", "桑塔纳"),
                card(page(screen, 2, 1), 0));
        pager.setCurrentItem(1);
        AppDriver.settle();
        assertChosen(tabs, 1);

        // Status 0 (待锁定): choose 黄磊 beside 刘洋, drag 刘洋 to the end, choose 周敏 and submit.
        assertEquals(Arrays.asList("科目二", "日期 ", "2026-12-28", "待锁定", "人数 ", "1", "人", "车型 ", "桑塔纳"),
                card(two, 6));
        // Card 6 is a plan at status 0 (待锁定) with three students, of which only the first is
        // chosen.
        Activity detail = openCard(screen, two, 6);
        assertEquals(Arrays.asList("2026-12-28", "科目二", "C1", "4人", "待锁定"), header(detail));
        RecyclerView students = students(detail, 3);
        assertEquals(Arrays.asList(true, false, false), StudentDealTest.chosen(students));
        // Taps go to the row's item_student_linear view, not to the row itself; row 1 here is 黄磊.
        students.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_student_linear).performClick();
        AppDriver.settle();
        assertEquals(Arrays.asList(true, true, false), StudentDealTest.chosen(students));
        // Dragging row 0 (刘洋) to the end gives 黄磊, 周敏, 刘洋, which puts 周敏 at row 1.
        StudentDealTest.drag(students, 0, 2);
        assertEquals(Arrays.asList("黄磊", "周敏", "刘洋"), StudentDealTest.names(students));
        students.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_student_linear).performClick();
        AppDriver.settle();
        assertEquals(Arrays.asList(true, true, true), StudentDealTest.chosen(students));
        submit(detail, "是否确认提交？");
        // Codes go out in list order, not in the order they were chosen: S007, S008, S005 follow
        // the dragged order.
        assertTrue(StudentDealTest.sent("saveExamStu").contains("&studentCodeStr=S007,S008,S005&"));

        // After the refresh the card's count reads 3, and the reopened plan shows all three
        // students chosen.
        refresh(screen, 1, two);
        assertEquals(Arrays.asList("科目二", "日期 ", "2026-12-28", "待锁定", "人数 ", "3", "人", "车型 ", "桑塔纳"),
                card(two, 6));
        assertEquals(Arrays.asList(true, true, true), StudentDealTest.chosen(students(openCard(screen, two, 6), 3)));
    }

    @Test
    public void registerFlagsAtStatus5AndReadOnlyFrom10() {
        FragmentActivity screen = openFromHome();
        ((ViewPager) screen.findViewById(R.id.text_manage_pager)).setCurrentItem(1);
        RecyclerView two = page(screen, 1, 10);

        // Status 5 (待审核): 黄磊's flag 2 is toggled to registered.
        assertEquals(Arrays.asList("待审核", "人数 ", "2"), card(two, 4).subList(3, 6));
        Activity detail = openCard(screen, two, 4);
        RecyclerView students = students(detail, 3);
        assertEquals(Arrays.asList(true, true, false), StudentDealTest.chosen(students));
        // At status 5 a tap marks the unchosen third row, and after submit the card's count rises
        // from 2 to 3.
        students.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_student_linear).performClick();
        AppDriver.settle();
        assertEquals(Arrays.asList(true, true, true), StudentDealTest.chosen(students));
        submit(detail, "是否确认提交约考信息？");
        refresh(screen, 1, two);
        assertEquals(Arrays.asList("待审核", "人数 ", "3"), card(two, 4).subList(3, 6));
        assertEquals(Arrays.asList(true, true, true), StudentDealTest.chosen(students(openCard(screen, two, 4), 3)));

        // Status 10 (待受理): no update icon, no check marks, and a tap changes nothing.
        detail = openCard(screen, two, 3);
        assertEquals("待受理", header(detail).get(4));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.student_exam_detail_update).getVisibility());
        students = students(detail, 2);
        View row = students.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.INVISIBLE, row.findViewById(R.id.item_student_check).getVisibility());
        row.findViewById(R.id.item_student_linear).performClick();
        AppDriver.settle();
        assertEquals(Arrays.asList(false, false), StudentDealTest.chosen(students));
    }

    /** A card bound again (as rows are recycled) for a plan with a count shows 人 again after 未选. */
    @Test
    public void reboundCardShowsItsCount() {
        // The two plans differ only in the isSelected of their one student: 0 for the first, 1 for
        // the second.
        List<TestDetail> plans = new ArrayList<>();
        for (int selected = 0; selected < 2; selected++) {
            TestDetail plan = new TestDetail();
            plan.parse("{\"openDate\":\"2026-12-28T08:30:00\",\"status\":0,\"stuExamList\":[{\"isSelected\":" + selected + "}]}");
            plans.add(plan);
        }
        TestManageAdapter adapter = new TestManageAdapter(RuntimeEnvironment.getApplication(), plans);
        BaseViewHolder card = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding the first plan hides the 人 label, as nothing is chosen. Binding the second into
        // the same holder must show a count of 1 and the label again, not keep the hidden state
        // from the first bind.
        adapter.onBindViewHolder(card, 0);
        assertEquals(View.INVISIBLE, card.getView(R.id.item_test_manage_people).getVisibility());
        adapter.onBindViewHolder(card, 1);
        assertEquals("1", ((TextView) card.getView(R.id.item_test_manage_number)).getText().toString());
        assertEquals(View.VISIBLE, card.getView(R.id.item_test_manage_people).getVisibility());
    }

    /** The strings the two submits send, built from the list in its order, joined by commas. */
    @Test
    public void submitStringsAreBuiltFromTheList() throws Exception {
        AppDriver.loginToMain();
        // Status 0 sends only the chosen codes: flags 1,1,0 give S007,S006.
        Activity detail = detail(0, list(new int[] {1, 1, 0}, new int[] {0, 0, 0}));
        submit(detail, "是否确认提交？");
        assertTrue(StudentDealTest.sent("saveExamStu").contains("&studentCodeStr=S007,S006&"));

        // Status 5 sends every code with a register flag for each: flags 0,1,2 are expected out as
        // 1,1,2 beside S007,S006,S005.
        detail = detail(5, list(new int[] {0, 0, 0}, new int[] {0, 1, 2}));
        submit(detail, "是否确认提交约考信息？");
        String sent = StudentDealTest.sent("updateExamStuRegister");
        // The sent text is passed as the assertion message, so it shows if the check fails.
        assertTrue(sent, sent.contains("&isRegisterStr=1,1,2&studentCodeStr=S007,S006,S005&"));
    }

    /** A page whose view is made again opens the plan of the row tapped; one whose first load failed refreshes. */
    @Test
    public void rebuiltAndFailedPagesStillWork() throws Exception {
        FragmentActivity screen = openFromHome();
        ViewPager pager = screen.findViewById(R.id.text_manage_pager);
        pager.setCurrentItem(1);
        page(screen, 1, 10);
        // The jump to page 3 and back is made without smooth scrolling. Page 1 is then waited for
        // again at 10 plans and scrolled until 12 are loaded.
        pager.setCurrentItem(3, false);
        page(screen, 3, 1);
        pager.setCurrentItem(1, false);
        RecyclerView two = page(screen, 1, 10);
        two.scrollToPosition(9);
        assertTrue(waitUntil(() -> two.getAdapter().getItemCount() == 12));
        // Index 2 of a card's texts is the plan's date, and the started Intent must carry it as
        // its date extra.
        String date = card(two, 10).get(2);
        two.findViewHolderForAdapterPosition(10).itemView.performClick();
        assertEquals(date, shadowOf(screen).getNextStartedActivity().getStringExtra("date"));

        // 科目三's first load finds no server; a pull, once it is back, loads it.
        AppDriver.withoutServer(() -> {
            pager.setCurrentItem(2);
            assertTrue(waitUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast())));
        });
        ((SwipeRefreshLayout.OnRefreshListener) fragment(screen, 2)).onRefresh();
        page(screen, 2, 1);
    }

    private static List<stuExamList> list(int[] selected, int[] register) throws Exception {
        // Each code also serves as the userName; selected[i] and register[i] give the isSelected
        // and isRegister flags of the student at index i.
        String[] codes = {"S007", "S006", "S005"};
        List<stuExamList> list = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            stuExamList s = new stuExamList();
            s.parse("{\"stuCode\":\"" + codes[i] + "\",\"userName\":\"" + codes[i] + "\",\"cardCode\":\"\","
                    + "\"signUpDate\":\"2026-12-15T09:00:00\",\"isSelected\":" + selected[i] + ",\"isRegister\":"
                    + register[i] + "}");
            list.add(s);
        }
        return list;
    }

    /** TestDetailActivity as TextManagerFragment opens it, for plan 12 (科目二) at the given status. */
    private static Activity detail(int status, List<stuExamList> students) {
        // The intent carries no student list, so the students are placed in DataManager before
        // launch. The extras carry the plan's own fields: date, time, status as result, number,
        // type 20, car type and rowId 12.
        DataManager.getInstance().setmExam(students);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestDetailActivity.class)
                .putExtra("date", "2027-01-15").putExtra("time", "08:30:00").putExtra("result", status)
                .putExtra("number", 4).putExtra("type", 20).putExtra("carType", "C1").putExtra("rowId", 12);
        return AppDriver.launch(TestDetailActivity.class, intent);
    }

    private static FragmentActivity openFromHome() {
        Activity main = AppDriver.loginToMain();
        main.findViewById(R.id.test_manage).performClick();
        return (FragmentActivity) AppDriver.followNext(main);
    }

    private static void assertChosen(ViewGroup tabs, int chosen) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // Only the chosen tab is selected and white; every other tab is grey.
            assertEquals(i == chosen, tab.isSelected());
            assertEquals(i == chosen ? Color.WHITE : Color.GRAY, tab.getCurrentTextColor());
        }
    }

    /** The list of the pager's page, once it shows the given number of plans. */
    private static RecyclerView page(FragmentActivity screen, int position, final int count) {
        final View[] list = new View[1];
        // Each poll looks the fragment up again, because it may not exist yet or may have no view.
        // The list is kept in a one-element array so the lambda can set it.
        assertTrue(waitUntil(() -> {
            Fragment f = fragment(screen, position);
            list[0] = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.test_manage_list);
            RecyclerView rv = (RecyclerView) list[0];
            // A matching count alone is not enough: rows must also be laid out before the caller
            // reads them.
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == count
                    && rv.getChildCount() > 0;
        }));
        return (RecyclerView) list[0];
    }

    /** Pull to refresh on the page: it reloads page 1 into a new list. */
    private static void refresh(FragmentActivity screen, int position, RecyclerView rv) {
        // The adapter from before the refresh is kept, since a refreshed page gets a new one.
        // Waiting for a different adapter with rows laid out shows the reload has finished.
        final RecyclerView.Adapter<?> before = rv.getAdapter();
        ((SwipeRefreshLayout.OnRefreshListener) fragment(screen, position)).onRefresh();
        assertTrue(waitUntil(() -> rv.getAdapter() != before && rv.getChildCount() > 0));
        // A reload always returns to the first 10 plans, whatever was loaded before.
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    private static Fragment fragment(FragmentActivity screen, int position) {
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>.
        return screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.text_manage_pager + ":" + position);
    }

    private static List<String> card(RecyclerView rv, int position) {
        // Scrolling first gets the row bound, and the wait covers the layout pass.
        rv.scrollToPosition(position);
        assertTrue(waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null));
        return visibleTexts(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private static Activity openCard(FragmentActivity screen, RecyclerView rv, int position) {
        card(rv, position);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Under Robolectric the click only records the started Intent, so it is launched here to
        // get the detail screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return AppDriver.launch(TestDetailActivity.class, next);
    }

    private static List<String> header(Activity detail) {
        // The order is date and time, subject, car type, count and status.
        int[] ids = {R.id.student_test_detail_datetime, R.id.student_test_detail_type, R.id.student_test_detail_carTYpe,
                R.id.student_test_detail_number, R.id.student_test_detail_result};
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) detail.findViewById(ids[i])).getText().toString();
        }
        return Arrays.asList(texts);
    }

    private static RecyclerView students(Activity detail, int count) {
        RecyclerView rv = detail.findViewById(R.id.student_test_detail_list);
        // The wait ends when the given number of student rows is laid out.
        assertTrue(waitUntil(() -> rv.getChildCount() == count));
        return rv;
    }

    /** Update -> the confirm dialog -> 确定 -> 修改成功, and the screen closes with RESULT_OK. */
    private static void submit(Activity detail, String question) {
        // Counting toasts first means an earlier 修改成功 cannot satisfy the wait below.
        int toasts = ShadowToast.shownToastCount();
        detail.findViewById(R.id.student_exam_detail_update).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(() -> ShadowToast.shownToastCount() > toasts));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The screen must be finishing, with RESULT_OK as its result.
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }
}
