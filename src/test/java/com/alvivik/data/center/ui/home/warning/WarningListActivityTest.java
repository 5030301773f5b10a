/*
 * Robolectric tests drive WarningListActivity through its two WarnRecordFragment tabs against the
 * test server, whose store some tests edit directly, and wait on RecyclerView contents after each
 * paging, refresh, sort or filter action. Every test signs in and picks the first project first,
 * then opens the activity with or without the "record" flag, which switches it from the to-do tabs
 * to the query-record tabs. The static helpers open, tab, rows, row and rowText are shared by all
 * tests, and rows and row skip the adapter's extra header and footer items so that counts and
 * positions refer to warning orders only.
 */
package com.alvivik.data.center.ui.home.warning;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvivik.data.center.AppTestBase;
import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.home.warning.fragment.WarnRecordFragment;
import com.alvivik.data.center.ui.view.OptionLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 预警单列表：各角色的待办列表与查询记录（种子：项目 1 有 12 条待扭转、3 条已扭转）
 */
public class WarningListActivityTest extends AppTestBase {

    @Test
    public void qualityAdminTabsListPageRefreshAndCloseTip() {
        signIn("zhangsan", "zhang123");
        chooseProject(0);
        WarningListActivity activity = open(null);
        WarnRecordFragment wait = tab(activity, 0), done = tab(activity, 1);
        RecyclerView waitList = wait.getView().findViewById(R.id.recycler_warning_deal);
        // The first page holds 10 of the 12 seeded pending orders, while the banner reports the
        // full total from the server.
        waitFor(() -> rows(waitList) == 10);
        assertEquals("您有12条待扭转的预警", text(wait.getView(), R.id.text_warning_deal));
        assertEquals("预警时间: 2024-05-23 10:24:00", rowText(waitList, 0, R.id.text_warn_time));
        // Load more fetches the second page and appends the remaining 2 orders, for 12 rows.
        wait.onLoadMore();
        waitFor(() -> rows(waitList) == 12);
        ((com.superrecycleview.superlibrary.recycleview.SuperRecyclerView) waitList).setRefreshing(true);
        // The refresh started above replaces the list with page one again, so the count drops back
        // to 10 rather than staying at 12.
        waitFor(() -> rows(waitList) == 10);
        RecyclerView doneList = done.getView().findViewById(R.id.recycler_warning_deal);
        waitFor(() -> rows(doneList) == 3);
        assertEquals("您有3条已扭转的预警", text(done.getView(), R.id.text_warning_deal));
        // Closing the tip hides the whole pending-count banner, not just the close icon.
        wait.getView().findViewById(R.id.image_close_warn).performClick();
        assertEquals(View.GONE, wait.getView().findViewById(R.id.rel_warning_wait_deal).getVisibility());
    }

    @Test
    public void aFailedPageStopsTheSpinnerAndTheNextLoadMoreAsksForTheSamePage() {
        signIn("zhangsan", "zhang123");
        chooseProject(0);
        WarnRecordFragment wait = tab(open(null), 0);
        RecyclerView waitList = wait.getView().findViewById(R.id.recycler_warning_deal);
        waitFor(() -> rows(waitList) == 10);
        // 服务器拒绝（用户暂时不在项目中）：刷新头收起，加载更多退回偏移
        java.util.List<String> projects = server.store().userByUsername("zhangsan").projectIds;
        // Taking project 1 out of the user's list in the server store makes each request for it
        // fail until it is added back below.
        projects.remove("1");
        ((com.superrecycleview.superlibrary.recycleview.SuperRecyclerView) waitList).setRefreshing(true);
        // Adapter position 0 is the refresh header, and a height of 0 shows the spinner was
        // collapsed even though the refresh failed.
        waitFor(() -> at(waitList, 0).getLayoutParams().height == 0);
        // This page request fails too, and settle lets it complete before access is restored.
        wait.onLoadMore();
        settle();
        projects.add("1");
        // If the failed request had advanced the offset, this call would ask for a third page and
        // the list would stay at 10; reaching 12, which is 10 plus the 2 on page two, shows page
        // two was requested again.
        wait.onLoadMore();
        waitFor(() -> rows(waitList) == 12);
    }

    @Test
    public void recordTabsSortAndOpenReadOnlyDetail() {
        signIn("zhangsan", "zhang123");
        chooseProject(0);
        // The record flag puts the activity in query mode, which changes the title and turns the
        // tabs into all records and change records.
        WarningListActivity activity = open("record");
        assertEquals("查询记录", text(activity, R.id.base_text_title));
        WarnRecordFragment all = tab(activity, 0), changes = tab(activity, 1);
        RecyclerView allList = all.getView().findViewById(R.id.recycler_warning_deal);
        RecyclerView changeList = changes.getView().findViewById(R.id.recycler_warning_deal);
        // Both tabs load together: the first 10 of the 15 records, and the single change record.
        waitFor(() -> rows(allList) == 10 && rows(changeList) == 1);
        assertEquals("共15条预警记录", text(all.getView(), R.id.text_warning_deal));
        assertEquals("共1条变更记录", text(changes.getView(), R.id.text_warning_deal));
        assertEquals("预警单编号: YJ202405280015", rowText(allList, 0, R.id.text_warn_order));
        // The first click on the sort bar puts the earliest warning time first, and the second
        // click reverses the order.
        all.getView().findViewById(R.id.rel_sort_layout).performClick();
        waitFor(() -> rowText(allList, 0, R.id.text_warn_time).equals("预警时间: 2024-05-01 09:07:00"));
        all.getView().findViewById(R.id.rel_sort_layout).performClick();
        waitFor(() -> rowText(allList, 0, R.id.text_warn_time).equals("预警时间: 2024-05-28 13:45:00"));

        // A row opens its detail by intent, so the test builds WarnDealPersonActivity from the
        // captured intent instead of expecting it to start.
        row(allList, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("预警记录", next.getStringExtra("fragment"));
        WarnDealPersonActivity detail = Robolectric.buildActivity(WarnDealPersonActivity.class, next).setup().get();
        waitFor(() -> text(detail, R.id.text_warn_record).equals("预警单待审批"));
        assertEquals("预警记录详情", text(detail, R.id.base_text_title));
        assertEquals("5.2", text(detail, R.id.text_show_update));
        // In this record view the detail has no agree button at all, so findViewById returns null.
        assertNull(detail.findViewById(R.id.text_warn_agree));
    }

    @Test
    public void filterPopupNarrowsTheCurrentTab() {
        signIn("zhangsan", "zhang123");
        chooseProject(0);
        WarningListActivity activity = open("record");
        RecyclerView allList = tab(activity, 0).getView().findViewById(R.id.recycler_warning_deal);
        waitFor(() -> rows(allList) == 10);
        // The test keeps this popup content view and uses it again after the second click, so the
        // popup must reuse the same views.
        activity.findViewById(R.id.base_image_right).performClick();
        View pop = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.pop_option_check_pany).findViewById(R.id.lin_content_layout).performClick();
        // The option dialog may not exist right after the click, so the test waits until it and
        // its finish button are found.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_finish) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_finish).performClick();
        assertEquals("第一检测公司", ((OptionLayout) pop.findViewById(R.id.pop_option_check_pany)).getEditText());
        pop.findViewById(R.id.text_pop_sure).performClick();
        // Filtering by that company narrows the all-records tab from 10 rows to 8.
        waitFor(() -> rows(allList) == 8);

        activity.findViewById(R.id.base_image_right).performClick();
        // Reset clears the company choice, so the next search uses the date filter alone.
        pop.findViewById(R.id.text_pop_reset).performClick();
        assertEquals("", ((OptionLayout) pop.findViewById(R.id.pop_option_check_pany)).getEditText());
        pop.findViewById(R.id.option_tab_start_date).findViewById(R.id.lin_content_layout).performClick();
        // Confirming the date picker as shown sets a start date that excludes every seeded record,
        // leaving the empty page and a total of 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        pop.findViewById(R.id.text_pop_sure).performClick();
        waitFor(() -> rows(allList) == 0);
        assertEquals("共0条预警记录", text(activity, R.id.text_warning_deal));
    }

    /**
     * Adds the flag extra only when one is given, so open(null) starts the default to-do mode;
     * setup runs the activity through create, start and resume.
     */
    static WarningListActivity open(String flag) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WarningListActivity.class);
        if (flag != null) {
            intent.putExtra("flag", flag);
        }
        return Robolectric.buildActivity(WarningListActivity.class, intent).setup().get();
    }

    static WarnRecordFragment tab(WarningListActivity activity, int index) {
        // Counts only WarnRecordFragment instances, in fragment-manager order. The post-decrement
        // returns the match where index reaches zero: index 1 skips the first tab and returns the
        // second. Fewer tabs than asked for end in an AssertionError.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WarnRecordFragment && index-- == 0) {
                return (WarnRecordFragment) fragment;
            }
        }
        throw new AssertionError("no tab");
    }

    /** 列表中的预警单数（去掉刷新头、加载尾部和无数据页） */
    static int rows(RecyclerView list) {
        // For example, 12 orders give 14 adapter items and a count of 12. An empty list gives 3
        // items, and its single remaining item has no warning-time view, so it is the no-data page
        // and the result is 0.
        int count = list.getAdapter().getItemCount() - 2;
        return count == 1 && row(list, 0).findViewById(R.id.text_warn_time) == null ? 0 : count;
    }

    /** 第 index 条预警单的行（先滚到它并排版） */
    static View row(RecyclerView list, int index) {
        // Position 0 is the refresh header, so order 0 sits at adapter position 1.
        return at(list, index + 1);
    }

    static String rowText(RecyclerView list, int index, int id) {
        return text(row(list, index), id);
    }
}
