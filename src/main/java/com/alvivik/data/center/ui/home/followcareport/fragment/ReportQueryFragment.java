/*
 * Shows one status tab of follow-car reports as a list that is reloaded as a whole on each query.
 * init reads the tab name and status from the arguments into the filter object queryBean, then
 * initReclcler sets up the list. Each later change to queryBean is followed by
 * setRefreshing(true); the change can come from an event-bus filter, a sort tap, the tab turning
 * visible or a return from the detail screen. The request itself goes out only from onRefresh, the
 * single caller of sendRequest. onResponse replaces the list contents and writes the count into
 * the tip bar, and tapping a row opens ReportDetailActivity.
 */
package com.alvivik.data.center.ui.home.followcareport.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteFragment;
import com.alvivik.data.center.ui.home.followcareport.ReportLogic;
import com.alvivik.data.center.ui.home.followcareport.adapter.ReportQueryAdapter;
import com.alvivik.data.center.ui.home.followcareport.bean.QueryDateBean;
import com.alvivik.data.center.ui.home.followcareport.bean.ReportDataBean;
import com.alvivik.data.center.ui.home.followcareport.detail.OnBackRefreshListEvent;
import com.alvivik.data.center.ui.home.followcareport.detail.ReportDetailActivity;
import com.alvivik.data.center.ui.home.warning.bean.MsgBean;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own list LoadingListener: onRefresh sends the query and onLoadMore only closes the
 * footer.
 */
public class ReportQueryFragment extends BaseSjzxSiteFragment implements SuperRecyclerView.LoadingListener {
    @BindView(R.id.recycler_warning_deal)
    SuperRecyclerView superRecyclerView;

    @BindView(R.id.rel_sort_layout)
    RelativeLayout relSortLayout;

    @BindView(R.id.rel_warning_wait_deal)
    RelativeLayout layoutTip;

    @BindView(R.id.text_warning_deal)
    TextView textWarnTip;
    @BindView(R.id.image_close_warn)
    ImageView imageClose;
    @BindView(R.id.image_order_by_time)
    ImageView imageSort;
    /**
     * Handed to the adapter when it is built; onResponse clears and refills this same instance
     * rather than assigning a new list, and the click handler indexes it.
     */
    private List<ReportDataBean> reportDataBeans = new ArrayList<>();
    private ReportQueryAdapter reportQueryAdapter;
    /**
     * Stays false until the first successful query, so setUserVisibleHint does nothing before
     * then, including before init has created queryBean.
     */
    private boolean isInit = false;
    private ReportLogic reportLogic;
    /**
     * The one filter object that every path edits and onRefresh sends; onEventUpdate may swap in
     * the object carried by an event.
     */
    private QueryDateBean queryBean;
    /**
     * Tab status from the STATUS argument; it is restored into queryBean on visibility and is the
     * key onEventUpdate matches against.
     */
    private String status;
    /**
     * Tab name from the TYPE argument; it goes to the adapter, into the tip text, and is compared
     * to pick the red tip style.
     */
    private String fragmentName;

    @Override
    public void init() {
        reportLogic = registLogic(new ReportLogic(this, getActivity()));
        queryBean = new QueryDateBean();
        // The project id comes from the registered logic. The filter resets in setUserVisibleHint
        // and onRefreshList leave it in place.
        queryBean.setProjectid(reportLogic.getSProject().getId());
        relSortLayout.setVisibility(View.VISIBLE);
        Bundle bundle = getArguments();
        fragmentName = bundle.getString("TYPE");
        status = bundle.getString("STATUS");
        queryBean.setStatus(status);
        // Must run after fragmentName is read, since the adapter and the tip styling use it.
        initReclcler();
    }

    private void sendRequest(QueryDateBean queryBean) {
        reportLogic.getStartCarReportList(queryBean, R.id.query_report_record);
    }

    private void initReclcler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        superRecyclerView.setLayoutManager(layoutManager);
        superRecyclerView.setLoadingListener(this);
        superRecyclerView.setRefreshing(true);
        reportQueryAdapter = new ReportQueryAdapter(getActivity(), reportDataBeans);
        reportQueryAdapter.setFragment(fragmentName);
        superRecyclerView.setAdapter(reportQueryAdapter);
        reportQueryAdapter.notifyDataSetChangedRefresh();
        reportQueryAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Positions here are one past list indexes, so position 1 maps to
                // reportDataBeans.get(0). The check skips any element that is not a real report.
                if (reportDataBeans.get(postion - 1) instanceof ReportDataBean) {
                    boolean isChecked = reportDataBeans.get(postion - 1).isChecked();
                    reportDataBeans.get(postion - 1).setChecked(!isChecked);
                    reportQueryAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(ReportQueryFragment.this.getActivity(), ReportDetailActivity.class);
                    // The report id travels as a String extra under report_id.
                    intent.putExtra("report_id", String.valueOf(reportDataBeans.get(postion - 1).getId()));
                    startActivity(intent);
                }
            }
        });

        // Only the tab named 运输拒收 gets the red text, pink bar and its own close icon; other tabs
        // keep the layout's default look.
        if (fragmentName.equals("运输拒收")) {
            textWarnTip.setTextColor(ReportQueryFragment.this.getActivity().getResources().getColor(R.color.color_FF0000));
            layoutTip.setBackgroundColor(ReportQueryFragment.this.getActivity().getResources().getColor(R.color.color_FFD9D9));
            imageClose.setImageDrawable(ReportQueryFragment.this.getActivity().getResources().getDrawable(R.mipmap.icon_close_delete_reject));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdate(MsgBean msgBean) {
        // Only MsgBean events with the send_update_query id are handled; all other ids are
        // ignored.
        if (msgBean != null && msgBean.getMsgId() == R.id.send_update_query) {
            // Only the tab whose status matches takes the filter object, keeping its sort, and
            // refreshes.
            if (((QueryDateBean) msgBean.getData()).getStatus().equals(status)) {
                ((QueryDateBean) msgBean.getData()).setSort(queryBean.getSort());
                // The event's object replaces queryBean outright, so the only field carried over
                // from the old filter is the sort copied above.
                queryBean = (QueryDateBean) msgBean.getData();
                superRecyclerView.setRefreshing(true);
            }
        }

    }

    @Override
    public void setUserVisibleStatus(boolean isVisibleToUser) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the tab turns visible after the first load, every text filter is cleared and
        // the tab's status is restored, while the sort is kept.
        if (isInit && isVisibleToUser) {
            queryBean.setCompanyid("");
            queryBean.setPlate("");
            queryBean.setEndid("");
            queryBean.setEndTime("");
            queryBean.setStartTime("");
            queryBean.setWaagId("");
            queryBean.setReportNum("");
            queryBean.setStatus(status);
            superRecyclerView.setRefreshing(true);
        }
    }

    /**
     * Chooses the branch of the next sort tap; it flips only after the refresh has been requested.
     */
    private boolean isSort = false;

    @OnClick({R.id.rel_sort_layout, R.id.image_close_warn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_sort_layout:
                Drawable drawable;
                // Worked order: the first tap (isSort false) sets sort 1 with the up icon and
                // flips isSort to true; the second sets 2 with the down icon and flips it back.
                if (isSort) {
                    drawable = getActivity().getResources().getDrawable(R.mipmap.icon_sort_down);
                    queryBean.setSort("2");
                } else {
                    drawable = getActivity().getResources().getDrawable(R.mipmap.icon_sort_up);
                    queryBean.setSort("1");
                }
                imageSort.setImageDrawable(drawable);
                superRecyclerView.setRefreshing(true);
                isSort = !isSort;
                break;
            case R.id.image_close_warn:
                // Hides the tip bar for this fragment instance; nothing in this class shows it
                // again.
                layoutTip.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRefresh() {
        sendRequest(queryBean);
    }

    @Override
    public void onLoadMore() {
        // No paging: the footer is closed at once, because each query response replaces the entire
        // list.
        superRecyclerView.completeLoadMore();
    }

    @Override
    protected void onResponse(Message msg) {
        super.onResponse(msg);
        // Progress is hidden for every response, whatever its id or outcome.
        hideProgress();
        BaseResult baseResult = (BaseResult) msg.obj;
        // Success is a string field compared to true, so a missing value counts as failure.
        if ("true".equals(baseResult.getSuccess())) {
            if (msg.what == R.id.query_report_record) {
                superRecyclerView.completeRefresh();
                superRecyclerView.completeLoadMore();
                reportDataBeans.clear();
                reportDataBeans.addAll((List<ReportDataBean>) baseResult.getData());
                reportQueryAdapter.notifyDataSetChangedRefresh();
                String sizeStr = null;
                // A single element that is not a ReportDataBean counts as zero reports. For
                // example, one such entry yields 累计0条…, while three reports yield 累计3条….
                if (reportDataBeans.size() == 1 && !(reportDataBeans.get(0) instanceof ReportDataBean)) {
                    sizeStr = "0";
                } else {
                    sizeStr = String.valueOf(reportDataBeans.size());
                }
                textWarnTip.setText("累计" + sizeStr + "条" + fragmentName + "的随车报告");
                // Marks the first load as done, which enables the reset on visibility.
                isInit = true;
            }
        } else if (msg.what == R.id.query_report_record) {
            // A failed query stops the refresh indicator too.
            superRecyclerView.completeRefresh();
        }


    }

    @Override
    public int getContentView() {
        return R.layout.layout_warning_list;
    }

    @Override
    protected void afterReloginAction(List<Integer> afterReloginList) {

    }

    /**
     * Runs on the main thread when OnBackRefreshListEvent is posted. It clears the same text
     * filters as setUserVisibleHint but leaves status and sort unchanged, then refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(OnBackRefreshListEvent event) {
        queryBean.setCompanyid("");
        queryBean.setPlate("");
        queryBean.setEndid("");
        queryBean.setEndTime("");
        queryBean.setStartTime("");
        queryBean.setWaagId("");
        queryBean.setReportNum("");
        superRecyclerView.setRefreshing(true);
    }
}
