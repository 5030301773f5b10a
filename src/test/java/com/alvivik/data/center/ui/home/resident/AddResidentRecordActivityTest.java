/*
 * Robolectric tests that drive the add-record form against the test server. Each test opens the
 * form through open(), which waits until any loading dialog is gone. It then fills the description
 * and supplier picker and presses submit, temporary save, reset or back. Results are checked
 * through toasts, isFinishing, started intents and records(state, sort), which reads the project's
 * submitted or saved records back from the server. The assertions expect two saved records (ids
 * "14" and "15") and twelve submitted ones when each test starts.
 */
package com.alvivik.data.center.ui.home.resident;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alvivik.baselib.picture.PicturePreviewActivity;
import com.alvivik.data.center.AppTestBase;
import com.alvivik.data.center.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 新建、暂存、提交、修改驻场记录（张三，项目 沈海高速改扩建工程，供应商 华通、宏达、东方）
 */
public class AddResidentRecordActivityTest extends AppTestBase {

    @Before
    public void signInZhangsan() {
        // Signing in first gives token() a session for records(), and choosing project 0 fixes
        // which project name the form shows.
        signIn("zhangsan", "zhang123");
        chooseProject(0);
    }

    @Test
    public void newRecordIsSubmittedWithChosenSupplier() {
        // A null id starts a blank form with no record_id extra.
        AddResidentRecordActivity activity = open(null);
        assertEquals("沈海高速改扩建工程", text(activity, R.id.tv_project_name));
        assertEquals("张三", text(activity, R.id.tv_submitter));
        // Index 2 is the third wheel entry, whose supplier name the next assertion expects in the
        // form.
        pickSupplier(activity, 2);
        assertEquals("东方建材驻点", text(activity, R.id.tv_show_select_company));
        ((EditText) activity.findViewById(R.id.et_desc)).setText("罐区温度正常");
        // Submission is asynchronous, so the test waits for the server reply to close the activity
        // before it reads toasts or records.
        click(activity, R.id.btn_submit);
        waitFor(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Sort "2" returns submitted records newest first, so index 0 is the one just sent;
        // "supperName" is the server's field name as it stands.
        JsonObject newest = records("1", "2").get(0).getAsJsonObject();
        assertEquals("罐区温度正常", newest.get("content").getAsString());
        assertEquals("东方建材驻点", newest.get("supperName").getAsString());
        assertEquals("张三", newest.get("submitter").getAsString());
    }

    @Test
    public void savedRecordGoesToSavedListWhichTheRightIconOpens() {
        AddResidentRecordActivity activity = open(null);
        pickSupplier(activity, 0);
        ((EditText) activity.findViewById(R.id.et_desc)).setText("暂存的记录");
        // Temporary save goes through the same supplier and text checks as submit but stores the
        // record in the saved state.
        click(activity, R.id.btn_temperate_save);
        waitFor(activity::isFinishing);
        assertEquals("暂存成功", ShadowToast.getTextOfLatestToast());
        // The saved list grows from two to three while the submitted list stays at twelve, so a
        // temporary save does not submit.
        assertEquals(3, records("2", "1").size());
        assertEquals(12, records("1", "1").size());

        AddResidentRecordActivity again = open(null);
        // Only the started intent is checked here; the saved-list activity itself is never built.
        again.findViewById(R.id.base_image_right).performClick();
        assertEquals(ResidentRecordCacheListActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submitNeedsTextThenSupplier() {
        AddResidentRecordActivity activity = open(null);
        // With an empty description the text check fires first, so the toast asks for text even
        // though no supplier is chosen either.
        click(activity, R.id.btn_submit);
        assertEquals("请填写文字描述", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_desc)).setText("没有供应商");
        // Once text is present, temporary save stops at the supplier check, so both buttons check
        // text before supplier.
        click(activity, R.id.btn_temperate_save);
        assertEquals("请选择供应商", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The failed save leaves the saved count at its starting two.
        assertEquals(2, records("2", "1").size());
    }

    @Test
    public void supplierListHoldsOnlyThoseTheUserMayRecord() {
        // Signing in again replaces the session opened in the @Before with a user who may record
        // for fewer suppliers.
        signIn("lisi", "lisi1234");
        AddResidentRecordActivity activity = open(null);
        click(activity, R.id.layout_select_company);
        // The wheel's displayed values are the supplier names, and they hold two entries for this
        // user.
        assertArrayEquals(new String[]{"华通沥青驻点", "宏达材料驻点"},
                wheel(ShadowDialog.getLatestDialog()).getDisplayedValues());
    }

    @Test
    public void galleryPhotosAreUploadedPreviewedAndRemoved() throws Exception {
        AddResidentRecordActivity activity = open(null);
        RecyclerView grid = activity.findViewById(R.id.add_deal_img).findViewById(R.id.recyclerview);
        // Before any upload the first cell is the add cell, and it opens the source chooser
        // dialog.
        cell(grid, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked file comes back through receiveResult as a file Uri, which the form then
        // uploads.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        // A count of 3 means the refresh header, the new photo and the add cell, so the upload has
        // finished.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);

        // The photo now sits at cell 0 and the add cell has moved after it, so this click opens
        // the preview.
        cell(grid, 0).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        String url = ((java.util.List<?>) preview.getSerializableExtra(PicturePreviewActivity.PREVIEW_IMG_URL)).get(0).toString();
        // The preview URL starts with the server address, so the preview uses the uploaded copy
        // and not the local file.
        assertTrue(url, url.startsWith(server.getAddress()));

        cell(grid, 0).findViewById(R.id.img_delete).performClick();
        // Deleting the photo returns the count to 2, the header plus the add cell.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void leavingAsksOnlyWhenSomethingWasWritten() {
        AddResidentRecordActivity untouched = open(null);
        untouched.onBackPressed();
        // An untouched form closes on back without asking.
        assertTrue(untouched.isFinishing());

        AddResidentRecordActivity written = open(null);
        ((EditText) written.findViewById(R.id.et_desc)).setText("未保存");
        written.findViewById(R.id.base_image_back).performClick();
        // Once text has been typed, the back icon keeps the form open and shows a confirmation
        // dialog.
        assertFalse(written.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs the work the dialog button posts before the test checks that the form has
        // finished.
        idle();
        assertTrue(written.isFinishing());
        // The saved count is still two, so confirming this dialog leaves without saving the text.
        assertEquals(2, records("2", "1").size());
    }

    @Test
    public void savedRecordOpensRestoredAndIsSubmitted() {
        AddResidentRecordActivity activity = open("14");
        // Loading a saved record is asynchronous; the supplier field is the last sign that the
        // fields have been filled.
        waitFor(() -> "华通沥青驻点".equals(text(activity, R.id.tv_show_select_company)));
        assertEquals("暂存：罐区待复查", text(activity, R.id.et_desc));
        // The time shown comes from the stored record, not from the current clock.
        assertEquals("2024-05-16 09:30", text(activity, R.id.tv_current_time));
        activity.onBackPressed();
        // A restored record that was not changed counts as untouched, so back closes without a
        // dialog.
        assertTrue("unchanged record closes without asking", activity.isFinishing());

        AddResidentRecordActivity edit = open("14");
        waitFor(() -> "华通沥青驻点".equals(text(edit, R.id.tv_show_select_company)));
        ((EditText) edit.findViewById(R.id.et_desc)).setText("罐区复查完成");
        click(edit, R.id.btn_submit);
        waitFor(edit::isFinishing);
        // After the saved record is submitted only one saved record remains, so submitting moves
        // the record out of the saved list rather than copying it.
        assertEquals(1, records("2", "1").size());
        assertEquals("罐区复查完成", records("1", "2").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void clearedSavedRecordIsDeletedWhenLeaving() {
        AddResidentRecordActivity activity = open("15");
        waitFor(() -> "宏达材料驻点".equals(text(activity, R.id.tv_show_select_company)));
        // Reset clears the fields but keeps the submitter name.
        click(activity, R.id.btn_reset);
        assertEquals("张三", text(activity, R.id.tv_submitter));
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("14", records("2", "1").get(0).getAsJsonObject().get("id").getAsString());
        // Only record "14" is left, so the delete removed exactly the opened record.
        assertEquals(1, records("2", "1").size());
    }

    private AddResidentRecordActivity open(String recordId) {
        Intent intent = new Intent(context, AddResidentRecordActivity.class);
        if (recordId != null) {
            // The form reads the record to restore from the "record_id" extra.
            intent.putExtra("record_id", recordId);
        }
        AddResidentRecordActivity activity = Robolectric.buildActivity(AddResidentRecordActivity.class, intent)
                .setup().get();
        // The test waits until the latest dialog is not a showing ProgressDialog. When no dialog
        // exists, getLatestDialog() returns null, the instanceof check is false and the wait ends
        // at once.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** 打开供应商选择框，转到第 index 项，点完成 */
    private void pickSupplier(Activity activity, int index) {
        click(activity, R.id.layout_select_company);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // setValue only moves the wheel; the tests rely on the finish click to apply that value to
        // the form field.
        wheel(dialog).setValue(index);
        dialog.findViewById(R.id.tv_option_finish).performClick();
    }

    /** 照片格中的第 position 格（0 号是刷新头） */
    private static View cell(RecyclerView grid, int position) {
        return at(grid, position + 1);
    }

    /** 服务器上当前项目中的记录（state 1 提交、2 暂存；sort 1 升序、2 降序），最多 20 条 */
    private JsonArray records(String state, String sort) {
        JsonObject query = new JsonObject();
        query.addProperty("projectId", "1");
        query.addProperty("state", state);
        query.addProperty("sort", sort);
        query.addProperty("startRow", "0");
        query.addProperty("pageSize", "20");
        // The server's "list" array is returned. Counts of up to twelve fit because pageSize is
        // 20.
        return post("app/stationing/getStationingData", query, token())
                .getAsJsonObject().getAsJsonArray("list");
    }
}
