/*
 * Drives HomeMainActivity against the test server on a 360×1000 dp screen, with signed-in users
 * who hold different permissions. It covers the current-project label and its picker dialog, the
 * menu list built from the server's menus, permission-gated entries, the two tabs and logout, the
 * double-back exit, and the version check that leads to download and install. Results are checked
 * through started intents, toasts, dialogs and BaseInfoSP contents rather than by running the next
 * screen.
 */
package com.alvivik.data.center.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.data.center.AppTestBase;
import com.alvivik.data.center.R;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.bean.ProjectBean;
import com.alvivik.data.center.ui.home.followcareport.AddReportActivity;
import com.alvivik.data.center.ui.home.followcareport.ReportQueryActivity;
import com.alvivik.data.center.ui.home.resident.AddResidentRecordActivity;
import com.alvivik.data.center.ui.home.resident.ResidentRecordListActivity;
import com.alvivik.data.center.ui.home.warning.WarningListActivity;
import com.alvivik.data.center.ui.login.LoginActivity;
import com.alvivik.data.center.ui.login.UserInfoBean;
import com.alvivik.data.center.ui.updateapk.DownloadApkActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首页：项目、菜单、两个 tab、退出、返回键、版本更新
 */
@Config(qualifiers = "w360dp-h1000dp")
public class HomeMainActivityTest extends AppTestBase {

    /** 列表中含该文字的一行 */
    private static View rowOf(View root, String text) {
        // Climbs from the matching TextView to the direct child of the RecyclerView, which is the
        // whole row. When the text is missing, findText returns null and this throws
        // NullPointerException.
        View view = findText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private Activity openHome() {
        Activity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        // Home loads menus and the project over the network, so this waits until the menu list has
        // its 预警管理 row and the project label is filled.
        waitFor(() -> findText(home.findViewById(R.id.recycler_home_menu), "预警管理") != null
                && !text(home, R.id.text_show_project).isEmpty());
        return home;
    }

    private String opened(Activity home, String menu, int slot) {
        // Clicks one slot (add or query area) of the named menu row, then reports the intent the
        // click started.
        rowOf(home.findViewById(R.id.recycler_home_menu), menu).findViewById(slot).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Gives null when nothing started. Otherwise it gives the full class name, with ?flag
        // appended when a flag extra exists, e.g. WarningListActivity's name followed by ?record.
        return intent == null ? null
                : intent.getComponent().getClassName() + (intent.hasExtra("flag") ? "?" + intent.getStringExtra("flag") : "");
    }

    @Test
    public void currentProjectShowsAndThePickIsKept() {
        signIn("zhangsan", "zhang123");
        Activity home = openHome();
        assertEquals("沈海高速改扩建工程", text(home, R.id.text_show_project));

        home.findViewById(R.id.text_show_project).performClick();
        Dialog projects = ShadowDialog.getLatestDialog();
        assertTrue(projects.isShowing());
        // idle lets the dialog's list bind its rows before one is searched for.
        idle();
        rowOf(projects.getWindow().getDecorView(), "京港澳高速养护工程").performClick();
        assertFalse(projects.isShowing());
        assertEquals("京港澳高速养护工程", text(home, R.id.text_show_project));
        // The stored ProjectBean with id "2" shows the picked project was saved, not just shown.
        assertEquals("2", ((ProjectBean) BaseInfoSP.getInstance().getValueByKey(context,
                SjzxConstants.SP_PROJECT_INFO)).getId());

        // A freshly built home reads the saved pick and shows it again.
        assertEquals("京港澳高速养护工程", text(openHome(), R.id.text_show_project));
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        signIn("zhangsan", "zhang123");
        Activity home = openHome();
        assertEquals(AddReportActivity.class.getName(), opened(home, "随车报告", R.id.lin_add_report));
        assertEquals(ReportQueryActivity.class.getName(), opened(home, "随车报告", R.id.lin_query_report));
        assertEquals(AddResidentRecordActivity.class.getName(), opened(home, "驻场管理", R.id.lin_add_report));
        assertEquals(ResidentRecordListActivity.class.getName(), opened(home, "驻场管理", R.id.lin_query_report));
        assertEquals(WarningListActivity.class.getName(), opened(home, "预警管理", R.id.lin_add_report));
        // Only the 预警管理 query slot adds flag=record; its add slot opens the same activity without
        // the flag.
        assertEquals(WarningListActivity.class.getName() + "?record", opened(home, "预警管理", R.id.lin_query_report));

        View row = rowOf(home.findViewById(R.id.recycler_home_menu), "驻场管理");
        assertEquals(home.getResources().getColor(R.color.color_3EA0F3),
                ((TextView) row.findViewById(R.id.text_menu_title)).getCurrentTextColor());
        // A permitted row uses color_3EA0F3 for its title and the enabled icons, checked by the
        // resource ids they were loaded from.
        assertEquals(R.mipmap.icon_resident_add, iconOf(row, R.id.image_add_icon));
        assertEquals(R.mipmap.icon_resident_query, iconOf(row, R.id.image_query_icon));
        UserInfoBean user = storedUser();
        // The user whose add slots all opened above holds all three trans edit permissions.
        assertTrue(user.isEditTransStartPermission() && user.isEditTransArrivePermission()
                && user.isEditTransLeavePermission());
    }

    private static int iconOf(View row, int id) {
        // Drawable keeps no resource id, so Robolectric's shadow reports the id it was created
        // from.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void menusOfOtherNamesOrMoreChildrenShowAndARecycledRowKeepsNoOldSlot() {
        // The server's stored menus are extended before signing in so the new entries come back in
        // the menu list; one entry has three children, the other has one.
        JsonArray menus = server.store().section("menus").getAsJsonArray();
        menus.add(JsonParser.parseString("{\"name\":\"质量巡检\",\"children\":[{\"name\":\"巡检上报\"},"
                + "{\"name\":\"巡检查询\"},{\"name\":\"巡检统计\"}]}"));
        menus.add(JsonParser.parseString("{\"name\":\"试验检测\",\"children\":[{\"name\":\"检测上报\"}]}"));
        signIn("zhangsan", "zhang123");
        RecyclerView list = openHome().findViewById(R.id.recycler_home_menu);
        // Waits for the last added menu so both new rows exist before they are inspected.
        waitFor(() -> findText(list, "试验检测") != null);
        View row = rowOf(list, "质量巡检");
        assertEquals("巡检查询", text(row, R.id.text_menu_query_report));
        // The add slot of a menu name not matched by the app's icon choice shows no drawable.
        assertNull(((ImageView) row.findViewById(R.id.image_add_icon)).getDrawable());
        // 显示过两个子菜单的行改绑只有一个子菜单的项：查询位不留上一项的文字和图标
        View carRow = rowOf(list, "随车报告");
        // Binding the car-report row's holder to the one-child menu's position mimics RecyclerView
        // reuse without scrolling.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(carRow), list.getChildAdapterPosition(rowOf(list, "试验检测")));
        assertEquals("检测上报", text(carRow, R.id.text_menu_add_report));
        assertEquals("", text(carRow, R.id.text_menu_query_report));
        assertNull(((ImageView) carRow.findViewById(R.id.image_query_icon)).getDrawable());
    }

    @Test
    public void entryWithoutTheRightToastsAndOpensNothing() {
        signIn("wangwu", "wangwu123");
        Activity home = openHome();
        View row = rowOf(home.findViewById(R.id.recycler_home_menu), "随车报告");
        // wangwu lacks the trans-start permission, so the car report add slot shows the greyed
        // icon and color_999999 text.
        assertEquals(R.mipmap.icon_un_add_car_report, iconOf(row, R.id.image_add_icon));
        assertEquals(home.getResources().getColor(R.color.color_999999),
                ((TextView) row.findViewById(R.id.text_menu_add_report)).getCurrentTextColor());
        // Nothing starts and a toast names the missing right, while the query slot of the same row
        // still opens.
        assertNull(opened(home, "随车报告", R.id.lin_add_report));
        assertEquals("您暂无此模块的权限", ShadowToast.getTextOfLatestToast());
        assertEquals(ReportQueryActivity.class.getName(), opened(home, "随车报告", R.id.lin_query_report));
        assertFalse(storedUser().isEditTransStartPermission());
    }

    @Test
    public void tabsSwitchAndTheExitIconLogsOut() {
        signIn("lisi", "lisi1234");
        // A project is stored first so home starts with one already chosen.
        chooseProject(0);
        Activity home = openHome();
        ViewPager pager = home.findViewById(R.id.layout_content_fragment);
        // On the home tab the shared toolbar is hidden; the 我的 tab shows it with its title and
        // right icon.
        assertEquals(View.GONE, home.findViewById(R.id.base_toolbar).getVisibility());

        home.findViewById(R.id.layout_me).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("我的", text(home, R.id.base_text_title));
        assertEquals(View.VISIBLE, home.findViewById(R.id.base_image_right).getVisibility());
        home.findViewById(R.id.layout_homepage).performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, home.findViewById(R.id.base_toolbar).getVisibility());

        home.findViewById(R.id.layout_me).performClick();
        idle();
        // The right icon logs out. Home finishes, LoginActivity is started, and afterwards the
        // token and project keys read as "", so both were removed.
        home.findViewById(R.id.base_image_right).performClick();
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", BaseInfoSP.getInstance().getValueByKey(context, SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO));
        assertEquals("", BaseInfoSP.getInstance().getValueByKey(context, SjzxConstants.SP_PROJECT_INFO));
    }

    @Test
    public void backTwiceLeaves() {
        signIn("lisi", "lisi1234");
        // Built without waitFor, since only back handling is tested.
        Activity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        // The first press only shows a toast; the second press finishes the activity.
        home.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void higherServerVersionOffersTheUpdateWhichIsDownloadedAndInstalled() {
        signIn("lisi", "lisi1234");
        Activity same = openHome();
        // settle gives the version check time to answer, so the missing dialog shows that the
        // server's default version brought no offer.
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        // Raising the server's version code to 103 makes the next home's check offer v1.0.3.
        server.store().setLatestVersion(103, "1.0.3");
        Activity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(findText(update.getWindow().getDecorView(), "发现新版本 v1.0.3") != null);
        findText(update.getWindow().getDecorView(), "立即更新").performClick();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(DownloadApkActivity.class.getName(), download.getComponent().getClassName());

        // The download intent is replayed into a real DownloadApkActivity, which fetches the file
        // and then starts an install intent with the APK MIME type.
        Activity downloading = Robolectric.buildActivity(DownloadApkActivity.class, download).setup().get();
        waitFor(() -> shadowOf(downloading).peekNextStartedActivity() != null);
        Intent install = shadowOf(downloading).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A non-empty file at the intent's path shows the download wrote bytes.
        assertTrue(new File(install.getData().getPath()).length() > 0);
        // The first home, opened before the version change, is still running and was not closed by
        // the update flow.
        assertFalse(same.isFinishing());
    }
}
