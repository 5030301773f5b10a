/*
 * Tests the report query screen, whose ViewPager holds one list fragment per report status; page
 * finds a page by the fragment's STATUS argument. The @Before signs in, chooses the first project
 * and waits for the status "1" page to count its two reports, so each test starts with data
 * loaded. Tests sort, switch tabs, filter through a popup of option pickers and post
 * OnBackRefreshListEvent on EventBus to act as the return from the detail screen. They check each
 * page's count tip and rows.
 */
package com.alvivik.data.center.ui.home.followcareport;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.home.followcareport.detail.OnBackRefreshListEvent;
import com.alvivik.data.center.ui.home.followcareport.detail.ReportDetailActivity;
import com.alvivik.data.center.ui.view.OptionLayout;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 查询记录：三个页签、排序、筛选、打开详情、从详情返回刷新
 */
public class ReportQueryActivityTest extends ReportTestBase {
    private ReportQueryActivity activity;

    @Before
    public void open() {
        signIn("zhangsan", "zhang123");
        chooseProject(0);
        activity = Robolectric.buildActivity(ReportQueryActivity.class).setup().get();
        waitFor(() -> tip("1").equals("累计2条运输中的随车报告"));
    }

    @Test
    public void switchesTabsAndSorts() {
        assertEquals("运输报告编号：YSBG202405200001", rowText("1", 0, R.id.text_warn_time));
        assertEquals("出发地：宁波沥青供应站", rowText("1", 0, R.id.text_warn_bname));
        // Each tap on the sort control flips the order: the first puts 0002 first, the second
        // brings 0001 back.
        page("1").findViewById(R.id.rel_sort_layout).performClick();
        waitFor(() -> rowText("1", 0, R.id.text_warn_time).equals("运输报告编号：YSBG202405200002"));
        page("1").findViewById(R.id.rel_sort_layout).performClick();
        waitFor(() -> rowText("1", 0, R.id.text_warn_time).equals("运输报告编号：YSBG202405200001"));
        activity.findViewById(R.id.lin_tab_reject).performClick();
        // The reject tab is pager item 2, and its page has status "2".
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.message_view_pager)).getCurrentItem());
        waitFor(() -> tip("2").equals("累计1条运输拒收的随车报告"));
        assertEquals("运输报告编号：YSBG202405190001", rowText("2", 0, R.id.text_warn_time));
        activity.findViewById(R.id.lin_tab_list).performClick();
        waitFor(() -> tip("0").equals("累计1条运输完成的随车报告"));
    }

    @Test
    public void filtersTheCurrentTab() {
        // A report submitted today through the API adds a third in-transport report.
        JsonObject today = submitToday();
        page("1").findViewById(R.id.rel_sort_layout).performClick();
        activity.findViewById(R.id.base_image_right).performClick();
        // The popup's content view is kept and used again after the popup is reopened below.
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        choose(popup, R.id.option_start_place, 0, "宁波沥青供应站");
        choose(popup, R.id.option_car_code, 0, "浙B12345");
        choose(popup, R.id.option_tender, 0, "第一标段");
        choose(popup, R.id.option_bang, 0, "1号磅房");
        popup.findViewById(R.id.text_report_query).performClick();
        // 筛选保留页签的排序（从旧到新）
        waitFor(() -> tip("1").equals("累计2条运输中的随车报告") && rowText("1", 1, R.id.text_warn_time).endsWith(
                today.get("reportNum").getAsString()));
        // 从详情返回时，其他页签仍按自己的状态刷新
        EventBus.getDefault().post(new OnBackRefreshListEvent());
        // Page 1 counts 3, all in-transport reports, one more than the filtered result.
        waitFor(() -> tip("0").equals("累计1条运输完成的随车报告") && tip("1").equals("累计3条运输中的随车报告"));
        // 只按日期（今天）筛：只剩今天提交的
        activity.findViewById(R.id.base_image_right).performClick();
        popup.findViewById(R.id.text_report_reset).performClick();
        assertEquals("", ((OptionLayout) popup.findViewById(R.id.option_start_place)).getEditText());
        choose(popup, R.id.option_start_date, -1, null);
        choose(popup, R.id.option_end_date, -1, null);
        ((TextView) popup.findViewById(R.id.edit_input_code)).setText("YSBG");
        popup.findViewById(R.id.text_report_query).performClick();
        waitFor(() -> tip("1").equals("累计1条运输中的随车报告"));
        // 其他页签不受影响
        activity.findViewById(R.id.lin_tab_list).performClick();
        waitFor(() -> tip("0").equals("累计1条运输完成的随车报告"));
    }

    @Test
    public void anotherSupplierOrTenderDropsThePickedCarAndPoundHouse() {
        activity.findViewById(R.id.base_image_right).performClick();
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        choose(popup, R.id.option_start_place, 0, "宁波沥青供应站");
        choose(popup, R.id.option_car_code, 0, "浙B12345");
        choose(popup, R.id.option_tender, 0, "第一标段");
        choose(popup, R.id.option_bang, 0, "1号磅房");
        // After the new start place and tender, only report 0002 matches.
        choose(popup, R.id.option_start_place, 1, "舟山沥青储运库");
        choose(popup, R.id.option_tender, 1, "第二标段");
        assertEquals("", ((OptionLayout) popup.findViewById(R.id.option_car_code)).getEditText());
        popup.findViewById(R.id.text_report_query).performClick();
        waitFor(() -> tip("1").equals("累计1条运输中的随车报告"));
        assertEquals("运输报告编号：YSBG202405200002", rowText("1", 0, R.id.text_warn_time));
    }

    @Test
    public void opensTheDetailAndRefreshesOnReturn() {
        activity.findViewById(R.id.lin_tab_list).performClick();
        waitFor(() -> !rowText("0", 0, R.id.text_warn_time).isEmpty());
        // 切到页签时的刷新也要先回来，免得它的旧结果晚于返回后的刷新到达
        settle();
        row(list("0"), 1).performClick();
        assertEquals(ReportDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // 详情里的操作让一份报告完成，返回后列表刷新
        weigh("5", 3, "16");
        EventBus.getDefault().post(new OnBackRefreshListEvent());
        waitFor(() -> tip("0").equals("累计2条运输完成的随车报告") && tip("1").equals("累计1条运输中的随车报告"));
    }

    /** 经接口提交一份今天的报告（第一标段、1号磅房、浙B12345） */
    private JsonObject submitToday() {
        // Posts the report with state 1 and returns the body, so callers can read its reportNum.
        JsonObject body = new JsonObject();
        body.addProperty("state", 1);
        body.addProperty("projectid", "1");
        for (String[] pair : new String[][]{{"reportNum", "YSBG209901010001"}, {"produceTime", "2024-05-20 08:00"},
                {"plate", "浙B12345"}, {"companyid", "101"}, {"endid", "11"}, {"waagId", "1101"}, {"sample", "S"},
                {"asphalt_typeid", "1"}, {"asphalt_noid", "11"}, {"asphalt_standardid", "111"}}) {
            body.addProperty(pair[0], pair[1]);
        }
        post("app/carReport/addCarReport", body, token());
        return body;
    }

    /**
     * A null expected value skips the text check, as the date options use it.
     */
    private void choose(View popup, int id, int index, String expected) {
        open(popup.findViewById(id));
        pick(index);
        if (expected != null) {
            assertEquals(expected, ((OptionLayout) popup.findViewById(id)).getEditText());
        }
    }

    /** 状态为 status 的页签的页面 */
    private View page(String status) {
        // Runs idle, then returns the view of the fragment whose STATUS argument equals status; if
        // no page matches, the test fails with an AssertionError.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && status.equals(fragment.getArguments().getString("STATUS"))) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + status);
    }

    private RecyclerView list(String status) {
        return page(status).findViewById(R.id.recycler_warning_deal);
    }

    private String tip(String status) {
        return ((TextView) page(status).findViewById(R.id.text_warning_deal)).getText().toString();
    }

    private String rowText(String status, int index, int id) {
        // Result index 0 is row position 1; a missing row or label reads as empty, so waitFor
        // conditions can call this before the list loads.
        View row = row(list(status), index + 1);
        TextView text = row == null ? null : row.findViewById(id);
        return text == null ? "" : text.getText().toString();
    }
}
