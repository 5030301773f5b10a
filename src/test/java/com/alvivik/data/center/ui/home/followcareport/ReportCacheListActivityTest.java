/*
 * Tests the draft list and drafts reopened in the add-report form. saveDraft writes drafts
 * straight to the fake server with state 2 for project 1, then takes the first draft as the new
 * one, so tests build their data without the UI. The list's tip counts the drafts loaded so far.
 * Tests use it to follow paging, refreshing and deleting. Reopened drafts are checked field by
 * field, then resaved, submitted or compared with the draft to decide whether back asks first.
 */
package com.alvivik.data.center.ui.home.followcareport;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.view.OptionLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 暂存列表：数量提示、下拉刷新、加载更多、打开草稿编辑、删除
 */
public class ReportCacheListActivityTest extends ReportTestBase {
    @Before
    public void signInWithAProject() {
        signIn("zhangsan", "zhang123");
        chooseProject(0);
    }

    @Test
    public void listsRefreshesAndLoadsMore() {
        // Ten drafts plus the one in the test data make eleven, one more than the first page's
        // ten.
        for (int i = 0; i < 10; i++) {
            saveDraft("{\"plate\":\"浙B1000" + i + "\"}");
        }
        ReportCacheListActivity activity = Robolectric.buildActivity(ReportCacheListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_warning_deal);
        waitFor(() -> tip(activity).equals("您有10条暂存的随车报告，请编辑提交！"));
        // Row 1 shows the last draft saved, plate ending in 9, so the list runs newest first.
        assertEquals("车牌号: 浙B10009", ((TextView) row(list, 1).findViewById(R.id.text_warn_bname)).getText().toString());
        // 加载更多失败（用户暂时不在项目中）：停下，下次仍取第二页
        server.store().userByUsername("zhangsan").projectIds.remove("1");
        // An upward drag (1500 to 100) asks for more; settle runs before membership is restored,
        // so the request is answered while the user is outside the project.
        swipe(list, 1500, 100);
        settle();
        server.store().userByUsername("zhangsan").projectIds.add("1");
        // The retry loads page two, the eleventh draft, bringing the count to 11.
        swipe(list, 1500, 100);
        waitFor(() -> tip(activity).equals("您有11条暂存的随车报告，请编辑提交！"));
        saveDraft("{\"plate\":\"浙B20000\"}");
        list.scrollToPosition(0);
        idle();
        // A downward drag from the top (100 to 1500) refreshes.
        swipe(list, 100, 1500);
        // 下拉刷新回到第一页，新存的草稿在最前
        waitFor(() -> tip(activity).equals("您有10条暂存的随车报告，请编辑提交！")
                && "车牌号: 浙B20000".equals(((TextView) row(list, 1).findViewById(R.id.text_warn_bname)).getText().toString()));
        // The close icon hides the whole tip bar.
        activity.findViewById(R.id.image_close_warn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rel_warning_wait_deal).getVisibility());
    }

    @Test
    public void opensADraftWithEveryFieldAndSubmitsIt() {
        // The draft sets form fields by id, and the form must show them as names: the start place,
        // pound house 2 and the JTG spec checked below come from these ids.
        String id = saveDraft("{\"reportNum\":\"YSBG1\",\"produceTime\":\"2024-05-20 08:00\",\"plate\":\"浙B12345\","
                + "\"sample\":\"S-1\",\"companyid\":\"101\",\"endid\":\"11\",\"waagId\":\"1102\",\"asphalt_typeid\":\"1\","
                + "\"asphalt_noid\":\"11\",\"asphalt_standardid\":\"111\",\"imageUrl\":[\"" + server.fileUrl("a.png") + "\"],"
                + "\"carData\":[{\"zbTypeId\":\"1\",\"test_proid\":\"101\",\"test_paramid\":\"1011\",\"data\":\"66\"}]}");
        ReportCacheListActivity list = Robolectric.buildActivity(ReportCacheListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_warning_deal);
        // The row and its label are checked for null first, because the condition is evaluated
        // before the list has loaded.
        waitFor(() -> row(rows, 1) != null && row(rows, 1).findViewById(R.id.text_warn_bname) != null
                && "车牌号: 浙B12345".equals(((TextView) row(rows, 1).findViewById(R.id.text_warn_bname)).getText().toString()));
        row(rows, 1).performClick();
        // The row opens the form with the draft's id as the "id" extra, and that intent is then
        // used to build the form.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(id, intent.getStringExtra("id"));
        AddReportActivity form = Robolectric.buildActivity(AddReportActivity.class, intent).setup().get();
        waitFor(() -> "YSBG1".equals(((TextView) form.findViewById(R.id.text_show_trans_code)).getText().toString()));
        // A form opened on a draft hides the title's draft-list button.
        assertEquals(View.GONE, form.findViewById(R.id.base_image_right).getVisibility());
        assertEquals("宁波沥青供应站", ((OptionLayout) form.findViewById(R.id.opt_report_startp)).getEditText());
        assertEquals("2号磅房", ((OptionLayout) form.findViewById(R.id.opt_report_pound_house)).getEditText());
        assertEquals("JTG F40-2004", ((OptionLayout) form.findViewById(R.id.opt_report_simple_specifi)).getEditText());
        RecyclerView formRows = form.findViewById(R.id.recycler_add_item);
        assertEquals("66", ((TextView) row(formRows, 2).findViewById(R.id.edit_check_value)).getText().toString());
        RecyclerView photos = form.findViewById(R.id.form_add_img).findViewById(R.id.recyclerview);
        // The draft's one photo fills row 1, so there is no add tile there.
        assertEquals(View.GONE, row(photos, 1).findViewById(R.id.tv_add).getVisibility());
        form.findViewById(R.id.text_submit_report).performClick();
        // Submitting sets the same record to state 1 instead of creating another one; it keeps the
        // value and the photo, and one draft is left.
        waitFor(() -> "1".equals(report(id).get("state").getAsString()));
        assertEquals("66", report(id).getAsJsonArray("carData").get(0).getAsJsonObject().get("data").getAsString());
        assertEquals(1, report(id).getAsJsonArray("imageUrl").size());
        assertEquals(1, drafts().size());
    }

    @Test
    public void reopensADraftsSpecDialogAndSavesAPick() {
        String id = saveDraft("{\"plate\":\"浙B12345\",\"asphalt_typeid\":\"1\",\"asphalt_noid\":\"11\",\"asphalt_standardid\":\"111\"}");
        AddReportActivity form = Robolectric.buildActivity(AddReportActivity.class, new Intent().putExtra("id", id)).setup().get();
        OptionLayout spec = form.findViewById(R.id.opt_report_simple_specifi);
        waitFor(() -> "JTG F40-2004".equals(spec.getEditText()));
        // Reopening the spec picker shows the draft's name and model as chosen levels, so only the
        // spec is picked again.
        open(spec);
        RecyclerView titles = (RecyclerView) inDialog(R.id.recycler_simple_title);
        assertEquals("道路石油沥青", text(row(titles, 1), R.id.text_show_checked));
        assertEquals("70号A级", text(row(titles, 2), R.id.text_show_checked));
        tapListRow((RecyclerView) inDialog(R.id.super_unchecked_list), 1, "GB/T 15180");
        assertEquals("GB/T 15180", spec.getEditText());
        form.findViewById(R.id.text_cache_report).performClick();
        // Saving stores spec id 112 while the model id stays 11.
        waitFor(() -> "112".equals(report(id).get("asphalt_standardid").getAsString()));
        assertEquals("11", report(id).get("asphalt_noid").getAsString());
    }

    @Test
    public void aReopenedDraftAsksBeforeLeavingOnlyWhenSomethingChanged() throws Exception {
        // A draft with one photo and two check rows, used twice below.
        String id = saveDraft("{\"plate\":\"浙B12345\",\"companyid\":\"101\",\"imageUrl\":[\"" + server.fileUrl("a.png") + "\"],"
                + "\"carData\":[{\"zbTypeId\":\"1\",\"test_proid\":\"101\",\"test_paramid\":\"1011\",\"data\":\"66\"},"
                + "{\"zbTypeId\":\"1\",\"test_proid\":\"102\",\"test_paramid\":\"1021\",\"data\":\"50\"}]}");
        // 重选同一辆车、加一张照片又删掉：内容与草稿相同，直接离开
        AddReportActivity form = reopen(id);
        open(form.findViewById(R.id.opt_report_carcode));
        pick(0);
        assertEquals("浙B12345", ((OptionLayout) form.findViewById(R.id.opt_report_carcode)).getEditText());
        RecyclerView photos = form.findViewById(R.id.form_add_img).findViewById(R.id.recyclerview);
        pickPhoto(form, row(photos, 2));
        // The upload must arrive and its dialog close before the photo is deleted again.
        waitFor(() -> server.filesDir().list().length == 1 && !ShadowDialog.getLatestDialog().isShowing());
        row(photos, 2).findViewById(R.id.img_delete).performClick();
        form.onBackPressed();
        // Nothing differs from the draft now, so back finishes at once.
        assertTrue(form.isFinishing());
        // 删去一行检测项、确认另一行：与草稿不同，先问
        AddReportActivity changed = reopen(id);
        RecyclerView rows = changed.findViewById(R.id.recycler_add_item);
        // Row 3 is the second check row; tapping its value reopens it so it can be deleted.
        row(rows, 3).findViewById(R.id.lin_check_value).performClick();
        row(rows, 3).findViewById(R.id.btn_check_delete).performClick();
        row(rows, 2).findViewById(R.id.lin_check_value).performClick();
        row(rows, 2).findViewById(R.id.btn_check_confirm).performClick();
        changed.onBackPressed();
        assertEquals("您暂未保存，\n是否放弃已编辑内容?", ((TextView) inDialog(R.id.edit_input_phone)).getText().toString());
    }

    /**
     * Builds the form on a draft and waits until the saved car shows, which marks the draft as
     * loaded.
     */
    private AddReportActivity reopen(String id) {
        AddReportActivity form = Robolectric.buildActivity(AddReportActivity.class, new Intent().putExtra("id", id)).setup().get();
        waitFor(() -> "浙B12345".equals(((OptionLayout) form.findViewById(R.id.opt_report_carcode)).getEditText()));
        return form;
    }

    @Test
    public void deletesCheckedDrafts() {
        // Together with the test data's draft, which has plate 浙B12345, the list holds two.
        saveDraft("{\"plate\":\"浙B10000\"}");
        ReportCacheListActivity activity = Robolectric.buildActivity(ReportCacheListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_warning_deal);
        waitFor(() -> tip(activity).equals("您有2条暂存的随车报告，请编辑提交！"));
        // The title's right text turns on edit mode and shows the delete bar.
        activity.findViewById(R.id.base_text_right).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_edit_item).getVisibility());
        // Row 1 is the newest, the draft just saved, so deleting it leaves the older one.
        row(list, 1).performClick();
        activity.findViewById(R.id.text_cache_delete).performClick();
        waitFor(() -> tip(activity).equals("您有1条暂存的随车报告，请编辑提交！"));
        assertEquals(1, drafts().size());
        assertEquals("浙B12345", drafts().get(0).getAsJsonObject().get("plate").getAsString());
        // A refresh still counts one, so the deletion reached the server.
        swipe(list, 100, 1500);
        waitFor(() -> tip(activity).equals("您有1条暂存的随车报告，请编辑提交！"));
    }

    /** 经接口为 zhangsan 存一份项目 1 的草稿，返回它的 id */
    private String saveDraft(String json) {
        // state and projectid are added to the caller's JSON; Gson's addProperty replaces any
        // members with those names.
        JsonObject body = JsonParser.parseString(json).getAsJsonObject();
        body.addProperty("state", 2);
        body.addProperty("projectid", "1");
        post("app/carReport/addCarReport", body, token());
        return drafts().get(0).getAsJsonObject().get("id").getAsString();
    }

    private String tip(ReportCacheListActivity activity) {
        return ((TextView) activity.findViewById(R.id.text_warning_deal)).getText().toString();
    }
}
