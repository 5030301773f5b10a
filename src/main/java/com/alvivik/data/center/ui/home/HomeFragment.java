/*
 * Builds the home tab: a project picker title and a list of module menus, both filled from two
 * server requests sent in init. Replies arrive in onResponse keyed by request id. The project
 * reply refills the list shared with DialogManager and marks one project selected. The menu reply
 * drops the 取样留样 module, gets icons from setMenuIcon and refreshes HomeMenuAdapter. Tapping a
 * menu's add or query entry goes through goActivity, which opens the target screen only when that
 * child's role status is "1". The chosen project is stored in BaseInfoSP under SP_PROJECT_INFO and
 * read back in init.
 */
package com.alvivik.data.center.ui.home;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.baselib.util.DisplayUtil;
import com.alvivik.baselib.util.UIUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteFragment;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.adapter.HomeMenuAdapter;
import com.alvivik.data.center.ui.home.bean.HomeChildrenBean;
import com.alvivik.data.center.ui.home.bean.HomeMenuBean;
import com.alvivik.data.center.ui.home.bean.ProjectBean;
import com.alvivik.data.center.ui.home.followcareport.AddReportActivity;
import com.alvivik.data.center.ui.home.followcareport.ReportQueryActivity;
import com.alvivik.data.center.ui.home.resident.AddResidentRecordActivity;
import com.alvivik.data.center.ui.home.resident.ResidentRecordListActivity;
import com.alvivik.data.center.ui.home.warning.WarningListActivity;
import com.alvivik.data.center.ui.login.UserInfoBean;
import com.alvivik.data.center.ui.view.dialog.DialogManager;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseSjzxSiteFragment {

    @BindView(R.id.recycler_home_menu)
    SuperRecyclerView superRecyclerView;
    @BindView(R.id.text_show_project)
    TextView textProject;
    //弹出框
    private DialogManager dialogManager;
    /**
     * Project choices shown by the dialog. The same list object is given to DialogManager in init,
     * so onResponse refills it in place with clear and addAll instead of assigning a new list.
     */
    private List<ProjectBean> projectBeans = new ArrayList<>();
    /**
     * Currently chosen project, restored from BaseInfoSP in init or set by a dialog pick; it is
     * null until one of those happens.
     */
    private ProjectBean projectBean;
    private HomeMenuAdapter homeMenuAdapter;
    /**
     * Menu rows backing HomeMenuAdapter. Like projectBeans it is refilled in place, and the click
     * handler indexes into it.
     */
    private List<HomeMenuBean> homeMenuBeans = new ArrayList<>();
    private HomeLogic homeLogic;


    @Override
    public int getContentView() {
        return R.layout.fragment_home;
    }

    @Override
    public void init() {
        // Both requests go out before the adapter and dialog below exist, yet their replies are
        // handled in onResponse, which uses both. These request ids come back there as msg.what.
        homeLogic = registLogic(new HomeLogic(this, getActivity()));
        homeLogic.getProjectList(R.id.get_item_project);
        homeLogic.getResourceList(R.id.get_resource_menu);

        int statusBarHeight = UIUtil.getStatusBarHeight(getActivity());
        // Top padding is the status bar height plus 10dp, so the title sits below the status bar;
        // e.g. a 72px bar and 10dp as 30px give 102px.
        textProject.setPadding(0, statusBarHeight + DisplayUtil.dpTopx(10), 0, 0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        superRecyclerView.setLayoutManager(linearLayoutManager);
        // Paging and pull-to-refresh are off, and the menu is requested only in init.
        superRecyclerView.setLoadMoreEnabled(false);
        superRecyclerView.setRefreshEnabled(false);
        homeMenuAdapter = new HomeMenuAdapter(getActivity(), homeMenuBeans);
        superRecyclerView.setAdapter(homeMenuAdapter);
        homeMenuAdapter.notifyDataSetChanged();

        homeMenuAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter baseAdapter, View view, int position) {
                // Adapter positions run one above the list index, so position 1 reads
                // homeMenuBeans.get(0). Both cases below use the same offset.
                String projectName = homeMenuBeans.get(position - 1).getName();
                HomeChildrenBean homeChildrenBean = null;
                switch (view.getId()) {
                    case R.id.lin_add_report:
                        // Child 0 is taken as the add entry with no size check, while the query
                        // case below first checks that a second child exists.
                        homeChildrenBean = homeMenuBeans.get(position - 1).getChildren().get(0);
                        //布置预警单
                        if (projectName.contains("预警管理")) {
                            // The toast only informs and does not stop navigation; goActivity
                            // still decides access from the child's role status.
                            if (TextUtils.isEmpty(homeLogic.getSpUser().getRoleType())) {
                                AppUtil.toast(getActivity(), "请先在后台配置您的角色");
                            }
                            goActivity(homeChildrenBean, false, WarningListActivity.class);
                        } else if (projectName.contains("驻场管理")) {
                            goActivity(homeChildrenBean, false, AddResidentRecordActivity.class);
                        } else if (projectName.equals("随车报告")) {
                            goActivity(homeChildrenBean, false, AddReportActivity.class);
                        } else if (projectName.equals("取样留样")) {
                            AppUtil.toast(getActivity(), "此模块暂未开放");
                        }
                        break;
                    case R.id.lin_query_report:
                        // A menu with a single child has no query entry, so a tap on it does
                        // nothing.
                        if (homeMenuBeans.get(position - 1).getChildren().size() > 1) {
                            homeChildrenBean = homeMenuBeans.get(position - 1).getChildren().get(1);
                            if (projectName.contains("预警管理")) {
                                // Only this query path passes isExtra true, so WarningListActivity
                                // gets the flag extra here but not from the add path.
                                goActivity(homeChildrenBean, true, WarningListActivity.class);
                            } else if (projectName.contains("驻场管理")) {
                                goActivity(homeChildrenBean, false, ResidentRecordListActivity.class);
                            } else if (projectName.equals("随车报告")) {
                                goActivity(homeChildrenBean, false, ReportQueryActivity.class);
                            } else if (projectName.equals("取样留样")) {
                                AppUtil.toast(getActivity(), "此模块暂未开放");
                            }
                        }
                        break;
                }
            }
        });
        // Restores the last saved project so the title shows it before the project list request
        // answers.
        Object object = BaseInfoSP.getInstance().getValueByKey(getActivity(), SjzxConstants.SP_PROJECT_INFO);
        if (object != null) {
            if (object instanceof ProjectBean) {
                projectBean = (ProjectBean) object;
                textProject.setText(projectBean.getProjectname());
            }
        }
        dialogManager = new DialogManager(getActivity(), projectBeans);
        dialogManager.setOnDialogItemClickListener(new DialogManager.OnDialogItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Picks are ignored while the list is empty. Otherwise the dialog position, again
                // one above the index, selects the project, which is shown and saved as the new
                // SP_PROJECT_INFO.
                if (projectBeans.size() > 0) {
                    projectBean = projectBeans.get(position - 1);
                    textProject.setText(projectBean.getProjectname());
                    BaseInfoSP.getInstance().saveInfo(getActivity(), SjzxConstants.SP_PROJECT_INFO, projectBean);
                }
            }
        });
    }

    /**
     * Opens className only when the child exists and its role status is exactly "1"; any other
     * value, empty or null, shows the no-permission toast. With isExtra the intent carries
     * flag=record.
     */
    private void goActivity(HomeChildrenBean homeChildrenBean, boolean isExtra, Class className) {
        if (homeChildrenBean != null && !TextUtils.isEmpty(homeChildrenBean.getRoleStatus()) && homeChildrenBean.getRoleStatus().equals("1")) {
            if (isExtra) {
                Intent intent = new Intent(getActivity(), className);
                intent.putExtra("flag", "record");
                startActivity(intent);
            } else {
                startActivity(new Intent(getActivity(), className));
            }
        } else {
            AppUtil.toast(getActivity(), "您暂无此模块的权限");
        }
    }

    @Override
    protected void onResponse(Message msg) {
        super.onResponse(msg);
        BaseResult baseResponse = (BaseResult) msg.obj;
        // A reply whose success field is not the string "true" is dropped, leaving both lists
        // unchanged.
        if ("true".equals(baseResponse.getSuccess())) {
            switch (msg.what) {
                case R.id.get_item_project:
                    List<ProjectBean> list = (List<ProjectBean>) baseResponse.getData();
                    projectBeans.clear();
                    projectBeans.addAll(list);
                    // With no chosen project, the first server project is marked selected, shown
                    // and saved; with one, the entry with the same id is marked instead. An empty
                    // list leaves the title as it was.
                    if (projectBean == null) {
                        if (!projectBeans.isEmpty()) {
                            projectBeans.get(0).setSelected(true);
                            textProject.setText(projectBeans.get(0).getProjectname());
                            BaseInfoSP.getInstance().saveInfo(getActivity(), SjzxConstants.SP_PROJECT_INFO, projectBeans.get(0));
                        }
                    } else {
                        // The stored value is only checked for presence and type; the id compared
                        // below comes from the projectBean field.
                        Object object = BaseInfoSP.getInstance().getValueByKey(getActivity(), SjzxConstants.SP_PROJECT_INFO);
                        if (object != null) {
                            if (object instanceof ProjectBean) {
                                if (projectBeans.size() > 0) {
                                    for (int i = 0; i < projectBeans.size(); i++) {
                                        // getId is compared with equals, so each server item needs
                                        // a non-null id, and the first match ends the search.
                                        if (projectBeans.get(i).getId().equals(projectBean.getId())) {
                                            projectBeans.get(i).setSelected(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The dialog redraws from the refilled shared list and its new selection flag.
                    dialogManager.notifyDataSetChanged();
                    break;
                case R.id.get_resource_menu:
                    List<HomeMenuBean> homeMenus = (List<HomeMenuBean>) baseResponse.getData();
                    homeMenuBeans.clear();
                    //过滤取样留样模块
                    for (int i = 0; i < homeMenus.size(); i++) {
                        if (!homeMenus.get(i).getName().contains("取样留样")) {
                            homeMenuBeans.add(homeMenus.get(i));
                        }
                    }
                    // Icons are assigned before the refresh so the rows draw with them.
                    setMenuIcon(homeMenuBeans);
                    homeMenuAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }


    @OnClick({R.id.text_show_project})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_show_project:
                // Opens the project picker built in init.
                dialogManager.showDialog();
                break;
        }
    }

    /**
     * 设置菜单Icon
     */
    private void setMenuIcon(List<HomeMenuBean> homeMenuBeans) {
        // For each menu, an enabled and a disabled icon pair is chosen by name. Entry j of a pair
        // goes to child j, add first and query second. A menu of another name, a third child and
        // a null child get no icon.
        int[] drawableIds = {};
        int[] undrawableIds = {};
        if (homeMenuBeans.size() > 0) {
            for (int i = 0; i < homeMenuBeans.size(); i++) {
                List<HomeChildrenBean> childrenBeans = homeMenuBeans.get(i).getChildren();
                // Menus with an empty child list are skipped; size is called on the list, so
                // getChildren has to return a list here.
                if (childrenBeans.size() > 0) {
                    // Reset for each menu, so a menu of unmatched name leaves the icon loop below
                    // with empty arrays instead of the previous menu's icons.
                    drawableIds = new int[]{};
                    undrawableIds = new int[]{};
                    if (homeMenuBeans.get(i).getName().contains("随车报告")) {//编辑进场、出场、返回时间需赋权限给用户
                        drawableIds = new int[]{R.mipmap.icon_add_car_report, R.mipmap.icon_warn_car_report};
                        undrawableIds = new int[]{R.mipmap.icon_un_add_car_report, R.mipmap.icon_un_query_car_report};
                        // For 随车报告, besides icons, the edit-time permissions of the saved login
                        // user are derived from the children of its 查询报告 child.
                        List<HomeChildrenBean> childrenBeanList = homeMenuBeans.get(i).getChildren();
                        if (childrenBeanList != null && !childrenBeanList.isEmpty()) {
                            UserInfoBean userInfoBean = null;
                            Object object = BaseInfoSP.getInstance().getValueByKey(getActivity(), SjzxConstants.SP_KEY_LOGIN_USER_INFO);
                            if (object instanceof UserInfoBean) {
                                userInfoBean = (UserInfoBean) object;
                            }
                            for (HomeChildrenBean childrenBean : childrenBeanList) {
                                // Only the first child whose name contains 查询报告 is used, through
                                // the break below, and only when a login user is stored.
                                if (childrenBean != null && childrenBean.getName().contains("查询报告") && userInfoBean != null) {
                                    List<HomeChildrenBean> homeChildrenBeanList = childrenBean.getChildren();
                                    if (homeChildrenBeanList == null) {
                                        continue;
                                    }
                                    for (HomeChildrenBean homeChildrenBean : homeChildrenBeanList) {
                                        // Each grandchild with role status "1" and a non-empty
                                        // code turns on one flag: leaveWaag the leave time,
                                        // endWaag the arrive time, startWaag the start time. Other
                                        // codes are ignored, and flags are only set true here,
                                        // never cleared.
                                        if ("1".equals(homeChildrenBean.getRoleStatus()) && !AppUtil.isEmpty(homeChildrenBean.getCode())) {
                                            switch (homeChildrenBean.getCode()) {
                                                case "leaveWaag":
                                                    userInfoBean.setEditTransLeavePermission(true);
                                                    break;
                                                case "endWaag":
                                                    userInfoBean.setEditTransArrivePermission(true);
                                                    break;
                                                case "startWaag":
                                                    userInfoBean.setEditTransStartPermission(true);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                    // Writes the updated user back under the same key, so later
                                    // reads of SP_KEY_LOGIN_USER_INFO see the new flags.
                                    BaseInfoSP.getInstance().saveInfo(getActivity(), SjzxConstants.SP_KEY_LOGIN_USER_INFO, userInfoBean);
                                    break;
                                }
                            }
                        }
                    } else if (homeMenuBeans.get(i).getName().contains("驻场管理")) {
                        drawableIds = new int[]{R.mipmap.icon_resident_add, R.mipmap.icon_resident_query};
                        undrawableIds = new int[]{R.mipmap.icon_un_resident_add, R.mipmap.icon_un_resident_query};
                    } else if (homeMenuBeans.get(i).getName().contains("预警管理") || homeMenuBeans.get(i).getName().contains("预警单")) {
                        drawableIds = new int[]{R.mipmap.icon_warn_add, R.mipmap.icon_warn_query};
                        undrawableIds = new int[]{R.mipmap.icon_un_warn_add, R.mipmap.icon_un_warn_query};
                    } else if (homeMenuBeans.get(i).getName().contains("取样留样")) {
                        drawableIds = new int[]{R.mipmap.icon_sample_add, R.mipmap.icon_sample_query};
                        undrawableIds = new int[]{R.mipmap.icon_un_sample_add, R.mipmap.icon_un_sample_query};
                    }
                    // Each icon pair has equal lengths, so bounding j by drawableIds alone keeps
                    // the undrawableIds read in range too.
                    for (int j = 0; j < childrenBeans.size() && j < drawableIds.length; j++) {
                        if (childrenBeans.get(j) != null) {
                            childrenBeans.get(j).setDrawableId(drawableIds[j]);
                            childrenBeans.get(j).setUndrawableId(undrawableIds[j]);
                        }
                    }
                }
            }
        }
    }

    /**
     * No request is resent after a relogin on this screen.
     */
    @Override
    protected void afterReloginAction(List<Integer> requestIds) {

    }

    @Override
    public void setUserVisibleStatus(boolean isVisibleToUser) {
    }
}
