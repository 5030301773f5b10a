package com.alvivik.data.center.ui.home.followcareport;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.view.OptionLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 新增随车报告：向导、表单、检测项、图片、暂存、提交、重置、离开
 */
public class AddReportActivityTest extends ReportTestBase {
    private AddReportActivity activity;

    @Before
    public void signInAndOpen() {
        signIn("zhangsan", "zhang123");
        chooseProject(0);
        activity = Robolectric.buildActivity(AddReportActivity.class).setup().get();
        waitFor(() -> !activity.isFinishing());
    }

    private <V extends android.view.View> V view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void guideShowsOnceUntilKnown() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        inDialog(R.id.text_guide_know).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.reset();
        Robolectric.buildActivity(AddReportActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void fillsTheForm() {
        inDialog(R.id.text_guide_know).performClick();
        assertEquals("沈海高速改扩建工程", ((TextView) view(R.id.text_report_pname)).getText().toString());
        assertEquals("张三", ((TextView) view(R.id.text_report_submiter)).getText().toString());
        view(R.id.text_create_transnum).performClick();
        waitFor(() -> ((TextView) view(R.id.text_show_trans_code)).getText().toString().startsWith("YSBG"));
        OptionLayout company = view(R.id.opt_report_startp);
        open(company);
        pick(1);
        assertEquals("舟山沥青储运库", company.getEditText());
        OptionLayout car = view(R.id.opt_report_carcode);
        open(car);
        pick(0);
        assertEquals("浙L22222", car.getEditText());
        OptionLayout tender = view(R.id.opt_report_endp);
        open(tender);
        pick(1);
        OptionLayout pound = view(R.id.opt_report_pound_house);
        open(pound);
        pick(0);
        assertEquals("3号磅房", pound.getEditText());
    }
}
