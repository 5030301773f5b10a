/*
 * Tests for the warning detail screen in each role: assigning people and a deadline, taking an
 * assignment back, handling with a reason, solution and new value or a delete request, and
 * approving or refusing. A detail opens either from a list row through fromList or directly from a
 * WarnListBean holding only id and status through open. Handling goes through text_conver_other:
 * submit checks that a validation toast appears and the screen stays open, while sent presses the
 * button, waits for the screen to close and reads the warning back with detailOf. The static level
 * helpers and the LEVELS map, also used by SearchDealActivityTest, live here; each level's
 * controller is registered in level() before drill or back stops or restarts it.
 */
package com.alvivik.data.center.ui.home.warning;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvivik.data.center.AppTestBase;
import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.home.warning.bean.WarnListBean;
import com.alvivik.data.center.ui.home.warning.fragment.WarnRecordFragment;
import com.alvivik.data.center.util.ActivityListUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.alvivik.data.center.ui.home.warning.WarningListActivityTest.row;
import static com.alvivik.data.center.ui.home.warning.WarningListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 预警单详情：质量管理员扭转与重新选择、单位管理员处理、交通管理员审批
 */
public class WarnDealPersonActivityTest extends AppTestBase {

    /**
     * LEVELS and the activity list are static, so both are cleared before each test.
     */
    @Before
    public void noOpenPickerLevels() {
        ActivityListUtil.getInstence().cleanActivityList();
        LEVELS.clear();
    }

    @Test
    public void qualityAdminAssignsPeopleAndDeadline() {
        signIn("zhangsan", "zhang123");
        chooseProject(0);
        WarningListActivity list = WarningListActivityTest.open(null);
        // Tab 0, row 0 is the warning the quality admin can still assign.
        ActivityController<WarnDealPersonActivity> controller = fromList(list, 0, 0);
        WarnDealPersonActivity detail = controller.get();
        waitFor(() -> text(detail, R.id.text_warn_sample_id).equals("YJ202405230012"));
        assertEquals("沥青含量(%)\n检测值: 5.9\n阈值范围: 4.2 — 5.4", text(detail, R.id.text_warn_content));
        assertEquals("中路检测中心", text(detail, R.id.text_warn_check));
        // Without a deadline, submit stops at the deadline toast before checking people.
        detail.findViewById(R.id.text_conver_other).performClick();
        assertEquals("请选择预警截止日期", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.option_layout_date).findViewById(R.id.lin_content_layout).performClick();
        // Finishing the date picker without moving it takes its default date.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        detail.findViewById(R.id.text_conver_other).performClick();
        assertEquals("请选择预警处理人", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.image_add_person).performClick();
        // The detail is paused and stopped before the first picker level is built, as the system
        // would do.
        controller.pause().stop();
        // Four drills through the first row reach the people level.
        SearchDealActivity people = drill(drill(drill(drill(level(detail), 0), 0), 0), 0);
        assertEquals("李四", rowText(people, 0, R.id.text_option_item));
        assertEquals("13800000002", rowText(people, 0, R.id.text_deal_person_phone));
        row(list(people), 0).findViewById(R.id.lin_company_item).performClick();
        row(list(people), 1).findViewById(R.id.lin_company_item).performClick();
        // Confirming closes the picker level.
        people.findViewById(R.id.text_sure_warn).performClick();
        assertTrue(people.isFinishing());
        // The detail is brought back through restart, start and resume, and after that the tag
        // layout holds the two chosen people.
        controller.restart().start().resume();
        android.view.ViewGroup tags = detail.findViewById(R.id.flow_tag_layout);
        assertEquals("钱七", text(tags.getChildAt(1), R.id.text_item_name));
        // Tapping a tag removes that person, leaving one tag.
        tags.getChildAt(1).performClick();
        assertEquals(1, tags.getChildCount());

        JsonObject warning = sent(detail, "12");
        // Status "1" and a single assignee name show that the removed person was not sent.
        assertEquals("1", warning.get("status").getAsString());
        assertEquals("李四", warning.get("distributeDealUserNames").getAsString());
    }

    @Test
    public void qualityAdminTakesAnAssignmentBack() {
        WarnDealPersonActivity detail = assignedDetail();
        assertEquals("工程部", text(detail, R.id.text_warn_deal_man));
        // The right title text asks for confirmation before taking the assignment back.
        detail.findViewById(R.id.base_text_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_sure).performClick();
        waitFor(detail::isFinishing);
        // Taking it back returns warning 14 to status "0" on the server.
        assertEquals("0", detailOf("14").get("status").getAsString());
    }

    @Test
    public void takingBackAWarningAlreadyTakenBackShowsTheServerReason() {
        WarnDealPersonActivity detail = assignedDetail();
        // The server takes the warning back directly first, so the screen's own request fails.
        post("app/alarm/againReverseById/14", new JsonObject(), token());
        detail.findViewById(R.id.base_text_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_sure).performClick();
        waitFor(() -> "预警单状态已变更，请刷新后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The server's reason is shown as a toast and the screen stays open.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void unitAdminHandlesWithSolutionAndNewValue() {
        signIn("lisi", "lisi1234");
        chooseProject(0);
        // The list controller is kept so the list can be paused while the detail is open and
        // resumed after it.
        ActivityController<WarningListActivity> listController = Robolectric.buildActivity(WarningListActivity.class).setup();
        WarningListActivity list = listController.get();
        RecyclerView rows = list.findViewById(R.id.recycler_warning_deal);
        waitFor(() -> rows(rows) == 1);
        assertEquals("您有1条待处理的预警", text(list, R.id.text_warning_deal));
        row(rows, 0).performClick();
        // The list is paused so that resuming it later can be checked for a reload.
        listController.pause();
        WarnDealPersonActivity detail = Robolectric.buildActivity(WarnDealPersonActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> text(detail, R.id.text_original_data).equals("198"));
        assertEquals("李四", text(detail, R.id.text_submit_deal_man));
        // 再点已选中的“是”与“修改原始数据”，选择不变
        detail.findViewById(R.id.text_switch_yes).performClick();
        detail.findViewById(R.id.rel_update_data).performClick();
        // Validation runs in this order: reason, solution, then new value, and each step is
        // checked by submitting before its field is filled.
        submit(detail, "请输入预警原因说明");
        type(detail, R.id.edit_warn_reason, "出料温度偏高");
        submit(detail, "请输入预警解决情况说明");
        type(detail, R.id.edit_warn_explain, "降温后复检合格");
        submit(detail, "请输入修改数值");
        type(detail, R.id.edit_input_update_data, "180");
        JsonObject warning = sent(detail, "13");
        // Status "2" with modifyData "180" means the handling was sent with the new value.
        assertEquals("2", warning.get("status").getAsString());
        assertEquals("180", warning.get("modifyData").getAsString());
        assertEquals("李四", warning.get("dealUserName").getAsString());
        listController.resume();
        // On resume the list reloads and the handled warning is gone.
        waitFor(() -> rows(rows) == 0);
    }

    @Test
    public void deleteRequestIsSentAndShownInChangeRecords() {
        signIn("lisi", "lisi1234");
        chooseProject(0);
        WarnDealPersonActivity detail = open("13", "1", null);
        waitFor(() -> text(detail, R.id.text_original_data).equals("198"));
        type(detail, R.id.edit_warn_reason, "传感器故障");
        type(detail, R.id.edit_warn_explain, "数据作废");
        // Choosing the delete request sets dealType "0" in what is sent.
        detail.findViewById(R.id.rel_delete_data).performClick();
        assertEquals("0", sent(detail, "13").get("dealType").getAsString());
        // Opening with status "2" and the change-record tab name shows the change-record view with
        // its own title.
        WarnDealPersonActivity record = open("13", "2", "变更记录");
        waitFor(() -> text(record, R.id.text_show_update).equals("申请删除该条原始数据"));
        assertEquals("变更记录详情", text(record, R.id.base_text_title));
        assertEquals("数据作废", text(record, R.id.text_show_solution));
    }

    @Test
    public void unresolvedHandlingNeedsOnlyTheReason() {
        signIn("zhaoliu", "zhaoliu123");
        chooseProject(0);
        WarnDealPersonActivity detail = open("14", "1", null);
        waitFor(() -> !text(detail, R.id.text_original_data).isEmpty());
        // Choosing "no" marks the warning unresolved, after which only the reason is required.
        detail.findViewById(R.id.text_switch_no).performClick();
        type(detail, R.id.edit_warn_reason, "设备停机");
        JsonObject warning = sent(detail, "14");
        assertEquals("0", warning.get("isolve").getAsString());
        // An unresolved handling sends isolve "0" and an empty dealType.
        assertEquals("", warning.get("dealType").getAsString());
        WarnDealPersonActivity record = open("14", "2", "预警记录");
        waitFor(() -> text(record, R.id.text_warn_record).equals("预警单待审批"));
        // The record view hides the solution and update sections for an unresolved handling.
        assertEquals(View.GONE, record.findViewById(R.id.lin_show_warn_soultion).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.lin_show_warn_update).getVisibility());
    }

    @Test
    public void trafficAdminAgreesAndTheRecordShowsPassed() {
        signIn("wangwu", "wangwu123");
        chooseProject(0);
        WarningListActivity list = Robolectric.buildActivity(WarningListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_warning_deal);
        // This user is expected to see two warnings awaiting approval.
        waitFor(() -> rows(rows) == 2);
        assertEquals("您有2条待审批的预警", text(list, R.id.text_warning_deal));
        row(rows, 0).performClick();
        WarnDealPersonActivity detail = Robolectric.buildActivity(WarnDealPersonActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> text(detail, R.id.text_warn_record).equals("预警单待审批"));
        assertEquals("郑一", text(detail, R.id.text_warn_deal_man));
        // Agreeing closes the detail once the server replies.
        detail.findViewById(R.id.text_warn_agree).performClick();
        waitFor(detail::isFinishing);
        WarnDealPersonActivity record = open("19", "3", "预警记录");
        waitFor(() -> text(record, R.id.text_warn_record).equals("预警单已通过"));
        RecyclerView history = record.findViewById(R.id.recycler_warn_detail);
        // The last history entry is the approval just made.
        assertEquals("王五审批通过", text(at(history, history.getAdapter().getItemCount() - 1), R.id.text_reverse_item));
    }

    @Test
    public void trafficAdminRefuses() {
        signIn("wangwu", "wangwu123");
        chooseProject(0);
        WarnDealPersonActivity detail = open("18", "2", null);
        waitFor(() -> text(detail, R.id.text_warn_record).equals("预警单待审批"));
        assertEquals("申请删除该条原始数据", text(detail, R.id.text_show_update));
        // This button refuses the warning, which the server then holds with status "4".
        detail.findViewById(R.id.text_warn_detail_refrushed).performClick();
        waitFor(detail::isFinishing);
        assertEquals("4", detailOf("18").get("status").getAsString());
    }

    /** 张三从“已扭转”打开的处理中预警单（14，已扭转给 工程部） */
    private WarnDealPersonActivity assignedDetail() {
        signIn("zhangsan", "zhang123");
        chooseProject(0);
        // Tab 1, row 1 is warning 14, already assigned.
        WarnDealPersonActivity detail = fromList(WarningListActivityTest.open(null), 1, 1).get();
        waitFor(() -> text(detail, R.id.text_warn_record).equals("预警单处理中..."));
        return detail;
    }

    /** 列表页第 tab 个标签的第 index 行打开的详情 */
    static ActivityController<WarnDealPersonActivity> fromList(WarningListActivity list, int tab, int index) {
        // tab() returns the list fragment shown for that tab.
        WarnRecordFragment fragment = WarningListActivityTest.tab(list, tab);
        RecyclerView rows = fragment.getView().findViewById(R.id.recycler_warning_deal);
        // The wait for more than index rows ensures the row to click exists.
        waitFor(() -> rows(rows) > index);
        row(rows, index).performClick();
        // Only setup() is run, and the controller is returned so the caller can pause and restart
        // the detail.
        return Robolectric.buildActivity(WarnDealPersonActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    }

    /** 直接打开预警单 id 的详情（fragment 为列表标签名，单列表为 null） */
    private WarnDealPersonActivity open(String id, String status, String fragment) {
        // Only id and status are set in the bean, and both are pasted into the JSON text
        // unescaped, so they must not contain quotes.
        WarnListBean bean = gson.fromJson("{\"id\":\"" + id + "\",\"status\":\"" + status + "\"}", WarnListBean.class);
        // A null "fragment" opens the single-list form of the detail, while a tab name opens that
        // tab's record view.
        Intent intent = new Intent(context, WarnDealPersonActivity.class).putExtra("Bean", bean).putExtra("fragment", fragment);
        return Robolectric.buildActivity(WarnDealPersonActivity.class, intent).setup().get();
    }

    /** 提交，等页面关闭，返回服务器上的预警单 id */
    private JsonObject sent(Activity detail, String id) {
        detail.findViewById(R.id.text_conver_other).performClick();
        waitFor(detail::isFinishing);
        // The warning is read back only after the screen has closed, so the server has already
        // stored the handling.
        return detailOf(id);
    }

    private static void submit(Activity activity, String toast) {
        activity.findViewById(R.id.text_conver_other).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A rejected submit must leave the screen open.
        assertFalse(activity.isFinishing());
    }

    /** 从 from 打开的下一层“选择预警单处理人”，等它的列表到达 */
    static SearchDealActivity level(Activity from) {
        // 像系统一样经 Parcel 传递 extras（各层拿到各自的路径副本）
        Parcel parcel = Parcel.obtain();
        shadowOf(from).getNextStartedActivity().writeToParcel(parcel, 0);
        // The read position is reset to 0 so that createFromParcel reads the Intent from its
        // start.
        parcel.setDataPosition(0);
        ActivityController<SearchDealActivity> controller = Robolectric.buildActivity(SearchDealActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup();
        // The parcel is recycled once the new Intent has been built from it.
        parcel.recycle();
        SearchDealActivity level = controller.get();
        // Registering the controller lets drill and back stop and restart this level later.
        LEVELS.put(level, controller);
        // The wait ends once the level's list holds at least one row after the header.
        waitFor(() -> options(level) > 0);
        return level;
    }

    /** 各层的 controller，用于回到该层时重启它 */
    static final java.util.Map<Activity, ActivityController<SearchDealActivity>> LEVELS = new java.util.HashMap<>();

    /** 点第 index 行的“下级” */
    static SearchDealActivity drill(SearchDealActivity from, int index) {
        row(list(from), index).findViewById(R.id.lin_show_company).performClick();
        // The current level is stopped before the next is built, as the system would do, so that
        // back can later restart it.
        LEVELS.get(from).pause().stop();
        return level(from);
    }

    /** 回到已停下的一层（onRestart） */
    static void back(SearchDealActivity level) {
        // Restart, start and resume replay the system's path for a stopped activity coming back to
        // the front.
        LEVELS.get(level).restart().start().resume();
    }

    /** 该层的行数（去掉刷新头） */
    static int options(SearchDealActivity level) {
        // Subtracting 1 removes the refresh header.
        return list(level).getAdapter().getItemCount() - 1;
    }

    static RecyclerView list(SearchDealActivity level) {
        return level.findViewById(R.id.recycler_company);
    }

    static String rowText(SearchDealActivity level, int index, int id) {
        return text(row(list(level), index), id);
    }

    /** 服务器上的预警单详情 */
    private JsonObject detailOf(String id) {
        // The warning id is part of the path, and the body is an empty object.
        return post("app/alarm/getAlarmDateById/" + id, new JsonObject(), token()).getAsJsonObject();
    }
}
