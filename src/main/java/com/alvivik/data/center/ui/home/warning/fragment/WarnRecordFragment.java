/*
 * Shows one tab of the warning list as a paged, pull-to-refresh list whose mode comes from the
 * "TYPE" argument. init uses that name to set up the sort row, the row style and the click-through
 * to WarnDealPersonActivity, then asks for the first refresh. onRefresh and onLoadMore set
 * startRow and call getAlarmDateList, which maps the name to a status and sends every filter field
 * through WarnLogic. onResponse then fills or replaces the shared warnListBeans list and the count
 * banner. Sort taps, tab visibility, resume and DealPersonBean events only change orderBy or the
 * filter fields and then set the list refreshing again.
 */
package com.alvivik.data.center.ui.home.warning.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseLimitPageBean;
import com.alvivik.data.center.base.BaseSjzxSiteFragment;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.warning.WarnDealPersonActivity;
import com.alvivik.data.center.ui.home.warning.WarnLogic;
import com.alvivik.data.center.ui.home.warning.adapter.WarnListAdapter;
import com.alvivik.data.center.ui.home.warning.bean.DealPersonBean;
import com.alvivik.data.center.ui.home.warning.bean.WarnListBean;
import com.alvivik.data.center.ui.login.UserInfoBean;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WarnRecordFragment extends BaseSjzxSiteFragment implements SuperRecyclerView.LoadingListener {
    @BindView(R.id.recycler_warning_deal)
    SuperRecyclerView superRecyclerView;
    @BindView(R.id.rel_warning_wait_deal)
    RelativeLayout relTiplayout;
    @BindView(R.id.rel_sort_layout)
    RelativeLayout relSortLayout;
    @BindView(R.id.text_warning_deal)
    TextView textWarnTip;
    @BindView(R.id.image_order_by_time)
    ImageView imageView;
    /**
     * Backing list handed to the adapter; only onResponse changes it, and item clicks read from
     * it.
     */
    private List<WarnListBean> warnListBeans = new ArrayList<>();
    private WarnListAdapter adapter;
    private UserInfoBean userInfoBean;
    private WarnLogic warnLogic;
    private String fragmentName;
    /**
     * Keeps its previous value if the tab name matches none of the four names in getAlarmDateList;
     * onResponse also reads it to pick the banner text.
     */
    private String status = "0";
    private int pageSize = SjzxConstants.PAGE_NUM;
    /**
     * Row offset of the page being asked for: 0 on refresh, raised by pageSize on each load-more
     * and lowered again if that load fails.
     */
    private int startRow = 0;
    /**
     * These three filters are empty when unset; onEventPost fills them and they are cleared when a
     * record tab becomes visible.
     */
    private String startTime = "";
    private String endTime = "";
    private String checkCompanyId = "";
    private String orderBy = "";
    /**
     * False means the next sort tap picks ASC; each tap flips it.
     */
    private boolean isSort = false;
    /**
     * Set only after the first successful list response, so onResume and visibility changes do not
     * start a second load while the one started in init is pending.
     */
    private boolean isInit = false;

    @Override
    public int getContentView() {
        return R.layout.layout_warning_list;
    }

    @Override
    public void setUserVisibleStatus(boolean isVisible) {
    }

    @Override
    public void init() {
        warnLogic = registLogic(new WarnLogic(this, getActivity()));
        // The "TYPE" argument must be present, since every later name comparison calls methods on
        // this value.
        fragmentName = (String) getArguments().get("TYPE");
        // If the stored value is missing or is not a UserInfoBean, userInfoBean stays null.
        Object obj = BaseInfoSP.getInstance().getValueByKey(getActivity(), SjzxConstants.SP_KEY_LOGIN_USER_INFO);
        if (obj != null && obj instanceof UserInfoBean) {
            userInfoBean = (UserInfoBean) obj;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        superRecyclerView.setLayoutManager(linearLayoutManager);
        superRecyclerView.setLoadingListener(this);
        superRecyclerView.setRefreshing(true);
        adapter = new WarnListAdapter(getActivity(), warnListBeans);
        // Only "预警记录" and "变更记录" show the sort row.
        if (fragmentName.equals("预警记录") || fragmentName.equals("变更记录")) {
            relSortLayout.setVisibility(View.VISIBLE);
        }
        // Any name containing "记录" turns on row numbers.
        if (fragmentName.contains("记录")) {
            //显示序号
            adapter.setShowOrder(true);
        }
        // "待扭转" and "预警记录" use row style 0; every other name uses style 1.
        if (fragmentName.equals("待扭转")||fragmentName.equals("预警记录")) {
            adapter.setWarnType(0);
        } else {
            adapter.setWarnType(1);
        }
        superRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChangedRefresh();
        adapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Click positions run one ahead of warnListBeans, so position 1 opens the bean at
                // index 0.
                if(warnListBeans.get(position-1) instanceof WarnListBean){
                    GoToDetail(WarnDealPersonActivity.class, warnListBeans.get(position - 1));
                }
            }
        });
    }

    /**
     * The detail screen receives both the tab name and the clicked bean.
     */
    private void GoToDetail(Class target, WarnListBean bean) {
        Intent intent = new Intent(getActivity(), target);
        intent.putExtra("fragment", fragmentName);
        intent.putExtra("Bean", bean);
        startActivity(intent);
    }

    /**
     * 获取告警记录
     */
    private void getAlarmDateList() {
        // Every request carries all current filters. For example, on "已扭转" after two load-mores
        // with a page size of 10, it sends status "1" and startRow 20.
        Map<String, Object> param = new HashMap<>();
        if (fragmentName.equals("待扭转")) {
            status = "0";
        } else if (fragmentName.equals("已扭转")) {
            status = "1";
        } else if (fragmentName.equals("预警记录")) {
            status = "4";
        } else if (fragmentName.equals("变更记录")) {
            status = "3";
        }
        param.put("status", status);
        param.put("pageSize", pageSize);
        param.put("projectId", warnLogic.getSProject().getId());
        param.put("roleType", userInfoBean.getRoleType());
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        param.put("checkCompanyId", checkCompanyId);
        param.put("startRow", startRow);
        param.put("orderBy", orderBy);
        warnLogic.getAlarmDateList(param, R.id.get_warn_data);
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from the first row.
        startRow = 0;
        getAlarmDateList();
    }

    @Override
    public void onLoadMore() {
        // The offset moves first; onResponse undoes it if the request fails.
        startRow += pageSize;
        getAlarmDateList();
    }

    @OnClick({R.id.image_close_warn, R.id.rel_sort_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_close_warn:
                relTiplayout.setVisibility(View.GONE);
                break;
            case R.id.rel_sort_layout:
                Drawable drawable;
                // Starting from false, the first tap gives ASC with the up icon, the second gives
                // DESC with the down icon, and so on.
                if (isSort) {
                    drawable = getActivity().getResources().getDrawable(R.mipmap.icon_sort_down);
                    orderBy = "DESC";
                } else {
                    drawable = getActivity().getResources().getDrawable(R.mipmap.icon_sort_up);
                    orderBy = "ASC";
                }
                imageView.setImageDrawable(drawable);
                // The new orderBy is only used once this refresh sends a new request.
                superRecyclerView.setRefreshing(true);
                isSort = !isSort;
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time a record tab becomes visible after the first load, its filters are cleared and
        // the list reloads.
        if (isInit && (fragmentName.equals("预警记录") || fragmentName.equals("变更记录"))) {
            if (isVisibleToUser) {
                checkCompanyId = "";
                startTime = "";
                endTime = "";
                superRecyclerView.setRefreshing(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen reloads the list, but not before the first load has succeeded.
        if (isInit) {
            superRecyclerView.setRefreshing(true);
        }
    }

    @Override
    protected void onResponse(Message msg) {
        super.onResponse(msg);
        BaseResult baseResult = (BaseResult) msg.obj;
        // Any result stops the refresh and load-more indicators; only a successful one touches
        // the list, and a failed load-more gives its page back.
        superRecyclerView.completeLoadMore();
        superRecyclerView.completeRefresh();
        // Success is given as the string "true"; any other value, including null, counts as
        // failure.
        if ("true".equals(baseResult.getSuccess())) {
            if (msg.what == R.id.get_warn_data) {
                BaseLimitPageBean bean = (BaseLimitPageBean) baseResult.getData();
                if (bean.getList() != null && bean.getList().size() > 0) {
                    // Offset 0 means a fresh list, so old rows are dropped and load-more is turned
                    // back on, which an earlier empty page may have turned off.
                    if (startRow == 0) {
                        warnListBeans.clear();
                        superRecyclerView.setLoadMoreEnabled(true);
                    }
                    warnListBeans.addAll(bean.getList());
                } else {
                    // An empty page ends paging; on a refresh it also leaves the list empty.
                    if (startRow == 0) {
                        warnListBeans.clear();
                    }
                    superRecyclerView.setNoMore(true);
                }
                String tipText = "";
                // Status "3" and "4" (the two record tabs) use the get_total_list text; the others
                // use warn_top_title. An empty total is shown as "0".
                if (!status.equals("3") && !status.equals("4")) {
                    tipText = String.format(getResources().getString(R.string.warn_top_title), TextUtils.isEmpty(bean.getTotal()) ? "0" : bean.getTotal(), fragmentName);
                } else {
                    tipText = String.format(getResources().getString(R.string.get_total_list), TextUtils.isEmpty(bean.getTotal()) ? "0" : bean.getTotal(), fragmentName);
                }
                textWarnTip.setText(tipText);
                adapter.notifyDataSetChangedRefresh();
                isInit = true;
            }
        } else if (msg.what == R.id.get_warn_data && startRow > 0) {
            // Example: with a page size of 10, a failed load-more at startRow 20 sets it back to
            // 10, so the next load-more asks for the same page again.
            startRow -= pageSize;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPost(DealPersonBean bean) {
        if (bean != null){
            // Only events whose flag contains this tab's name apply their time range and company
            // to this tab.
            if(bean.getFlag().contains(fragmentName)){
                startTime = bean.getStarttime();
                endTime = bean.getEndtime();
                checkCompanyId = bean.getId();
                superRecyclerView.setRefreshing(true);
            }
        }
    }

    /**
     * Nothing is retried here after a relogin.
     */
    @Override
    protected void afterReloginAction(List<Integer> failedList) {

    }
}
