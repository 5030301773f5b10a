/*
 * Helpers shared by the follow-car report tests, built on AppTestBase's waiting, idling, server
 * posting and stored-user access. The UI helpers drive Robolectric views: they open an option box,
 * confirm a choice on the latest picker dialog, find list rows by adapter position, swipe lists
 * and answer the gallery request with a test image. The server helpers post straight to the test
 * server with the signed-in token, to seed weighings or read drafts and report details back. The
 * tall screen qualifier lets every card and row lay out, so lookups by adapter position find a
 * view holder.
 */
package com.alvivik.data.center.ui.home.followcareport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.data.center.AppTestBase;
import com.alvivik.data.center.R;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.login.UserInfoBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * 随车报告测试的公共操作：选择框、选择器、列表行。屏幕设得很高，表单的头、行、尾都排布出来。
 */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class ReportTestBase extends AppTestBase {

    /** 点开一个单选框（OptionLayout），列表为空时它先向服务器要 */
    protected void open(View option) {
        option.findViewById(R.id.lin_content_layout).performClick();
    }

    /** 等选择器弹出，选第 index 项（小于 0 时不动滚轮）并确定 */
    protected void pick(int index) {
        // The picker may only appear after the option list has come back from the server, so this
        // polls until a showing dialog with a wheel exists.
        waitFor(() -> wheel() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // pick(-1) confirms whatever the wheel already shows; pick(2) first moves the wheel to its
        // third value.
        if (index >= 0) {
            wheel().setValue(index);
        }
        // Pickers use different confirm buttons, so each id is tried in the latest dialog and the
        // first one found is clicked, then the looper is idled so the selection callback runs. If
        // none is found nothing is clicked and the dialog stays open.
        for (int id : new int[]{R.id.tv_option_finish, R.id.text_picker_single_sure, R.id.tv_finish}) {
            View button = dialog.getWindow().getDecorView().findViewById(id);
            if (button != null) {
                button.performClick();
                idle();
                return;
            }
        }
    }

    /** 最近弹出且仍显示的选择器的滚轮 */
    protected NumberPicker wheel() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null while no dialog exists or the latest one was dismissed, which keeps pick's
        // wait polling.
        return dialog != null && dialog.isShowing() ? wheel(dialog) : null;
    }

    /** 列表中第 position 项（适配器位置，SuperRecyclerView 的刷新头为 0）的 View */
    protected View row(RecyclerView list, int position) {
        // Idles first so pending adapter and layout changes are applied; positions that are not
        // laid out yield null.
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** 点样品选择框列表第 index 项（先等它显示 expected） */
    protected void tapListRow(RecyclerView list, int index, String expected) {
        waitForRow(list, index, expected);
        // Adds 1 because adapter position 0 is the refresh header, so index 0 clicks position 1.
        row(list, index + 1).performClick();
    }

    /** 等样品选择框列表第 index 项显示 expected（上一级的选择已从服务器取回下一级） */
    protected void waitForRow(RecyclerView list, int index, String expected) {
        // Checks both that the row exists and that its label matches, because the list is refilled
        // asynchronously after the previous level's choice.
        waitFor(() -> row(list, index + 1) != null
                && expected.equals(((TextView) row(list, index + 1).findViewById(R.id.text_uncheck_name)).getText().toString()));
    }

    /** 在列表上竖直滑动：向下拉为刷新，向上推到底为加载更多 */
    protected void swipe(View list, float fromY, float toY) {
        // Sends DOWN at fromY, five MOVEs at even fifths 100 ms apart, and UP at 600 ms, all at x
        // 100. From 100 to 600 the moves land at 200, 300, 400, 500 and 600.
        long time = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 100,
                    android.view.MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 600, android.view.MotionEvent.ACTION_UP, 100, toY, 0));
        idle();
    }

    /** 点图片栏的“添加”（addSlot），从相册选一张新图交给 activity */
    protected void pickPhoto(Activity activity, View addSlot) throws IOException {
        // The add slot opens a chooser dialog, and its gallery item starts an activity for result.
        // The test takes that request and answers it with a file URI of a test image, as a gallery
        // app would.
        addSlot.performClick();
        inDialog(R.id.tv_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
    }

    /** 最近弹出的对话框中的 View */
    protected View inDialog(int id) {
        // Assumes a dialog has been shown; with none, getLatestDialog returns null and this
        // throws.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id);
    }

    /** 像 HomeFragment 按菜单的 startWaag/endWaag/leaveWaag 一样给已保存的用户过磅权限 */
    protected void grantWeighing() {
        // Changes the stored user and saves it back under the login key, so screens reading it see
        // all three weighing rights. Call it after sign-in so a stored user exists.
        UserInfoBean user = storedUser();
        user.setEditTransStartPermission(true);
        user.setEditTransArrivePermission(true);
        user.setEditTransLeavePermission(true);
        BaseInfoSP.getInstance().saveInfo(context, SjzxConstants.SP_KEY_LOGIN_USER_INFO, user);
    }

    /** 直接在服务器上录入一次过磅（type 1 出发，2 到达，3 离场） */
    protected void weigh(String reportId, int type, String weight) {
        // Fields of the addStartWaagData request; weight is sent as a string.
        JsonObject body = new JsonObject();
        body.addProperty("asphaltCarReportId", reportId);
        body.addProperty("type", type);
        body.addProperty("weight", weight);
        post("app/carReport/addStartWaagData", body, token());
    }

    /** 服务器上项目 1 中本人的暂存报告（从新到旧） */
    protected JsonArray drafts() {
        // Always project 1 and only the first page of up to 50 drafts.
        return post("app/carReport/getTempCarReport?projectId=1&startRow=0&pageSize=50", new JsonObject(), token())
                .getAsJsonObject().getAsJsonArray("list");
    }

    /** 服务器上的报告详情 */
    protected JsonObject report(String id) {
        // The body is empty; the id travels in the query string.
        return post("app/carReport/getTempCarReportInfoById?id=" + id, new JsonObject(), token()).getAsJsonObject();
    }
}
