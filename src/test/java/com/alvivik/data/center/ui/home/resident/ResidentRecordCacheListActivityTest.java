/*
 * Tests for the saved-record list. open() signs in, picks project 0, builds the activity and waits
 * until rows(list) reaches the count expected for that user, reusing the row helpers of the
 * submitted-list test. The tests open a row into the form by its record_id, delete checked rows in
 * edit mode, and check that a save made in the form refreshes this list without reopening it.
 */
package com.alvivik.data.center.ui.home.resident;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alvivik.data.center.AppTestBase;
import com.alvivik.data.center.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.alvivik.data.center.ui.home.resident.ResidentRecordListActivityTest.row;
import static com.alvivik.data.center.ui.home.resident.ResidentRecordListActivityTest.rowText;
import static com.alvivik.data.center.ui.home.resident.ResidentRecordListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 暂存列表：张三在 沈海高速改扩建工程 中有 2 条暂存记录（华通、宏达），李四有 1 条
 */
public class ResidentRecordCacheListActivityTest extends AppTestBase {

    private ResidentRecordCacheListActivity activity;
    private SuperRecyclerView list;

    /**
     * The activity and list fields set here are shared by every test, so open must run first. The
     * wait on the row count keeps the tests from acting before the asynchronous load ends.
     */
    private void open(String username, String password, int records) {
        signIn(username, password);
        chooseProject(0);
        activity = Robolectric.buildActivity(ResidentRecordCacheListActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_warning_deal);
        waitFor(() -> rows(list) == records);
    }

    @Test
    public void savedRecordsOfTheUserOpenInTheForm() {
        open("zhangsan", "zhang123", 2);
        assertEquals("华通沥青驻点", rowText(list, 0, R.id.tv_company));
        // Outside edit mode a row click starts the form; row 1 carries id "15".
        row(list, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddResidentRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("15", next.getStringExtra("record_id"));
    }

    @Test
    public void checkedRecordsAreDeleted() {
        open("zhangsan", "zhang123", 2);
        // The right title text turns on edit mode, which shows the footer with delete and cancel.
        activity.findViewById(R.id.base_text_right).performClick();
        View footer = activity.findViewById(R.id.layout_edit_item);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // In edit mode a row click checks the row instead of opening it.
        row(list, 0).performClick();
        activity.findViewById(R.id.text_cache_delete).performClick();
        waitFor(() -> rows(list) == 1);
        // The remaining row is the second supplier's record, so only the checked row was deleted.
        assertEquals("宏达材料驻点", rowText(list, 0, R.id.tv_company));
        activity.findViewById(R.id.text_cache_cancel).performClick();
        assertEquals(View.GONE, footer.getVisibility());
        // After cancel a row click opens the form again, so edit mode has ended.
        row(list, 0).performClick();
        assertEquals("15", shadowOf(activity).getNextStartedActivity().getStringExtra("record_id"));
    }

    @Test
    public void aSingleSavedRecordCanBeDeleted() {
        // This user starts with a single saved record.
        open("lisi", "lisi1234", 1);
        activity.findViewById(R.id.base_text_right).performClick();
        row(list, 0).performClick();
        activity.findViewById(R.id.text_cache_delete).performClick();
        waitFor(() -> rows(list) == 0);
        // Deleting the last row also hides the edit footer.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_edit_item).getVisibility());
    }

    @Test
    public void listRefreshesAfterASave() {
        open("zhangsan", "zhang123", 2);
        // The form is built while the list activity stays created, so the list must pick up the
        // change by itself.
        AddResidentRecordActivity form = Robolectric.buildActivity(AddResidentRecordActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        form.findViewById(R.id.layout_select_company).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Finishing without setValue takes the wheel's first supplier.
        picker.findViewById(R.id.tv_option_finish).performClick();
        ((EditText) form.findViewById(R.id.et_desc)).setText("新的暂存");
        // idle() lets pending main-looper work run before the save is pressed.
        idle();
        form.findViewById(R.id.btn_temperate_save).performClick();
        // The list reaches three rows without being reopened.
        waitFor(() -> rows(list) == 3);
    }
}
