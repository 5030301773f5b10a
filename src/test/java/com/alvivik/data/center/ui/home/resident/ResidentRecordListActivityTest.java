/*
 * Tests for the submitted-record list, which loads ten records per page. The @Before builds the
 * activity and waits for the first page, so each test starts with ten of the twelve records shown.
 * The tests cover the sort toggle, the filter panel by dates and supplier, load-more and
 * pull-to-refresh, and opening a row's detail. The static helpers rows, row and rowText turn
 * adapter positions into record indexes and are also used by the saved-list test.
 */
package com.alvivik.data.center.ui.home.resident;

import android.app.Dialog;
import android.view.View;

import com.alvivik.baselib.util.DateUtil;
import com.alvivik.data.center.AppTestBase;
import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.home.resident.detail.ResidentRecordDetailActivity;
import com.google.gson.JsonObject;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 查询记录：张三在 沈海高速改扩建工程 中看到 12 条已提交的记录（2024-05-01 至 05-12，每页 10 条）
 */
public class ResidentRecordListActivityTest extends AppTestBase {

    private ResidentRecordListActivity activity;
    private SuperRecyclerView list;

    @Before
    public void openList() {
        signIn("zhangsan", "zhang123");
        chooseProject(0);
        activity = Robolectric.buildActivity(ResidentRecordListActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 10);
    }

    @Test
    public void newestFirstAndSortToggleReverses() {
        // Newest first is the default order, and the row text includes its label prefix.
        assertEquals("巡查时间：2024-05-12 11:17", rowText(list, 0, R.id.tv_patrol_time));
        assertEquals("东方建材驻点", rowText(list, 0, R.id.tv_company));
        // Each click of the sort layout flips the order, and the list reloads before the first row
        // changes.
        activity.findViewById(R.id.rel_sort_layout).performClick();
        waitFor(() -> rowText(list, 0, R.id.tv_patrol_time).equals("巡查时间：2024-05-01 08:00"));
        activity.findViewById(R.id.rel_sort_layout).performClick();
        waitFor(() -> rowText(list, 0, R.id.tv_patrol_time).equals("巡查时间：2024-05-12 11:17"));
    }

    @Test
    public void filterNarrowsByDatesAndSupplier() {
        // A record posted straight to the server with the current time gives the date filter
        // exactly one match.
        submitToday("今天的记录");
        activity.findViewById(R.id.base_image_right).performClick();
        // 日期选择框默认选中今天，直接点完成
        activity.formStart.findViewById(R.id.lin_content_layout).performClick();
        // Finishing each date picker without moving it takes today's date for that end of the
        // range.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        activity.formEnd.findViewById(R.id.lin_content_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        String today = DateUtil.getDateStringGiven(new Date(), "yyyy-MM-dd");
        assertEquals(today, activity.formStart.getEditText());
        // tvSure applies the panel's conditions and reloads the list.
        activity.tvSure.performClick();
        waitFor(() -> rows(list) == 1);
        assertTrue(rowText(list, 0, R.id.tv_patrol_time).contains(today));

        activity.findViewById(R.id.base_image_right).performClick();
        // Reset clears the date range, so the supplier condition is the only filter.
        activity.tvReset.performClick();
        activity.optionSelectCompany.findViewById(R.id.lin_content_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // 供应商列表与第一页同时请求，各自到达
        waitFor(() -> wheel(picker).getMaxValue() >= 1);
        // Index 1 is the second supplier, which the field then shows by name.
        wheel(picker).setValue(1);
        picker.findViewById(R.id.tv_option_finish).performClick();
        assertEquals("宏达材料驻点", activity.optionSelectCompany.getEditText());
        activity.tvSure.performClick();
        // Four submitted records are expected for that supplier.
        waitFor(() -> rows(list) == 4);
    }

    @Test
    public void loadMoreAndPullToRefreshPage() {
        // onLoadMore is called directly to fetch the second page, which adds the last two of the
        // twelve records.
        activity.onLoadMore();
        waitFor(() -> rows(list) == 12);
        // In the default newest-first order, the last of the twelve rows holds the oldest record.
        assertEquals("巡查时间：2024-05-01 08:00", rowText(list, 11, R.id.tv_patrol_time));
        // Starting a refresh reloads only the first page, so the count falls back to ten.
        list.setRefreshing(true);
        waitFor(() -> rows(list) == 10);
    }

    @Test
    public void submittedRowOpensDetail() {
        row(list, 0).performClick();
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResidentRecordDetailActivity.class.getName(), next.getComponent().getClassName());
        // The newest row carries id "12" under the RECORD_ID key.
        assertEquals("12", next.getStringExtra(ResidentRecordListActivity.RECORD_ID));
    }

    private void submitToday(String content) {
        JsonObject record = new JsonObject();
        record.addProperty("projectId", "1");
        record.addProperty("supperId", "11");
        record.addProperty("submitter", "张三");
        record.addProperty("content", content);
        record.addProperty("recordTime", DateUtil.getDateStringGiven(new Date(), "yyyy-MM-dd HH:mm"));
        // State "1" makes the posted record a submitted one, so it appears in this list and not in
        // the saved list.
        record.addProperty("state", "1");
        post("app/stationing/addStationingData", record, token());
    }

    /** 列表中的记录数（去掉刷新头、加载尾部和无数据页） */
    static int rows(SuperRecyclerView list) {
        // Subtracting 2 removes the refresh header and the load-more footer from the adapter
        // count.
        int count = list.getAdapter().getItemCount() - 2;
        // One remaining item may be the empty-state page, which has no tv_patrol_time view. For an
        // empty list the count is 3 - 2 = 1, no time view is found, and 0 is returned.
        return count == 1 && row(list, 0).findViewById(R.id.tv_patrol_time) == null ? 0 : count;
    }

    /** 第 index 条记录的行（先滚到它并排版） */
    static View row(SuperRecyclerView list, int index) {
        // Position 0 of the adapter is the refresh header, so record index 0 is at position 1.
        return at(list, index + 1);
    }

    static String rowText(SuperRecyclerView list, int index, int id) {
        return text(row(list, index), id);
    }
}
