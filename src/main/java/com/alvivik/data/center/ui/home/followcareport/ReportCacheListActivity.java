/*
 * Shows the paged list of saved (暂存) reports and lets the user open, select and delete them. Pages
 * are requested through ReportLogic with startRow and pageSize. Replies arrive in
 * onSuccessResponse and onErrorResponse, told apart by msg.what: get_cache_list or
 * delete_cache_list. reportDataBeans is shared with ReportCacheAdapter and changed in place, each
 * time followed by a notify call. A toolbar action toggles edit mode. In edit mode a footer with
 * cancel and delete appears, and item clicks toggle the checked flag instead of opening
 * AddReportActivity.
 */
package com.alvivik.data.center.ui.home.followcareport;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseLimitPageBean;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.followcareport.adapter.ReportCacheAdapter;
import com.alvivik.data.center.ui.home.followcareport.bean.ReportDataBean;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ReportCacheListActivity extends BaseSjzxSiteActivity implements SuperRecyclerView.LoadingListener, View.OnClickListener {
    @BindView(R.id.view_stub_warn_foot)
    ViewStub viewStubFoot;
    @BindView(R.id.recycler_warning_deal)
    SuperRecyclerView superRecyclerView;
    @BindView(R.id.rel_warning_wait_deal)
    RelativeLayout relTiplayout;
    @BindView(R.id.text_warning_deal)
    TextView textWarnTip;
    @BindView(R.id.image_close_warn)
    ImageView imageClose;
    private ReportCacheAdapter reportCacheAdapter;

    private BaseActivity.TitleBuilder builder;
    private ReportLogic reportLogic;
    LinearLayout layoutEditItem;
    /**
     * This same list object is passed to the adapter and afterwards only cleared, appended to or
     * trimmed, never reassigned.
     */
    private List<ReportDataBean> reportDataBeans = new ArrayList<>();
    /**
     * startRow is the row offset of the next page request: 0 means a refresh, and each load-more
     * adds pageSize, giving 0, PAGE_NUM, 2×PAGE_NUM and so on.
     */
    private int startRow = 0, pageSize = SjzxConstants.PAGE_NUM;
    /**
     * Becomes true after the first list reply. Before that, onResume does not start another
     * refresh.
     */
    private boolean isInitIntent = false;

    @Override
    public int getLayoutID() {
        return R.layout.layout_warning_list;
    }

    @Override
    protected void initToolbar() {
        // The toolbar starts with the edit action, and refresh() removes it when the list turns
        // out empty.
        setToolAction("编辑");
    }


    @Override
    public void init() {
        // Each request made through reportLogic carries an R.id handler id, which the response
        // callbacks below read back as msg.what.
        reportLogic = registLogic(new ReportLogic(this, mContext));
        imageClose.setOnClickListener(this);
        // The stub's layout must be set before inflate. layoutEditItem is looked up here because
        // the toolbar action and the delete handler toggle its visibility.
        viewStubFoot.setLayoutResource(R.layout.layout_report_action);
        View view = viewStubFoot.inflate();
        layoutEditItem = view.findViewById(R.id.layout_edit_item);
        view.findViewById(R.id.text_cache_cancel).setOnClickListener(this);
        view.findViewById(R.id.text_cache_delete).setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        superRecyclerView.setLayoutManager(linearLayoutManager);
        superRecyclerView.setLoadingListener(this);
        // No direct getCacheList call is made in init. The first page is requested only by setting
        // the list to refreshing here.
        superRecyclerView.setRefreshing(true);
        reportCacheAdapter = new ReportCacheAdapter(mContext, reportDataBeans);
        superRecyclerView.setAdapter(reportCacheAdapter);
        reportCacheAdapter.notifyDataSetChangedRefresh();
        reportCacheAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Adapter positions are one ahead of list indices, so position 1 reads
                // reportDataBeans.get(0). Entries that are not ReportDataBean ignore the click.
                if (reportDataBeans.get(position - 1) instanceof ReportDataBean) {
                    // In edit mode a click flips the row's checked flag. Otherwise it opens
                    // AddReportActivity with the report id as the string extra "id".
                    if (reportCacheAdapter.isEditing()) {
                        boolean isSelect = reportDataBeans.get(position - 1).isChecked();
                        reportDataBeans.get(position - 1).setChecked(!isSelect);
                        reportCacheAdapter.notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent(mContext, AddReportActivity.class);
                        intent.putExtra("id", "" + reportDataBeans.get(position - 1).getId());
                        startActivity(intent);
                    }

                }
            }
        });
    }

    /**
     * Asks for pageSize rows starting at startRow. The reply is handled under get_cache_list.
     */
    private void getCacheList() {
        showProgress();
        reportLogic.getTempCarReport(String.valueOf(startRow), String.valueOf(pageSize), R.id.get_cache_list);
    }

    /**
     * Rebuilds the whole toolbar on every call, and the label doubles as state. The click handler
     * compares it with "编辑" to enter edit mode, any other label leaves edit mode, and an empty
     * name hides the right action.
     */
    private void setToolAction(final String name) {
        builder = new TitleBuilder(mContext);
        builder.setTitle("暂存列表").setShowToolbar(true)
                .setShowBackEnable(true).setShowRightAction(!TextUtils.isEmpty(name)).setRightActionTxt(name)
                .setOnRightActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("编辑".equals(name)) {
                            layoutEditItem.setVisibility(View.VISIBLE);
                            reportCacheAdapter.setEditing(true);
                            reportCacheAdapter.notifyDataSetChanged();
                            // Switching the label to 取消 makes the next click run the else branch.
                            setToolAction("取消");
                        } else {
                            layoutEditItem.setVisibility(View.GONE);
                            reportCacheAdapter.setEditing(false);
                            reportCacheAdapter.notifyDataSetChanged();
                            setToolAction("编辑");
                        }
                    }
                }).build();
    }


    @Override
    protected void afterReloginAction(List<Integer> idList) {
    }

    @Override
    public void onRefresh() {
        // Offset 0 makes the reply replace the list instead of appending to it.
        startRow = 0;
        getCacheList();
    }

    @Override
    public void onLoadMore() {
        // The offset moves forward before the request, and onErrorResponse moves it back if the
        // page fails.
        startRow += pageSize;
        getCacheList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_close_warn:
                relTiplayout.setVisibility(View.GONE);
                break;
            case R.id.text_cache_delete:
                // Collects and removes checked rows in one pass. After remove(i), i and size both
                // drop by one, so the element that shifted into slot i is checked next. For
                // example, with [A✓, B✓, C], i=0 removes A, i=0 again removes B, then C at i=0 is
                // kept.
                List<ReportDataBean> deleteReportBeans = new ArrayList<>();
                int size = reportDataBeans.size();
                for (int i = 0; i < size; i++) {
                    if (reportDataBeans.get(i).isChecked()) {
                        deleteReportBeans.add(reportDataBeans.get(i));
                        reportDataBeans.remove(i);
                        size--;
                        i--;
                    }
                }
                // Rows leave the local list before the server answers, and a successful
                // delete_cache_list reply only updates the tip count.
                showProgress();
                reportLogic.deleteCarReport(deleteReportBeans, R.id.delete_cache_list);
                reportCacheAdapter.notifyDataSetChangedRefresh();
                // As in refresh(), a single remaining entry that is not a ReportDataBean counts as
                // an empty list, so the edit footer is hidden.
                if (reportDataBeans.size() == 1 && !(reportDataBeans.get(0) instanceof ReportDataBean)) {
                    layoutEditItem.setVisibility(View.GONE);
                }
                break;
            case R.id.text_cache_cancel:
                // Cancel only clears the checks. Edit mode and the footer stay as they are.
                if (reportDataBeans.size() > 0) {
                    for (int i = 0; i < reportDataBeans.size(); i++) {
                        if (reportDataBeans.get(i) instanceof ReportDataBean) {
                            reportDataBeans.get(i).setChecked(false);
                        }
                    }
                    reportCacheAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onSuccessResponse(Message msg) {
        super.onSuccessResponse(msg);
        BaseResult result = (BaseResult) msg.obj;
        // Replies whose success field is not the string "true" are not handled below.
        if ("true".equals(result.getSuccess())) {
            switch (msg.what) {
                case R.id.get_cache_list:
                    // Both indicators are stopped because this request may come from either a
                    // refresh or a load-more.
                    superRecyclerView.completeRefresh();
                    superRecyclerView.completeLoadMore();
                    BaseLimitPageBean pageBean = (BaseLimitPageBean) result.getData();
                    // With rows, page 0 replaces the list and turns load-more back on, while later
                    // pages append. Without rows, page 0 empties the list, and in both cases
                    // setNoMore stops further paging.
                    if (pageBean.getList() != null && pageBean.getList().size() > 0) {
                        if (startRow == 0) {
                            reportDataBeans.clear();
                            superRecyclerView.setLoadMoreEnabled(true);
                        }
                        reportDataBeans.addAll(pageBean.getList());
                    } else {
                        if (startRow == 0) {
                            reportDataBeans.clear();
                        }
                        superRecyclerView.setNoMore(true);
                    }
                    reportCacheAdapter.notifyDataSetChangedRefresh();
                    refresh();
                    // From here on, onResume reloads the list each time the screen returns.
                    isInitIntent = true;
                    break;
                case R.id.delete_cache_list:
                    refresh();
                    break;
            }
        }
    }

    private void refresh() {
        // One entry that is not a ReportDataBean counts as zero. Otherwise the count is the list
        // size, so 3 reports give "您有3条暂存的随车报告，请编辑提交！".
        boolean isZeroList = reportDataBeans.size() == 1 && !(reportDataBeans.get(0) instanceof ReportDataBean);
        String cacheNum = isZeroList ? "0" : reportDataBeans.size() + "";
        String tipStr = "您有" + cacheNum + "条暂存的随车报告，请编辑提交！";
        textWarnTip.setText(tipStr);
        // At zero, edit mode is switched off and the toolbar loses its right action.
        if (cacheNum.equals("0")) {
            reportCacheAdapter.setEditing(false);
            setToolAction("");
        } else if (!reportCacheAdapter.isEditing()) {
            // Rows are back after an empty list: the edit action returns.
            setToolAction("编辑");
        }
    }

    @Override
    public void onErrorResponse(Message msg) {
        super.onErrorResponse(msg);
        BaseResult result = (BaseResult) msg.obj;
        AppUtil.toast(mContext, result.getMsg());
        if (msg.what == R.id.get_cache_list) {
            // A failed page stops both indicators, and a failed load-more gives its offset back.
            superRecyclerView.completeRefresh();
            superRecyclerView.completeLoadMore();
            // The guard keeps a failed first page from taking startRow below 0. For example,
            // startRow 20 with pageSize 10 goes back to 10.
            if (startRow > 0) {
                startRow -= pageSize;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isInitIntent) {
            superRecyclerView.setRefreshing(true);
        }
    }
}
