/*
 * Shows one level of a tree of ConditionBean entries, fetched by id and utype. The user can tick
 * entries across levels and through a name search. The ticks are kept in shared preferences as
 * JSON, so every stacked instance of this screen sees the same selection. Tapping into an unticked
 * entry appends it to the path list conList and starts another instance of this same activity with
 * that path, so the breadcrumb row grows one step per level. A search takes tender, company and
 * dept ids from the path and shows its results in a second list, whose ticks are copied back onto
 * the level list by id. Each instance registers with ActivityListUtil, which the back button, the
 * breadcrumb, the confirm button and the discard dialog use to close the stack; onRestart restores
 * the path length and re-reads the stored selection.
 */
package com.alvivik.data.center.ui.home.warning;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.util.SharedPrefsUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.warning.adapter.OptionLevelAdapter;
import com.alvivik.data.center.ui.home.warning.adapter.OptionedTitleAdapter;
import com.alvivik.data.center.ui.home.warning.bean.ConditionBean;
import com.alvivik.data.center.ui.view.SearchBarLayout;
import com.alvivik.data.center.ui.view.dialog.DialogUtil;
import com.alvivik.data.center.util.ActivityListUtil;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDealActivity extends BaseSjzxSiteActivity {

    @BindView(R.id.recycler_company)
    SuperRecyclerView superRecyclerView;
    @BindView(R.id.search_layout_bar)
    SearchBarLayout searchBarLayout;
    @BindView(R.id.recycler_search_resu)
    SuperRecyclerView recyclerResu;
    @BindView(R.id.recycler_has_optioned)
    RecyclerView recyclerOptioned;
    @BindView(R.id.text_has_optioned)
    TextView textOptioned;

    @BindView(R.id.lin_list_item)
    LinearLayout layoutList;

    @BindView(R.id.text_query_resu)
    TextView textQueryResu;

    /**
     * Both adapters are OptionLevelAdapter, so both report the same lin_company_item child click;
     * listAdapter shows conditionBeans and searchAdapter shows searchList.
     */
    private OptionLevelAdapter listAdapter, searchAdapter;
    private OptionedTitleAdapter titleAdapter;

    /**
     * Entries of the current level as last loaded by get_warn_condition; the list is cleared and
     * refilled on each success, and its checked flags are kept in step with checkedList by id.
     */
    private List<ConditionBean> conditionBeans = new ArrayList<>();
    /**
     * Path from the first level down to this one, received through the "Bean" extra; it backs the
     * breadcrumb adapter and supplies the ids for a search.
     */
    private List<ConditionBean> conList = new ArrayList<>();
    /**
     * 本层路径（conList）的长度；多出的一项是打开下一页前压入的，onRestart 弹出它
     */
    private int levelPathSize;
    /**
     * Results of the last name search; the list is emptied when the search bar loses focus.
     */
    private List<ConditionBean> searchList = new ArrayList<>();
    /**
     * The selection for the whole flow, matched by id; each change is written to shared
     * preferences under OPTION_DATA_LIST and read back in init and onRestart.
     */
    private List<ConditionBean> checkedList = new ArrayList<>();

    private WarnLogic warnLogic;

    /**
     * Request parameters: id and utype come from the extras, name from the search bar, and the
     * three other ids from the path; any that is never set is sent as an empty string.
     */
    private String companyId = "", deptId = "", id = "", name = "", utype = "", tenderId = "",projectId = "";
    private Gson gson;
    /**
     * Shared builder for the comma-joined selected names; initOptioned and getCheckedName both
     * reset it before use.
     */
    private StringBuilder sb;
    private DialogUtil dialogUtil;

    @Override
    public int getLayoutID() {
        return R.layout.activity_search_man;
    }

    @Override
    public void init() {
        // Registers this instance so the back button, breadcrumb and confirm actions can close the
        // stacked instances of this flow.
        addActivity(ActivityListUtil.getInstence());
        warnLogic = registLogic(new WarnLogic(this, mContext));
        gson = new Gson();
        sb = new StringBuilder();
        // Loads the selection stored by earlier levels before any list is filled, so entries
        // loaded later can be marked by id.
        initOptioned(false);
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("id")) {
                id = bundle.getString("id");
            }
            if (bundle.containsKey("utype")) {
                utype = bundle.getString("utype");
            }
            if (bundle.containsKey("Bean")) {
                // Unchecked cast: the extra is expected to hold the path list that the drill-down
                // click below puts in.
                conList = (List<ConditionBean>) bundle.getSerializable("Bean");
            }
        }
        // Taken after the extras are read, so it counts the path as received; entries pushed later
        // are popped in onRestart.
        levelPathSize = conList.size();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        superRecyclerView.setLayoutManager(layoutManager);
        superRecyclerView.setLoadMoreEnabled(false);
        superRecyclerView.setRefreshEnabled(false);
        listAdapter = new OptionLevelAdapter(mContext, conditionBeans);
        superRecyclerView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        // Loads this level using id and utype; both stay empty when the intent had no extras.
        getDealListByCondtion(false);
        initRecyclerOptioned();
        initRecyclerResu();
        listAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lin_company_item:
                        // The adapter position is treated as one past the index in conditionBeans,
                        // so position - 1 is used throughout.
                        conditionBeans.get(position - 1).setChecked(!conditionBeans.get(position - 1).isChecked());
                        adapter.notifyDataSetChanged();
                        if (conditionBeans.get(position - 1).isChecked()) {
                            checkedList.add(conditionBeans.get(position - 1));
                        } else {
                            if (checkedList.size() > 0) {
                                // Unticking removes only the first checkedList entry with the same
                                // id; the loop stops there.
                                for (int i = 0; i < checkedList.size(); i++) {
                                    if (checkedList.get(i).getId().equals(conditionBeans.get(position - 1).getId())) {
                                        checkedList.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                        // Saves the new selection and refreshes the selected-names label.
                        initOptioned(true);
                        break;
                    case R.id.lin_show_company:
                        ConditionBean bean = conditionBeans.get(position - 1);
                        // Only an unticked entry can be opened as the next level; a tap on a
                        // ticked one does nothing.
                        if (!bean.isChecked()){
                            // The entry is appended to this instance's path before it is sent, so
                            // the new screen gets a path ending in itself; onRestart pops it when
                            // this screen is shown again.
                            conList.add(bean);
                            Intent intent = new Intent(mContext, SearchDealActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", bean.getId());
                            bundle.putString("utype", bean.getUtype());
                            bundle.putSerializable("Bean", (Serializable) conList);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        break;
                }
            }
        });
        // The dialog is shown only from the toolbar back button, when this is the last tracked
        // instance and something is selected.
        dialogUtil = new DialogUtil(mContext, "是否放弃已选数据?");
        dialogUtil.setSureOnClickListener(new DialogUtil.SureOnClickListener() {
            @Override
            public void onSureClick(View v) {
                TextView textView = (TextView) v;
                // The clicked button is told apart by its text: "确定" also clears the stored
                // selection, "取消" closes the flow but keeps it, and any other text does nothing.
                if (textView.getText().equals("确定")) {
                    SharedPrefsUtil.clearData(mContext, SjzxConstants.OPTION_DATA_LIST);
                    ActivityListUtil.getInstence().cleanActivityList();
                } else if (textView.getText().equals("取消")) {
                    ActivityListUtil.getInstence().cleanActivityList();
                }
            }
        });
        searChResu();

    }

    private void searChResu() {
        searchBarLayout.getEditor().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Any editor action runs the search with the current text, even an empty one, and
                // consumes the event.
                name = textView.getText().toString();
                getDealListByCondtion(true);
                return true;
            }
        });

        searchBarLayout.setCancelSearchLayout(new SearchBarLayout.OnCancelSearchLayout() {
            @Override
            public void OnCancel() {
                // Cancelling hides the no-result message and brings back the level list and the
                // breadcrumb.
                textQueryResu.setVisibility(View.GONE);
                hideSearch(true);
            }
        });
        searchBarLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On losing focus, the results list is shown and then emptied, and the level list
                // is hidden.
                if (!hasFocus) {
                    hideSearch(false);
                    searchList.clear();
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });

        searchBarLayout.setDeleteListener(new SearchBarLayout.OnSearchDeleteAllListener() {
            @Override
            public void OnDeleteAll() {
                // Clearing the text empties the no-result message; its visibility is left as it
                // was.
                textQueryResu.setText("");
            }
        });

    }

    /**
     * isShow true gives the normal view: breadcrumb and level list shown, results hidden. False
     * shows the results and hides the level list with alpha 0 and no clicks, so the level list
     * keeps its space.
     */
    private void hideSearch(boolean isShow) {
        if (isShow) {
            recyclerOptioned.setVisibility(View.VISIBLE);
            layoutList.setAlpha(1.0f);
            layoutList.setClickable(true);
            recyclerResu.setVisibility(View.GONE);
        } else {
            recyclerOptioned.setVisibility(View.GONE);
            layoutList.setAlpha(0.0f);
            layoutList.setClickable(false);
            recyclerResu.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 保存或读取已选人员，并显示其名称。
     */

    private void initOptioned(boolean isLoadSave) {
        String perosn;
        // With isLoadSave true, checkedList is written as JSON to preferences and the names are
        // rebuilt; with false, they are read back, and checkedList and sb are left alone when
        // nothing is stored. For names A and B the label reads "已选择: A,B".
        if (isLoadSave) {
            perosn = gson.toJson(checkedList);
            SharedPrefsUtil.putValue(mContext, SjzxConstants.OPTION_DATA_LIST, perosn);
            sb.setLength(0);
            if (checkedList.size() > 0) {
                for (int i = 0; i < checkedList.size(); i++) {
                    if (TextUtils.isEmpty(sb.toString())) {
                        sb.append(checkedList.get(i).getName());
                    } else {
                        sb.append("," + checkedList.get(i).getName());
                    }
                }
            }
        } else {
            perosn = SharedPrefsUtil.getValue(mContext, SjzxConstants.OPTION_DATA_LIST, "");
            if (!TextUtils.isEmpty(perosn)) {
                // Replaces the list object itself, not only its content; with nothing stored, the
                // initial empty list stays.
                checkedList = gson.fromJson(perosn, new TypeToken<List<ConditionBean>>() {
                }.getType());
                sb.setLength(0);
                if (checkedList.size() > 0) {
                    for (int i = 0; i < checkedList.size(); i++) {
                        if (TextUtils.isEmpty(sb.toString())) {
                            sb.append(checkedList.get(i).getName());
                        } else {
                            sb.append("," + checkedList.get(i).getName());
                        }
                    }
                }
            }
        }
        // Adds the arrow icon at the label's right end when at least one name is shown; the bounds
        // must be set because setCompoundDrawables uses them as given.
        if (sb.length() > 0) {
            Drawable drawable =mContext.getResources().getDrawable(R.mipmap.icon_top_blue);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            textOptioned.setCompoundDrawables(null,null,drawable,null);
        }

        textOptioned.setText("已选择: " + sb.toString());
    }

    /**
     * Same comma join as initOptioned but without touching preferences; it rebuilds sb on every
     * call.
     */
    private String getCheckedName() {
        sb.setLength(0);
        if (checkedList.size() > 0) {
            for (int i = 0; i < checkedList.size(); i++) {
                if (TextUtils.isEmpty(sb.toString())) {
                    sb.append(checkedList.get(i).getName());
                } else {
                    sb.append("," + checkedList.get(i).getName());
                }
            }
        }
        return sb.toString();
    }

    /**
     * isSearch true sends a name search scoped by the path; false loads the children of this
     * level.
     */
    public void getDealListByCondtion(boolean isSearch) {
        showProgress();
        Map<String, Object> map = new HashMap<>();
        if (isSearch) {
            if (conList.size() > 0) {
                // Walks the whole path, so a later entry of the same kind overwrites an earlier
                // one. "tender" is tested first, so a utype containing both tender and company
                // counts as tender. Example: path [company C1, dept D1] sets companyId C1 and
                // deptId D1, and leaves tenderId as before (empty at start).
                for (int i = 0; i < conList.size(); i++) {
                    if (!TextUtils.isEmpty(conList.get(i).getUtype())) {
                        String levelUtype = conList.get(i).getUtype();
                        if (levelUtype.contains("tender")) {
                            tenderId = conList.get(i).getId();
                        } else if (levelUtype.contains("company")) {
                            companyId = conList.get(i).getId();

                        } else if (levelUtype.contains("dept")) {
                            deptId = conList.get(i).getId();
                        }
                    }
                }
            }
            map.put("companyId", companyId);
            map.put("deptId", deptId);
            map.put("name", name);
            // projectId comes from the logic's current project, not from the path.
            map.put("projectId", warnLogic.getSProject().getId());
            map.put("tenderId", tenderId);
            // The request id routes the reply to the matching case in onSuccessResponse.
            warnLogic.getUserListByCondtion(map, R.id.get_warn_search);
        } else {
            map.put("id", id);
            map.put("utype", utype);
            warnLogic.getDealListByCondtion(map, R.id.get_warn_condition);
        }

    }

    @Override
    protected void initToolbar() {
        new BaseActivity.TitleBuilder(mContext)
                .setTitle("选择预警单处理人")
                .setShowToolbar(true)
                .setShowBackEnable(true)
                .setOnBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With one tracked instance left, back either asks before discarding a
                        // selection or closes directly; deeper down it removes only the last
                        // tracked instance.
                        if (ActivityListUtil.getInstence().getActivityListSize() == 1) {
                            if (checkedList.size() > 0) {
                                dialogUtil.showDialog();
                            } else {
                                ActivityListUtil.getInstence().cleanActivityList();
                            }
                        } else {
                            ActivityListUtil.getInstence().removeOneToBeans(ActivityListUtil.getInstence().getActivityListSize() - 1);
                        }

                    }
                })
                .build();
    }

    /**
     * Sets up the search results list; ticks made there go into the same checkedList and are
     * copied onto the level list by id.
     */
    private void initRecyclerResu() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerResu.setLayoutManager(linearLayoutManager);
        recyclerResu.setRefreshEnabled(false);
        recyclerResu.setLoadMoreEnabled(false);
        searchAdapter = new OptionLevelAdapter(mContext, searchList);
        recyclerResu.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        searchAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lin_company_item:
                        searchList.get(position - 1).setChecked(!searchList.get(position - 1).isChecked());
                        searchAdapter.notifyDataSetChanged();
                        if (searchList.get(position - 1).isChecked()) {
                            checkedList.add(searchList.get(position - 1));
                        } else {
                            if (checkedList.size() > 0) {
                                for (int i = 0; i < checkedList.size(); i++) {
                                    if (checkedList.get(i).getId().equals(searchList.get(position - 1).getId())) {
                                        checkedList.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                        initOptioned(true);
                        // Copies the results' ticks onto matching level entries so the level list
                        // agrees once the search closes.
                        updateCheckedList(conditionBeans, searchList);
                        listAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    private void initRecyclerOptioned() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerOptioned.setLayoutManager(linearLayoutManager);
        // Scrolls to the last crumb; this is called before the adapter is attached.
        recyclerOptioned.smoothScrollToPosition(conList.size() - 1);
        titleAdapter = new OptionedTitleAdapter(mContext, conList);
        recyclerOptioned.setAdapter(titleAdapter);
        titleAdapter.notifyDataSetChanged();

        titleAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 点击当前层级（最后一项）不跳转
                if (position == 0 || position != conList.size() - 1) {
                    // removeToBeans gets the crumb's index; the first crumb always passes the
                    // test, even when it is also the last.
                    ActivityListUtil.getInstence().removeToBeans(position);
                }
            }
        });

    }


    @OnClick({R.id.text_sure_warn, R.id.text_has_optioned})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_sure_warn:
                // Confirm closes every tracked instance; the selection stays stored in
                // preferences.
                ActivityListUtil.getInstence().cleanActivityList();
                break;
            case R.id.text_has_optioned:
                // With nothing selected, the tap does nothing.
                if (checkedList.size() > 0) {
                    // Pushes the last item of this level (if loaded) onto conList; onRestart pops
                    // it on return.
                    if (!conditionBeans.isEmpty()) {
                        conList.add(conditionBeans.get(conditionBeans.size() - 1));
                    }
                    Intent intent = new Intent(mContext, HasOptionManActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Clears the checked flag of every entry in place.
     */
    private void setunCheck(List<ConditionBean> list) {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setChecked(false);
            }
        }
    }


    /**
     * For each entry in list, takes the checked flag of every sList entry with an equal id, so the
     * last match wins; an empty sList leaves list unchanged. The cost is list size times sList
     * size.
     */
    private void updateCheckedList(List<ConditionBean> list, List<ConditionBean> sList) {
        if (sList.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < sList.size(); j++) {
                    if (list.get(i).getId().equals(sList.get(j).getId())) {
                        list.get(i).setChecked(sList.get(j).isChecked());
                    }
                }
            }
        }
    }

    @Override
    public void onSuccessResponse(Message msg) {
        super.onSuccessResponse(msg);
        BaseResult baseResult = (BaseResult) msg.obj;
        // Only a response whose success field is the string "true" is handled; otherwise the lists
        // stay as they were.
        if ("true".equals(baseResult.getSuccess())) {
            switch (msg.what) {
                case R.id.get_warn_condition:
                    conditionBeans.clear();
                    // Unchecked cast of the payload; the fresh entries are then ticked from
                    // checkedList by id.
                    conditionBeans.addAll((List<ConditionBean>) baseResult.getData());
                    updateCheckedList(conditionBeans, checkedList);
                    listAdapter.notifyDataSetChanged();
                    break;
                case R.id.get_warn_search:
                    searchList.clear();
                    searchList.addAll((List<ConditionBean>) baseResult.getData());
                    if (searchList.size() > 0) {
                        updateCheckedList(searchList, checkedList);
                        textQueryResu.setVisibility(View.GONE);
                    } else {
                        textQueryResu.setVisibility(View.VISIBLE);
                        // Long names are shortened for the message: over 10 chars keeps the first
                        // 3 and the last 5, so "abcdefghijkl" (12) becomes "abc...hijkl". The name
                        // field itself is overwritten.
                        if (name.length() > 10) {
                            name = name.substring(0, 3) + "..." + name.substring(name.length() - 5);
                        }
                        // The string resource's $name placeholder is replaced by the quoted name.
                        String res = getResources().getString(R.string.deal_person_search).replace("$name", "'" + name + "'");
                        textQueryResu.setText(res);
                    }
                    searchAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the system back, the last tracked instance is removed too.
        ActivityListUtil.getInstence().removeOneToBeans(ActivityListUtil.getInstence().getActivityListSize() - 1);
    }

    @Override
    protected void afterReloginAction(List<Integer> list) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Pops the entry pushed onto conList just before the next screen was started, if any
        // (a return from the background pushed none), so the breadcrumb ends at this level
        // again. The selection is then reloaded from shared prefs, because the other screen may
        // have changed it.
        if (conList.size() > levelPathSize) {
            conList.remove(conList.size() - 1);
        }
        titleAdapter.notifyDataSetChanged();
        String oPerson =SharedPrefsUtil.getValue(mContext,SjzxConstants.OPTION_DATA_LIST, "");
        if (!TextUtils.isEmpty(oPerson)) {
            checkedList.clear();
            List<ConditionBean> cList = gson.fromJson(oPerson, new TypeToken<List<ConditionBean>>() {
            }.getType());
            checkedList.addAll(cList);
            // All entries are unticked first and ticks are then reapplied from the stored list, so
            // an entry dropped on another screen shows unticked. With nothing stored, checkedList
            // and the ticks stay as they were.
            setunCheck(conditionBeans);
            if (checkedList.size()> 0){
                for (int i = 0; i < conditionBeans.size(); i++) {
                    for (int j = 0; j < checkedList.size(); j++) {
                        if (conditionBeans.get(i).getId().equals(checkedList.get(j).getId())) {
                            conditionBeans.get(i).setChecked(checkedList.get(j).isChecked());
                        }
                    }
                }
            }else setunCheck(conditionBeans);

        }
        // The label and icon are rebuilt from checkedList; getCheckedName runs twice here.
        if (getCheckedName().length() > 0) {
            Drawable drawable =mContext.getResources().getDrawable(R.mipmap.icon_top_blue);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            textOptioned.setCompoundDrawables(null,null,drawable,null);
        }
        textOptioned.setText("已选择: " + getCheckedName());
        listAdapter.notifyDataSetChanged();
    }
}
