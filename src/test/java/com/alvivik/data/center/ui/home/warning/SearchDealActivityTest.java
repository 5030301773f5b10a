/*
 * Tests for the level-by-level person picker, where each level is its own SearchDealActivity. The
 * @Before clears the activity list and the static LEVELS map, then builds the root level with id
 * "1" and a one-node path, and registers its controller. The helpers drill, back, list and options
 * from WarnDealPersonActivityTest move between levels. drill stops the current level and builds
 * the next one from its started intent, and back restarts a stopped level, so a level must be in
 * LEVELS before either is used on it. The tests cover ticking, breadcrumb navigation, name search,
 * the chosen list and the discard prompt.
 */
package com.alvivik.data.center.ui.home.warning;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alvivik.baselib.util.SharedPrefsUtil;
import com.alvivik.data.center.AppTestBase;
import com.alvivik.data.center.R;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.warning.bean.ConditionBean;
import com.alvivik.data.center.util.ActivityListUtil;
import com.alvivik.data.center.ui.view.SearchBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import static com.alvivik.data.center.ui.home.warning.WarnDealPersonActivityTest.LEVELS;
import static com.alvivik.data.center.ui.home.warning.WarnDealPersonActivityTest.back;
import static com.alvivik.data.center.ui.home.warning.WarnDealPersonActivityTest.drill;
import static com.alvivik.data.center.ui.home.warning.WarnDealPersonActivityTest.list;
import static com.alvivik.data.center.ui.home.warning.WarnDealPersonActivityTest.options;
import static com.alvivik.data.center.ui.home.warning.WarningListActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 选择预警单处理人：逐级选择、勾选、路径返回、按姓名搜索、已选列表（张三，项目 沈海高速改扩建工程）
 */
public class SearchDealActivityTest extends AppTestBase {

    private SearchDealActivity root;

    @Before
    public void openRoot() {
        ActivityListUtil.getInstence().cleanActivityList();
        // LEVELS is static and keeps entries from earlier tests until cleared.
        LEVELS.clear();
        signIn("zhangsan", "zhang123");
        chooseProject(0);
        ConditionBean top = new ConditionBean();
        top.setName("组织单位");
        ArrayList<ConditionBean> path = new ArrayList<>();
        path.add(top);
        // The "Bean" extra is the breadcrumb path; the root gets one top node and each drill adds
        // one more.
        Intent intent = new Intent(context, SearchDealActivity.class).putExtra("id", "1").putExtra("Bean", path);
        org.robolectric.android.controller.ActivityController<SearchDealActivity> controller =
                Robolectric.buildActivity(SearchDealActivity.class, intent).setup();
        root = controller.get();
        // Registering the root lets drill and back pause and restart it like a level opened later.
        LEVELS.put(root, controller);
        // The root is expected to list exactly one unit.
        waitFor(() -> options(root) == 1);
    }

    @Test
    public void drillCheckAndGoBackThroughTheBreadcrumb() {
        SearchDealActivity tenders = drill(root, 0);
        assertEquals("SH-02合同段", text(row(list(tenders), 1), R.id.text_option_item));
        // tick(tenders, 0) checks the first unit, and the chosen text lists it by name.
        tick(tenders, 0);
        assertEquals("已选择: SH-01合同段", text(tenders, R.id.text_has_optioned));
        // 已勾选的单位不能再进入下级，路径也不变
        row(list(tenders), 0).findViewById(R.id.lin_show_company).performClick();
        assertNull(shadowOf(tenders).getNextStartedActivity());
        // Three more drills, each through a different row, reach the people level.
        SearchDealActivity people = drill(drill(drill(tenders, 1), 0), 0);
        assertEquals("赵六", text(row(list(people), 0), R.id.text_option_item));
        RecyclerView path = people.findViewById(R.id.recycler_has_optioned);
        // Five path entries are the top node plus the four drilled nodes, and entry 2 is the unit
        // drilled from row 1.
        assertEquals(5, path.getAdapter().getItemCount());
        assertEquals("SH-02合同段", text(at(path, 2), R.id.text_item_name));

        // Tapping path entry 1 closes the people level and leaves the tenders level open.
        at(path, 1).performClick();
        assertTrue(people.isFinishing());
        assertFalse(tenders.isFinishing());
        back(tenders);
        // Restarted, the tenders level shows a path of two entries, so the deeper nodes were
        // dropped.
        assertEquals(2, ((RecyclerView) tenders.findViewById(R.id.recycler_has_optioned)).getAdapter().getItemCount());
        // Ticking the same row again unchecks it, which leaves the chosen text with no names.
        tick(tenders, 0);
        assertEquals("已选择: ", text(tenders, R.id.text_has_optioned));
    }

    @Test
    public void searchByNameShowsPeopleOrTheNoResultText() {
        SearchBarLayout bar = root.findViewById(R.id.search_layout_bar);
        EditText editor = bar.getEditor();
        editor.requestFocus();
        RecyclerView results = root.findViewById(R.id.recycler_search_resu);
        // Focusing the editor shows the results list.
        assertEquals(View.VISIBLE, results.getVisibility());
        editor.setText("李");
        // The search runs on the IME search action, not on each text change.
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Two items mean the refresh header plus one matching person.
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        assertEquals("李四", text(row(results, 0), R.id.text_option_item));
        // Ticking a search result adds that person to the root's chosen text.
        row(results, 0).findViewById(R.id.lin_company_item).performClick();
        assertEquals("已选择: 李四", text(root, R.id.text_has_optioned));

        editor.setText("张三李四王五赵六钱七孙八");
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> root.findViewById(R.id.text_query_resu).getVisibility() == View.VISIBLE);
        // The twelve-character query is shown shortened to its first three and last five
        // characters, joined by "...".
        assertEquals("未搜索到与'张三李...六钱七孙八'相关的人员", text(root, R.id.text_query_resu));
    }

    @Test
    public void chosenListRemovesAndRootBackAsksBeforeDropping() {
        SearchDealActivity tenders = drill(root, 0);
        tick(tenders, 0);
        tick(tenders, 1);
        // The chosen text opens the chosen list.
        tenders.findViewById(R.id.text_has_optioned).performClick();
        // The tenders level is paused and stopped, as the system would do, before the chosen list
        // is built from the started intent.
        LEVELS.get(tenders).pause().stop();
        HasOptionManActivity chosen = Robolectric.buildActivity(HasOptionManActivity.class,
                shadowOf(tenders).getNextStartedActivity()).setup().get();
        assertEquals("已选择2个", text(chosen, R.id.base_text_title));
        row(chosen.findViewById(R.id.recycler_optioned_person), 0).findViewById(R.id.text_remove_checked).performClick();
        // Removing one entry lowers the count in the title from 2 to 1.
        assertEquals("已选择1个", text(chosen, R.id.base_text_title));
        chosen.findViewById(R.id.text_sure_btn).performClick();
        assertTrue(chosen.isFinishing());
        back(tenders);
        // Back at tenders, only the entry that was not removed is still chosen.
        assertEquals("已选择: SH-02合同段", text(tenders, R.id.text_has_optioned));

        tenders.findViewById(R.id.base_image_back).performClick();
        // A level below the root closes on back without asking.
        assertTrue(tenders.isFinishing());
        back(root);
        root.findViewById(R.id.base_image_back).performClick();
        // The discard question sits in the dialog view with id edit_input_phone.
        assertEquals("是否放弃已选数据?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.edit_input_phone));
        ShadowDialog.getLatestDialog().findViewById(R.id.text_sure).performClick();
        assertTrue(root.isFinishing());
        // Confirming closes the root and leaves the stored OPTION_DATA_LIST preference empty.
        assertEquals("", SharedPrefsUtil.getValue(context, SjzxConstants.OPTION_DATA_LIST, ""));
    }

    @Test
    public void returnsFromTheBackgroundKeepThePathAndTheChosenLineOpensOnAnEmptyLevel() {
        RecyclerView path = root.findViewById(R.id.recycler_has_optioned);
        for (int i = 0; i < 2; i++) {
            // Two stop and restart cycles must not append the top node again, so the path keeps
            // one entry.
            LEVELS.get(root).pause().stop();
            back(root);
        }
        assertEquals(1, path.getAdapter().getItemCount());
        // 本层列表为空（没有取到）时，点“已选择”仍打开已选列表
        tick(root, 0);
        // This level is built with id "999" and a blank node and is expected to list nothing; it
        // is not put in LEVELS.
        SearchDealActivity empty = Robolectric.buildActivity(SearchDealActivity.class,
                new Intent(context, SearchDealActivity.class).putExtra("id", "999").putExtra("utype", "1")
                        .putExtra("Bean", new ArrayList<>(Collections.singletonList(new ConditionBean())))).setup().get();
        // settle() lets the level's load end before the chosen text is tapped.
        settle();
        empty.findViewById(R.id.text_has_optioned).performClick();
        assertEquals(HasOptionManActivity.class.getName(),
                shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    private static void tick(SearchDealActivity level, int index) {
        // lin_company_item toggles the check, while lin_show_company on the same row drills down.
        row(list(level), index).findViewById(R.id.lin_company_item).performClick();
    }
}
