/*
 * Tests SupplementInputActivity, which is started with a tag choosing the weighing and a report
 * id. It checks that nothing is sent and the screen stays open without a stored user. For an
 * arrival left open by weighing start and then leave directly, it checks the weight, sign-off and
 * seal-photo validation, and the record saved on the server.
 */
package com.alvivik.data.center.ui.home.followcareport.detail;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.data.center.R;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.followcareport.ReportTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * 补填：到达过磅待补录时，重量、签收状态、过磅与签封照片
 */
public class SupplementInputActivityTest extends ReportTestBase {

    @Test
    public void withoutStoredUserItOpensAndSendsNothing() {
        signIn("zhangsan", "zhang123");
        chooseProject(0);
        // With the saved user info removed after sign-in, submitting sends nothing and the screen
        // stays open.
        BaseInfoSP.getInstance().removeInfo(context, SjzxConstants.SP_KEY_LOGIN_USER_INFO);
        Intent intent = new Intent(context, SupplementInputActivity.class)
                .putExtra(SupplementInputActivity.SUPPLEMENT_INPUT_TAG, 0).putExtra("report_id", "5");
        SupplementInputActivity activity = Robolectric.buildActivity(SupplementInputActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_input_weight)).setText("48");
        activity.findViewById(R.id.btn_submit).performClick();
        // Lets pending work finish before checking that the screen did not close.
        settle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void suppliesAnArrivalLeftOpen() throws Exception {
        signIn("zhangsan", "zhang123");
        chooseProject(0);
        grantWeighing();
        // 出发后直接离场：到达变为待补录
        weigh("1", 1, "48");
        weigh("1", 3, "16");
        Intent intent = new Intent(context, SupplementInputActivity.class)
                .putExtra(SupplementInputActivity.SUPPLEMENT_INPUT_TAG, 1).putExtra("report_id", "1");
        SupplementInputActivity activity = Robolectric.buildActivity(SupplementInputActivity.class, intent).setup().get();
        assertEquals("补填", text(activity, R.id.base_text_title));
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入重量", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_input_weight)).setText("47.5");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择签收状态", ShadowToast.getTextOfLatestToast());

        RecyclerView seals = activity.findViewById(R.id.form_add_pic).findViewById(R.id.recyclerview);
        // Position 1 of the seal photo list is the add slot, which opens the chooser dialog.
        row(seals, 1).performClick();
        inDialog(R.id.tv_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        // Answers the gallery with a two-item ClipData, as a multi-select result, so two seal
        // photos upload and the list reaches 3 items.
        data.setClipData(ClipData.newRawUri("", Uri.fromFile(image())));
        data.getClipData().addItem(new ClipData.Item(Uri.fromFile(image())));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, data);
        waitFor(() -> seals.getAdapter().getItemCount() == 3);
        activity.findViewById(R.id.tv_refuse).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(activity::isFinishing);

        JsonObject arrival = report("1").getAsJsonArray("endPlaceData").get(0).getAsJsonObject();
        assertEquals("47.5", arrival.get("weight").getAsString());
        // A refused arrival is stored as isRefuse "2" with state "1".
        assertEquals("2", arrival.get("isRefuse").getAsString());
        assertEquals("1", arrival.get("state").getAsString());
        // Both photos were added through the seal list, so they land in qianfengimageUrl and
        // imageUrl stays empty.
        assertEquals(2, arrival.getAsJsonArray("qianfengimageUrl").size());
        assertEquals(0, arrival.getAsJsonArray("imageUrl").size());
    }
}
