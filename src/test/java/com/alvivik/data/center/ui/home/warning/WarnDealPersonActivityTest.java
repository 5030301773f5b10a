package com.alvivik.data.center.ui.home.warning;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.data.center.AppTestBase;
import com.alvivik.data.center.R;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.warning.bean.WarnListBean;
import com.alvivik.data.center.ui.home.warning.fragment.WarnRecordFragment;
import com.alvivik.data.center.ui.login.TokenBean;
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
import static com.alvivik.data.center.ui.home.warning.WarningListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 预警单详情：质量管理员扭转与重新选择、单位管理员处理、交通管理员审批
 */
public class WarnDealPersonActivityTest extends AppTestBase {

    @Before
    public void noOpenPickerLevels() {
        ActivityListUtil.getInstence().cleanActivityList();
    }

    @Test
    public void qualityAdminAssignsPeopleAndDeadline() {
        signIn("zhangsan", "zhang123");
        chooseProject(0);
        WarningListActivity list = WarningListActivityTest.open(null);
        RecyclerView waiting = WarningListActivityTest.tab(list, 0).getView().findViewById(R.id.recycler_warning_deal);
        waitFor(() -> rows(waiting) == 10);
        row(waiting, 0).performClick();
        ActivityController<WarnDealPersonActivity> controller = Robolectric.buildActivity(WarnDealPersonActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        WarnDealPersonActivity detail = controller.get();
        View card = detail.getWindow().getDecorView();
        waitFor(() -> text(card, R.id.text_warn_sample_id).equals("YJ202405230012"));
        assertEquals("沥青含量(%)\n检测值: 5.9\n阈值范围: 4.2 — 5.4", text(card, R.id.text_warn_content));
        assertEquals("第一检测公司", text(card, R.id.text_warn_check));

        detail.findViewById(R.id.image_add_person).performClick();
        controller.pause().stop();
        SearchDealActivity people = drill(drill(drill(drill(level(detail), 0), 0), 0), 0);
        assertEquals("李四", rowText(people, 0, R.id.text_option_item));
        assertEquals("13800000002", rowText(people, 0, R.id.text_deal_person_phone));
        row(list(people), 0).findViewById(R.id.lin_company_item).performClick();
        people.findViewById(R.id.text_sure_warn).performClick();
        assertTrue(people.isFinishing());
        controller.restart().start().resume();
        View flow = detail.findViewById(R.id.flow_tag_layout);
        assertEquals("李四", text(flow, R.id.text_item_name));

        detail.findViewById(R.id.text_conver_other).performClick();
        assertEquals("请选择预警截止日期", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.option_layout_date).findViewById(R.id.lin_content_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        detail.findViewById(R.id.text_conver_other).performClick();
        waitFor(detail::isFinishing);
        JsonObject warning = detailOf("12");
        assertEquals("1", warning.get("status").getAsString());
        assertEquals("李四", warning.get("distributeDealUserNames").getAsString());
    }

    /** 从 from 打开的下一层“选择预警单处理人”，等它的列表到达 */
    static SearchDealActivity level(Activity from) {
        SearchDealActivity level = Robolectric.buildActivity(SearchDealActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        waitUntil(() -> options(level) > 0);
        return level;
    }

    /** 点第 index 行的“下级” */
    static SearchDealActivity drill(SearchDealActivity from, int index) {
        row(list(from), index).findViewById(R.id.lin_show_company).performClick();
        return level(from);
    }

    /** 该层的行数（去掉刷新头） */
    static int options(SearchDealActivity level) {
        return list(level).getAdapter().getItemCount() - 1;
    }

    static RecyclerView list(SearchDealActivity level) {
        return level.findViewById(R.id.recycler_company);
    }

    static String rowText(SearchDealActivity level, int index, int id) {
        return text(row(list(level), index), id);
    }

    private static void waitUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** 服务器上的预警单详情 */
    JsonObject detailOf(String id) {
        TokenBean token = (TokenBean) BaseInfoSP.getInstance().getValueByKey(context, SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO);
        return post("app/alarm/getAlarmDateById/" + id, new JsonObject(), token.getToken()).getAsJsonObject();
    }
}
