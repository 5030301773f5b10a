/*
 * Tests of ReportDetailActivity, whose list holds the header at position 0, the report card at 1
 * and the start, arrival and leave weighing cards at 2 to 4. Each test signs in and picks a
 * project, usually grants weighing rights, and may seed weighings on the server. It then opens the
 * activity for a report id and waits until the header is filled. Assertions read card values
 * through row lookup and each form item's tv_content, check the latest toast, and check server
 * state through report().
 */
package com.alvivik.data.center.ui.home.followcareport.detail;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.data.center.R;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.followcareport.ReportTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 随车报告详情：头部、报告卡、三张过磅卡（展开收起、录入、签收或拒收、补录入口、只读）
 */
public class ReportDetailActivityTest extends ReportTestBase {
    /**
     * Adapter positions of the cards; 0 is the header, read as card(0).
     */
    private static final int REPORT = 1, START = 2, ARRIVE = 3, LEAVE = 4;
    /**
     * Replaced each time show() or a test builds the activity; card() always reads from the latest
     * one.
     */
    private ReportDetailActivity activity;

    @Test
    public void showsHeaderReportCardAndCollapsibleCards() {
        signInWithRights();
        show("1");
        assertEquals("运输中", text(card(0), R.id.tv_transport_status));
        assertEquals("沈海高速改扩建工程", content(card(0), R.id.form_head_project));
        assertEquals("YSBG202405200001", content(card(0), R.id.form_head_num));
        // The report card starts collapsed, and tapping its title toggles it open and closed.
        assertEquals(View.GONE, card(REPORT).getVisibility());
        tapTitle(REPORT);
        assertEquals(View.VISIBLE, card(REPORT).getVisibility());
        assertEquals("浙B12345", content(card(REPORT), R.id.form_plate));
        assertEquals("1号磅房", content(card(REPORT), R.id.form_bound_house));
        assertEquals("70号A级", content(card(REPORT), R.id.form_specimen_type));
        TableLayout table = card(REPORT).findViewById(R.id.table_layout);
        // The table has three rows, and the fifth cell of the third row holds a failing result
        // shown in red.
        assertEquals(3, table.getChildCount());
        TextView failed = (TextView) ((TableRow) table.getChildAt(2)).getChildAt(4);
        assertEquals("不合格", failed.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.color_FF0000), failed.getCurrentTextColor());
        tapTitle(REPORT);
        assertEquals(View.GONE, card(REPORT).getVisibility());
    }

    @Test
    public void recordsStartArrivalAndLeave() throws Exception {
        signInWithRights();
        show("1");
        assertEquals(View.VISIBLE, card(START).findViewById(R.id.layout_start_view_input).getVisibility());
        assertEquals("张三", content(card(START), R.id.form_input_submitter));
        assertEquals(View.GONE, card(ARRIVE).findViewById(R.id.layout_arrive_view_input).getVisibility());
        // An empty weight is rejected with a toast before anything is sent.
        card(START).findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入重量", ShadowToast.getTextOfLatestToast());
        submit(START, "48.20");
        // The saved weight is shown without the trailing zero, so "48.20" appears as "48.2";
        // polling waits for the server round trip.
        waitFor(() -> "48.2".equals(content(card(START), R.id.form_start_scale_weight)));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", content(card(START), R.id.form_submitter));
        // The arrival input appears only after the start weighing is recorded.
        assertEquals(View.VISIBLE, card(ARRIVE).findViewById(R.id.layout_arrive_view_input).getVisibility());

        // The photo is added before submitting, and the server's arrival record later holds
        // exactly one image URL.
        addPhoto(card(ARRIVE).findViewById(R.id.form_add_pic_weight));
        // A weight without an accept or refuse choice is rejected.
        submit(ARRIVE, "47.9");
        assertEquals("请选择签收状态", ShadowToast.getTextOfLatestToast());
        card(ARRIVE).findViewById(R.id.tv_accept).performClick();
        card(ARRIVE).findViewById(R.id.btn_submit).performClick();
        // The leave input appears only once the accepted arrival has been saved.
        waitFor(() -> card(LEAVE).findViewById(R.id.layout_leave_view_input).getVisibility() == View.VISIBLE);
        assertEquals("是", content(card(ARRIVE), R.id.form_accept_status));
        JsonObject arrival = report("1").getAsJsonArray("endPlaceData").get(0).getAsJsonObject();
        assertEquals(1, arrival.getAsJsonArray("imageUrl").size());

        // Leave weight 16 against arrival 47.9 gives the shown 31.9 (47.9 − 16), and the header
        // status turns to transport complete.
        submit(LEAVE, "16");
        waitFor(() -> "运输完成".equals(text(card(0), R.id.tv_transport_status)));
        assertEquals("31.9", content(card(LEAVE), R.id.form_gross_weight));
        assertEquals(View.GONE, card(LEAVE).findViewById(R.id.layout_leave_view_input).getVisibility());
    }

    @Test
    public void refusedArrivalRejectsTheReportWithoutLeave() {
        signInWithRights();
        // Seeds a start weighing of 48 on the server, so the arrival card is the open one.
        weigh("1", 1, "48");
        show("1");
        card(ARRIVE).findViewById(R.id.tv_refuse).performClick();
        submit(ARRIVE, "40");
        waitFor(() -> "运输拒绝".equals(text(card(0), R.id.tv_transport_status)));
        assertEquals("否", content(card(ARRIVE), R.id.form_accept_status));
        assertEquals(View.GONE, card(LEAVE).findViewById(R.id.layout_leave_view_input).getVisibility());
        // Refusing the arrival leaves the server with no leave data at all.
        assertEquals(0, report("1").getAsJsonArray("leavePlaceData").size());
        // 重新打开时没有离场卡
        show("1");
        // On reopening, the adapter holds only header, report card, start and arrival, 4 items,
        // with no leave card.
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.recycler_view_layout)).getAdapter().getItemCount());
    }

    @Test
    public void withoutWeighingRightsTheCardsAreReadOnly() {
        // wangwu signs in without grantWeighing, so the inputs and the supplement entry stay
        // hidden.
        signIn("wangwu", "wangwu123");
        chooseProject(0);
        // Built directly so the wait can match report 6's own header number instead of any
        // non-empty one.
        activity = Robolectric.buildActivity(ReportDetailActivity.class, intent("6")).setup().get();
        waitFor(() -> "YSBG202405210001".equals(content(card(0), R.id.form_head_num)));
        assertEquals(View.GONE, card(START).findViewById(R.id.layout_start_view_input).getVisibility());
        assertEquals(View.GONE, card(START).findViewById(R.id.tv_supplement_input).getVisibility());
        // 本地没有用户信息时同样只读，各卡照常显示
        signIn("zhangsan", "zhang123");
        // Removes the saved user info after sign-in, so no weighing rights can be read; the cards
        // still show their data read-only.
        BaseInfoSP.getInstance().removeInfo(context, SjzxConstants.SP_KEY_LOGIN_USER_INFO);
        show("2");
        assertEquals("48.5", content(card(START), R.id.form_start_scale_weight));
        assertEquals(View.GONE, card(START).findViewById(R.id.layout_start_view_input).getVisibility());
    }

    @Test
    public void weighingToSupplementOpensSupplementInputAndRefreshes() {
        signInWithRights();
        // Report 5's start card offers the supplement entry.
        show("5");
        View supplement = card(START).findViewById(R.id.tv_supplement_input);
        assertEquals(View.VISIBLE, supplement.getVisibility());
        supplement.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupplementInputActivity.class.getName(), next.getComponent().getClassName());
        // The extra is 0 for the start weighing, whereas the arrival supplement in
        // SupplementInputActivityTest uses 1.
        assertEquals(0, next.getIntExtra(SupplementInputActivity.SUPPLEMENT_INPUT_TAG, -1));
        SupplementInputActivity input = Robolectric.buildActivity(SupplementInputActivity.class, next).setup().get();
        ((EditText) input.findViewById(R.id.edit_input_weight)).setText("48");
        input.findViewById(R.id.btn_submit).performClick();
        // After the supplement screen submits, the detail screen reloads and shows the new start
        // weight 48.
        waitFor(() -> "48".equals(content(card(START), R.id.form_start_scale_weight)));
        assertTrue(input.isFinishing());
        // Once supplemented, the card shows the supplement time and hides the entry.
        assertEquals(View.VISIBLE, card(START).findViewById(R.id.form_supplement_input_time).getVisibility());
        assertEquals(View.GONE, card(START).findViewById(R.id.tv_supplement_input).getVisibility());
    }

    @Test
    public void missingReportIdToastsAndCloses() {
        signIn("zhangsan", "zhang123");
        chooseProject(0);
        // Started without any report id extra.
        activity = Robolectric.buildActivity(ReportDetailActivity.class).setup().get();
        assertEquals("数据出错，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /* 操作 */

    /** 登录、选项目，并给过磅权限 */
    private void signInWithRights() {
        signIn("zhangsan", "zhang123");
        chooseProject(0);
        grantWeighing();
    }

    /** 打开报告详情，等头部填好 */
    private void show(String reportId) {
        activity = Robolectric.buildActivity(ReportDetailActivity.class, intent(reportId)).setup().get();
        // A non-empty header number means the report has loaded.
        waitFor(() -> !content(card(0), R.id.form_head_num).isEmpty());
    }

    private Intent intent(String reportId) {
        return new Intent(context, ReportDetailActivity.class).putExtra(ReportDetailActivity.REPORT_ID, reportId);
    }

    /** 点卡片的吸顶标题栏 */
    private void tapTitle(int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_layout);
        // The sticky title bar sits just above each card's own view, so the tap goes to the list
        // at 5 pixels above the card's top.
        float y = card(position).getTop() - 5;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 20, y, 0));
        idle();
    }

    /**
     * Only types and clicks and does not wait; callers wait for the toast or the refreshed card.
     */
    private void submit(int position, String weight) {
        ((EditText) card(position).findViewById(R.id.edit_input_weight)).setText(weight);
        card(position).findViewById(R.id.btn_submit).performClick();
    }

    /** 在图片栏点“添加”，从相册选一张，等它上传并显示 */
    private void addPhoto(View form) throws Exception {
        RecyclerView photos = form.findViewById(R.id.recyclerview);
        // Position 1 of the photo list is the add slot; after the upload the adapter reports 3
        // items.
        pickPhoto(activity, row(photos, 1));
        waitFor(() -> photos.getAdapter().getItemCount() == 3);
    }

    /* 读取 */

    /** 第 position 张卡片（0 为头部） */
    private View card(int position) {
        // Returns null when that position is not laid out.
        return row(activity.findViewById(R.id.recycler_view_layout), position);
    }

    /**
     * Form items show their value in a tv_content child.
     */
    private static String content(View card, int id) {
        return text(card.findViewById(id), R.id.tv_content);
    }
}
