/*
 * One test of the read-only detail screen. It signs in, stores a file on the test server, and
 * posts a submitted record that carries the returned URL in stationingUrls. It then opens the
 * detail by record_id and waits for the content to load. Finally it checks every shown field and
 * that tapping the photo opens the preview with exactly that URL.
 */
package com.alvivik.data.center.ui.home.resident.detail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alvivik.baselib.picture.PicturePreviewActivity;
import com.alvivik.data.center.AppTestBase;
import com.alvivik.data.center.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 已提交记录的详情（只读）
 */
public class ResidentRecordDetailActivityTest extends AppTestBase {

    @Test
    public void submittedRecordShowsEveryFieldAndPreviewsItsPhoto() {
        signIn("zhangsan", "zhang123");
        chooseProject(0);
        // saveFile returns the URL under which the server serves the file, and the record stores
        // that URL.
        String url = server.saveFile("stationing", "a.jpg", new byte[]{1, 2, 3});
        JsonObject record = new JsonObject();
        record.addProperty("projectId", "1");
        record.addProperty("supperId", "12");
        record.addProperty("submitter", "张三");
        record.addProperty("content", "现场照片记录");
        record.addProperty("recordTime", "2024-06-01 09:00");
        record.addProperty("state", "1");
        JsonArray urls = new JsonArray();
        JsonObject photo = new JsonObject();
        photo.addProperty("url", url);
        urls.add(photo);
        // The photos go in as an array of objects, each with a "url" field.
        record.add("stationingUrls", urls);
        // The post response is not read; the detail is later opened by the id expected for this
        // new record.
        post("app/stationing/addStationingData", record, token());

        ResidentRecordDetailActivity activity = Robolectric.buildActivity(ResidentRecordDetailActivity.class,
                new Intent(context, ResidentRecordDetailActivity.class).putExtra("record_id", "17")).setup().get();
        // The detail loads asynchronously, so the content text is awaited before the other fields
        // are read.
        waitFor(() -> text(activity, R.id.tv_content).equals("现场照片记录"));
        assertEquals("沈海高速改扩建工程", text(activity, R.id.tv_project_name));
        assertEquals("2024-06-01 09:00", text(activity, R.id.tv_report_time));
        assertEquals("宏达材料驻点", text(activity, R.id.tv_company));
        assertEquals("张三", text(activity, R.id.tv_submitter));

        RecyclerView grid = activity.findViewById(R.id.form_detail_pic).findViewById(R.id.recyclerview);
        // Position 1 is the first photo, after the refresh header.
        at(grid, 1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The extra equals a one-element list holding the stored URL unchanged.
        assertEquals(Collections.singletonList(url), preview.getSerializableExtra(PicturePreviewActivity.PREVIEW_IMG_URL));
    }
}
