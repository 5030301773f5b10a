/*
 * Exercises the add-report form end to end. The @Before signs in as zhangsan, chooses the first
 * project, opens AddReportActivity and dismisses its guide dialog, so each test starts on a blank
 * form. Tests work the option pickers, the three-level sample cascade, the check rows in
 * recycler_add_item, the photo grid and the draft, submit, reset and back buttons. They read
 * results from dialogs, toasts, started intents and the fake server's drafts and reports. The
 * private helpers at the end run idle before every view lookup.
 */
package com.alvivik.data.center.ui.home.followcareport;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvivik.baselib.picture.PicturePreviewActivity;
import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.view.OptionLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 新增随车报告：向导、表单、样品选择、检测项、图片、暂存、提交、重置、离开
 */
public class AddReportActivityTest extends ReportTestBase {
    private AddReportActivity activity;

    @Before
    public void signInAndOpen() {
        signIn("zhangsan", "zhang123");
        chooseProject(0);
        activity = Robolectric.buildActivity(AddReportActivity.class).setup().get();
        // Acknowledging the guide here is what lets guideShowsOnceUntilKnown expect no guide on
        // zhangsan's next opening.
        inDialog(R.id.text_guide_know).performClick();
    }

    @Test
    public void guideShowsOnceUntilKnown() {
        // Clearing recorded dialogs makes getLatestDialog return null unless the new instance
        // shows one.
        ShadowDialog.reset();
        Robolectric.buildActivity(AddReportActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        // lisi has not acknowledged the guide, so it shows again; zhangsan's acknowledgement does
        // not carry over to other users.
        signIn("lisi", "lisi1234");
        Robolectric.buildActivity(AddReportActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fillsTheHeader() {
        assertEquals("沈海高速改扩建工程", text(R.id.text_report_pname));
        assertEquals("张三", text(R.id.text_report_submiter));
        choose(R.id.opt_report_startp, 1, "舟山沥青储运库");
        choose(R.id.opt_report_carcode, 0, "浙L22222");
        // 换了出发地，车辆清空并按新出发地重新取
        choose(R.id.opt_report_startp, 0, "宁波沥青供应站");
        // The new start place clears the car and its car list is fetched again: index 1 now gives
        // 浙B67890, where index 0 gave 浙L22222 under the other start place.
        assertEquals("", option(R.id.opt_report_carcode).getEditText());
        choose(R.id.opt_report_carcode, 1, "浙B67890");
    }

    @Test
    public void picksSampleThroughTheCascade() {
        option(R.id.opt_report_simple_name).findViewById(R.id.lin_content_layout).performClick();
        // super_unchecked_list offers the choices of the current level; recycler_simple_title
        // holds the levels chosen so far and lets the user jump back.
        RecyclerView list = (RecyclerView) inDialog(R.id.super_unchecked_list);
        RecyclerView titles = (RecyclerView) inDialog(R.id.recycler_simple_title);
        tapListRow(list, 0, "道路石油沥青");
        tapListRow(list, 0, "70号A级");
        // The spec row is only waited for, not tapped, so the dialog stays open at the spec level.
        waitForRow(list, 0, "JTG F40-2004");
        // 回到名称一级，另选一个名称
        row(titles, 1).performClick();
        tapListRow(list, 1, "SBS改性沥青");
        tapListRow(list, 0, "I-D");
        tapListRow(list, 0, "JTG F40-2004");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("SBS改性沥青", option(R.id.opt_report_simple_name).getEditText());
        assertEquals("I-D", option(R.id.opt_report_simple_type).getEditText());
        assertEquals("JTG F40-2004", option(R.id.opt_report_simple_specifi).getEditText());
    }

    @Test
    public void addsConfirmsReopensAndDeletesCheckRows() {
        view(R.id.rel_add_check_item).performClick();
        // A row can be added before any sample exists, but touching its type gives the
        // sample-first tip.
        row(recycler(), 2).findViewById(R.id.lin_check_type).performClick();
        assertEquals("请先选择样品名称、\n型号及规格！", tip());
        pickSample();
        view(R.id.rel_add_check_item).performClick();
        // Fills check row 0 (list position 2) with the first type, item and environment and value
        // 70, then confirms it.
        addRow(0, 0, 0, 0, "70");
        assertEquals("针入度(0.1mm)", ((TextView) row(recycler(), 2).findViewById(R.id.edit_check_pro)).getText().toString());
        view(R.id.rel_add_check_item).performClick();
        // The first add opens an unconfirmed row at position 3; the second is refused while that
        // row is pending.
        view(R.id.rel_add_check_item).performClick();
        assertEquals("请 【删除】 或 【确定新增】 检测项目 !", tip());
        // 同一项目、还没选环境的行可以确认（不崩溃），重新打开补选环境后查出重复
        for (int[] step : new int[][]{{R.id.lin_check_type, 0}, {R.id.lin_check_pro, 0}}) {
            row(recycler(), 3).findViewById(step[0]).performClick();
            pick(step[1]);
        }
        row(recycler(), 3).findViewById(R.id.btn_check_confirm).performClick();
        // Confirming hides the row's lin_cz_layout; tapping its value cell reopens it for editing.
        assertEquals(View.GONE, row(recycler(), 3).findViewById(R.id.lin_cz_layout).getVisibility());
        row(recycler(), 3).findViewById(R.id.lin_check_value).performClick();
        row(recycler(), 3).findViewById(R.id.lin_check_env).performClick();
        pick(0);
        // Now that its environment matches row 2, confirming reports the duplicate and the row
        // stays open.
        row(recycler(), 3).findViewById(R.id.btn_check_confirm).performClick();
        assertEquals("检测项目选择重复，请重新选择 !", tip());
        // While row 3 is unconfirmed, reopening another row is refused.
        row(recycler(), 2).findViewById(R.id.lin_check_value).performClick();
        assertEquals("请先确定新增当前项目再添加其他项!", tip());
        // Deleting the pending row lifts that block, so row 2 reopens with its confirm button
        // visible.
        row(recycler(), 3).findViewById(R.id.btn_check_delete).performClick();
        row(recycler(), 2).findViewById(R.id.lin_check_value).performClick();
        assertEquals(View.VISIBLE, row(recycler(), 2).findViewById(R.id.btn_check_confirm).getVisibility());
        row(recycler(), 2).findViewById(R.id.btn_check_delete).performClick();
        // With no check rows left, the check-item caption is hidden.
        assertEquals(View.GONE, view(R.id.text_show_item_check).getVisibility());
    }

    @Test
    public void addsPreviewsAndRemovesPhotos() throws Exception {
        RecyclerView photos = view(R.id.form_add_img).findViewById(R.id.recyclerview);
        // Row 1 is the add tile while the grid has no photos; each photo pushes it one row to the
        // right.
        row(photos, 1).performClick();
        inDialog(R.id.tv_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        // The gallery result carries two ClipData items, so one pick adds two photos.
        data.setClipData(android.content.ClipData.newRawUri("", Uri.fromFile(image())));
        data.getClipData().addItem(new android.content.ClipData.Item(Uri.fromFile(image())));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, data);
        // Two photos plus the add tile make 3 adapter items, and both files must have reached the
        // server before going on.
        waitFor(() -> photos.getAdapter().getItemCount() == 3 && server.filesDir().list().length == 2);
        row(photos, 2).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Row 2 is the second photo, so the preview opens at zero-based position 1.
        assertEquals(1, preview.getIntExtra(PicturePreviewActivity.PREVIEW_POSITION, -1));
        // After deleting the first photo, one photo is left and the add tile moves to row 2.
        row(photos, 1).findViewById(R.id.img_delete).performClick();
        assertEquals(View.VISIBLE, row(photos, 2).findViewById(R.id.tv_add).getVisibility());
        choose(R.id.opt_report_carcode, 0, "浙B12345");
        view(R.id.text_cache_report).performClick();
        // The test data already holds one draft, so saving makes two; the draft just saved is
        // taken as the first entry.
        waitFor(() -> drafts().size() == 2);
        String id = drafts().get(0).getAsJsonObject().get("id").getAsString();
        // Only the photo that was kept is saved in the draft's imageUrl.
        assertEquals(1, report(id).getAsJsonArray("imageUrl").size());
    }

    @Test
    public void aPhotoWhoseUploadFailsLeavesTheFormAndTheOtherIsStillRemoved() throws Exception {
        RecyclerView photos = view(R.id.form_add_img).findViewById(R.id.recyclerview);
        for (int add = 1; add <= 2; add++) {
            pickPhoto(activity, row(photos, add));
            // The first upload has to finish and its dialog close before the files directory is
            // removed.
            if (add == 1) {
                waitFor(() -> server.filesDir().list().length == 1 && !ShadowDialog.getLatestDialog().isShowing());
                // 服务器存不下第二张
                for (File file : server.filesDir().listFiles()) {
                    file.delete();
                }
                server.filesDir().delete();
            }
        }
        // The failed upload shows a toast starting with the server-error text and adds no photo,
        // so the add tile stays at row 2.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("服务器错误"));
        assertEquals(View.VISIBLE, row(photos, 2).findViewById(R.id.tv_add).getVisibility());
        // Deleting the uploaded photo still works after the failure, leaving only the add tile at
        // row 1.
        row(photos, 1).findViewById(R.id.img_delete).performClick();
        assertEquals(View.VISIBLE, row(photos, 1).findViewById(R.id.tv_add).getVisibility());
    }

    @Test
    public void warningDialogIsWideEnoughForItsText() {
        // A blank form fails first on the car number; idle runs before the dialog's text view is
        // measured.
        view(R.id.text_submit_report).performClick();
        idle();
        TextView tip = (TextView) inDialog(R.id.text_tip_content);
        assertEquals("请选择车牌号!", tip.getText().toString());
        // 每个字至少一个字高的宽度，整句排在一行里
        int room = tip.getWidth() - tip.getTotalPaddingLeft() - tip.getTotalPaddingRight();
        assertTrue(room + " px", room >= tip.getText().length() * tip.getTextSize());
    }

    @Test
    public void savesADraftOnlyWithACar() {
        // The title's right image opens the draft list.
        view(R.id.base_image_right).performClick();
        assertEquals(ReportCacheListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        view(R.id.text_cache_report).performClick();
        // Without a car, saving gives the car-number tip.
        assertEquals("请选择车牌号!", tip());
        choose(R.id.opt_report_startp, 0, "宁波沥青供应站");
        choose(R.id.opt_report_carcode, 0, "浙B12345");
        view(R.id.text_cache_report).performClick();
        // A successful save shows a result dialog; confirming it opens the draft list and clears
        // the form, so the car field is empty again.
        waitFor(() -> "暂存成功".equals(dialogText(R.id.text_report_sub)));
        inDialog(R.id.text_sure).performClick();
        assertEquals(ReportCacheListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", option(R.id.opt_report_carcode).getEditText());
        assertEquals(2, drafts().size());
    }

    @Test
    public void submitsAFullFormAfterEachMissingField() {
        // tips[i] is the warning given while fills[i]'s field is still missing, so the array order
        // is the order the form checks fields in. Each loop pass submits, checks the tip and then
        // supplies just that field.
        String[] tips = {"请选择车牌号!", "请获取运输报告编号!", "请选择材料生产时间!", "请选择出发地!",
                "请选择目的地标段!", "请选择磅房!", "请先选择样品名称、\n型号及规格!", "请填写完整检测项目内容!"};
        Runnable[] fills = {
                () -> choose(R.id.opt_report_carcode, 0, "浙B12345"),
                () -> {
                    // text_create_transnum requests a transport report number; the step waits
                    // until one shows in text_show_trans_code.
                    view(R.id.text_create_transnum).performClick();
                    waitFor(() -> !text(R.id.text_show_trans_code).isEmpty());
                },
                () -> {
                    open(view(R.id.opt_report_time));
                    pick(-1);
                },
                () -> {
                    // 换出发地清掉了车牌，重新选
                    choose(R.id.opt_report_startp, 0, "宁波沥青供应站");
                    choose(R.id.opt_report_carcode, 0, "浙B12345");
                },
                () -> choose(R.id.opt_report_endp, 0, "第一标段"),
                () -> choose(R.id.opt_report_pound_house, 1, "2号磅房"),
                () -> {
                    pickSample();
                    view(R.id.rel_add_check_item).performClick();
                },
                () -> addRow(0, 0, 1, 0, "40")};
        for (int i = 0; i < tips.length; i++) {
            view(R.id.text_submit_report).performClick();
            assertEquals(tips[i], tip());
            fills[i].run();
        }
        // 确认过又重新打开的行（数值已记下）挡住提交
        row(recycler(), 2).findViewById(R.id.lin_check_value).performClick();
        view(R.id.text_submit_report).performClick();
        assertEquals("请 【删除】 或 【确定新增】 检测项目 !", tip());
        // Confirming the reopened row clears the block, so the next submit goes through.
        row(recycler(), 2).findViewById(R.id.btn_check_confirm).performClick();
        view(R.id.text_submit_report).performClick();
        waitFor(() -> "提交成功".equals(dialogText(R.id.text_report_sub)));
        inDialog(R.id.text_sure).performClick();
        assertEquals(ReportQueryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The report is read back from the server's list for project 1 with tstatus 1, taking the
        // first entry as the one just submitted.
        JsonObject body = new JsonObject();
        body.addProperty("projectid", "1");
        body.addProperty("tstatus", "1");
        JsonObject sent = post("app/carReport/getStartCarReportList", body, token()).getAsJsonArray().get(0).getAsJsonObject();
        JsonObject detail = report(sent.get("id").getAsString());
        assertEquals("2号磅房", detail.get("waagName").getAsString());
        assertEquals("不合格", detail.getAsJsonArray("carData").get(0).getAsJsonObject().get("hege").getAsString());
        assertEquals(1, detail.getAsJsonArray("startPlaceData").size());
    }

    @Test
    public void resetsAndAsksBeforeLeavingWithChanges() {
        // A form with no changes closes on back without asking.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // A new instance replaces the finishing one for the rest of the test.
        activity = Robolectric.buildActivity(AddReportActivity.class).setup().get();
        choose(R.id.opt_report_startp, 0, "宁波沥青供应站");
        activity.onBackPressed();
        // After a choice has been made, back asks first, and cancel keeps the form open.
        assertEquals("您暂未保存，\n是否放弃已编辑内容?", dialogText(R.id.edit_input_phone));
        inDialog(R.id.text_cancel).performClick();
        assertFalse(activity.isFinishing());
        // Reset clears the start place, yet the next back still shows the prompt, and confirming
        // it finishes the activity.
        view(R.id.text_reset_report).performClick();
        assertEquals("", option(R.id.opt_report_startp).getEditText());
        activity.onBackPressed();
        inDialog(R.id.text_sure).performClick();
        assertTrue(activity.isFinishing());
    }

    /* 操作 */

    private void choose(int optionId, int index, String expected) {
        // Opens the option's picker, picks the index-th entry and checks the text the option then
        // shows.
        open(option(optionId));
        pick(index);
        assertEquals(expected, option(optionId).getEditText());
    }

    /** 选 道路石油沥青 → 70号A级 → JTG F40-2004 */
    private void pickSample() {
        option(R.id.opt_report_simple_name).findViewById(R.id.lin_content_layout).performClick();
        RecyclerView list = (RecyclerView) inDialog(R.id.super_unchecked_list);
        tapListRow(list, 0, "道路石油沥青");
        tapListRow(list, 0, "70号A级");
        tapListRow(list, 0, "JTG F40-2004");
    }

    /**
     * index is the zero-based check row; its row sits at list position index + 2, so row 0 is
     * position 2.
     */
    private void addRow(int index, int type, int item, int env, String value) {
        fillRow(index, type, item, env, value);
        row(recycler(), index + 2).findViewById(R.id.btn_check_confirm).performClick();
    }

    /** 给第 index 行选检测类型、项目、环境，填数值 */
    private void fillRow(int index, int type, int item, int env, String value) {
        // 检测类型随样品名称从服务器取回，到达之前点了不弹出选择器
        waitFor(() -> {
            // Each retry taps the type cell again and stops once wheel() returns a picker.
            row(recycler(), index + 2).findViewById(R.id.lin_check_type).performClick();
            return wheel() != null;
        });
        pick(type);
        // The item is picked before the environment, the same order the duplicate check test uses.
        for (int[] step : new int[][]{{R.id.lin_check_pro, item}, {R.id.lin_check_env, env}}) {
            row(recycler(), index + 2).findViewById(step[0]).performClick();
            pick(step[1]);
        }
        ((EditText) row(recycler(), index + 2).findViewById(R.id.edit_check_value)).setText(value);
    }

    /* 读取 */

    private RecyclerView recycler() {
        return view(R.id.recycler_add_item);
    }

    /**
     * The type parameter lets callers take any view type without a cast, and a wrong type fails at
     * the call site.
     */
    private <V extends View> V view(int id) {
        idle();
        return activity.findViewById(id);
    }

    private OptionLayout option(int id) {
        return view(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** 提示框（layout_report_warn_dialog）的文字 */
    private String tip() {
        return dialogText(R.id.text_tip_content);
    }

    /**
     * Returns null instead of failing when the dialog lacks the id, so it can sit in a waitFor
     * condition before the dialog appears.
     */
    private String dialogText(int id) {
        View view = inDialog(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
