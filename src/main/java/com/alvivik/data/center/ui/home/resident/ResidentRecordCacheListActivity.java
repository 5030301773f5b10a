/*
 * Shows the paged list of temporarily saved resident records and lets the user select and delete
 * them. init inflates a footer with cancel and delete buttons, builds the adapter over
 * residentRecordBeanList and asks for page 1. loadResidentRecordList turns curPage into startRow
 * and pageSize, and onSuccessResponse replaces the list on page 1 or appends later pages. The
 * toolbar's edit action shows the footer and flags every bean; while the footer is visible,
 * refresh and load-more end at once with no request. Delete sends the checked ids, and the success
 * reply removes those ids from the list.
 */
package com.alvivik.data.center.ui.home.resident;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.base.BaseWithEmptyPageAdapter;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.resident.bean.QueryResidentDataBean;
import com.alvivik.data.center.ui.home.resident.bean.ResidentRecordBean;
import com.alvivik.data.center.ui.home.resident.bean.ReturnResidentRecordBean;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResidentRecordCacheListActivity extends BaseSjzxSiteActivity
        implements SuperRecyclerView.LoadingListener, View.OnClickListener {

    @BindView(R.id.recycler_warning_deal)
    SuperRecyclerView recyclerView;
    @BindView(R.id.view_stub_warn_foot)
    ViewStub viewStubFoot;
    @BindView(R.id.text_warning_deal)
    TextView textWarnTip;
    @BindView(R.id.image_close_warn)
    ImageView imageClose;
    @BindView(R.id.rel_warning_wait_deal)
    RelativeLayout relTiplayout;

    /**
     * Not bound by annotation but found in the inflated footer in init; its visibility is the
     * edit-mode state read by onRefresh, onLoadMore and the delete reply.
     */
    LinearLayout layoutEditItem;

    /**
     * The adapter holds this same list, so changes made here appear after
     * notifyDataSetChangedRefresh.
     */
    private List<ResidentRecordBean> residentRecordBeanList = new ArrayList<>();
    private ResidentRecordAdapter residentRecordAdapter;

    private ResidentLogic residentLogic;
    private QueryResidentDataBean queryResidentDataBean = new QueryResidentDataBean();

    /**
     * Holds the ids of the last delete request; the delete reply removes rows by these ids, so the
     * list must keep them until that reply arrives.
     */
    private List<String> deleteIdList = new ArrayList<>();

    /**
     * Page index starting at 1, turned into a row offset when the query is built.
     */
    private int curPage = 1;
    /**
     * Nothing in this class writes this field, so the query always asks for ascending order.
     */
    private boolean isAscSort = true;

    @Override
    public int getLayoutID() {
        return R.layout.layout_warning_list;
    }

    @Override
    public void init() {
        // The context serves as both the request tag and the context of the logic.
        residentLogic = registLogic(new ResidentLogic(mContext, mContext));
        relTiplayout.setVisibility(View.GONE);

        // The layout has to be set before inflate, which puts the footer in place of the stub and
        // returns it.
        viewStubFoot.setLayoutResource(R.layout.layout_report_action);
        View footView = viewStubFoot.inflate();

        layoutEditItem = footView.findViewById(R.id.layout_edit_item);
        footView.findViewById(R.id.text_cache_cancel).setOnClickListener(this);
        footView.findViewById(R.id.text_cache_delete).setOnClickListener(this);

        // The adapter is built before the first load, so the reply has an adapter to notify.
        initAdapter();
        loadResidentRecordList();
    }


    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLoadingListener(this);
        residentRecordAdapter = new ResidentRecordAdapter(mContext, residentRecordBeanList);
        recyclerView.setAdapter(residentRecordAdapter);

        residentRecordAdapter.setOnDataItemClickListener(new BaseWithEmptyPageAdapter.OnDataItemClickListener() {
            // 增加无数据页占的一页
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position is shifted down by one before indexing; for example,
                // position 3 reads the bean at index 2.
                if (residentRecordBeanList.get(position - 1).isEdit()) {
                    boolean isChecked = residentRecordBeanList.get(position - 1).isChecked();
                    residentRecordBeanList.get(position - 1).setChecked(!isChecked);
                    // In edit mode a click only flips the checked flag and redraws; otherwise it
                    // opens AddResidentRecordActivity with the record's id under "record_id".
                    residentRecordAdapter.notifyDataSetChangedRefresh();
                } else {
                    ResidentRecordBean residentRecordBean = residentRecordBeanList.get(position -1);
                    Intent intent = new Intent(mContext, AddResidentRecordActivity.class);
                    intent.putExtra("record_id", residentRecordBean.getId());
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * 获取驻场列表
     */
    private void loadResidentRecordList() {
        if (queryResidentDataBean != null) {
            // Page 1 gives startRow 0, and page 3 gives startRow 2 * PAGE_NUM, with PAGE_NUM rows
            // per page.
            queryResidentDataBean.startRow = String.valueOf((curPage - 1) * SjzxConstants.PAGE_NUM);
            queryResidentDataBean.pageSize = String.valueOf(SjzxConstants.PAGE_NUM);
            // Only records in the temporary state are asked for.
            queryResidentDataBean.state = QueryResidentDataBean.STATE_TEMP;
            queryResidentDataBean.sort = isAscSort ? QueryResidentDataBean.SORT_ASC : QueryResidentDataBean.SORT_DESC;
            residentLogic.getResidentListData(queryResidentDataBean, R.id.get_resident_data_list);
        }
    }



    @Override
    protected void initToolbar() {
        new BaseActivity.TitleBuilder(mContext)
                .setTitle("暂存列表")
                .setShowToolbar(true)
                .setShowBackEnable(true)
                .setShowRightAction(true)
                .setRightActionTxt("编辑")
                .setOnRightActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit mode starts only when a record is listed (not the empty-page item).
                        if (!residentRecordBeanList.isEmpty() && residentRecordBeanList.get(0) instanceof ResidentRecordBean) {
                            // The footer becomes visible first, and from then on it blocks refresh
                            // and load-more.
                            layoutEditItem.setVisibility(View.VISIBLE);
                            for (ResidentRecordBean residentRecordBean : residentRecordBeanList) {
                                residentRecordBean.setEdit(true);
                            }
                            residentRecordAdapter.notifyDataSetChangedRefresh();
                        }
                    }
                }).build();
    }

    @Override
    public void onRefresh() {
        // In edit mode the spinner is stopped without a reload, so the page-1 clear on reply
        // cannot wipe the current selection.
        if (layoutEditItem.getVisibility() == View.VISIBLE) {
            recyclerView.completeRefresh();
        } else {
            curPage = 1;
            loadResidentRecordList();
        }
    }

    @Override
    public void onLoadMore() {
        if (layoutEditItem.getVisibility() == View.VISIBLE) {
            recyclerView.completeLoadMore();
        } else {
            // curPage is advanced before the request; the error handler steps it back if the page
            // fails.
            curPage++;
            loadResidentRecordList();
        }
    }

    @Override
    protected void afterReloginAction(List<Integer> paramIds) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_cache_cancel:
                // Cancel hides the footer and clears both flags on every bean, so the next edit
                // starts with nothing checked.
                layoutEditItem.setVisibility(View.GONE);
                if (!residentRecordBeanList.isEmpty() && residentRecordBeanList.get(0) instanceof ResidentRecordBean) {
                    for (ResidentRecordBean residentRecordBean : residentRecordBeanList) {
                        residentRecordBean.setEdit(false);
                        residentRecordBean.setChecked(false);
                    }
                    residentRecordAdapter.notifyDataSetChangedRefresh();
                }
                break;

            case R.id.text_cache_delete:
                // deleteIdList is cleared and refilled from checked rows only when a record is
                // listed.
                if (!residentRecordBeanList.isEmpty() && residentRecordBeanList.get(0) instanceof ResidentRecordBean) {
                    deleteIdList.clear();
                    for (ResidentRecordBean residentRecordBean : residentRecordBeanList) {
                        if (residentRecordBean.isChecked()) {
                            deleteIdList.add(residentRecordBean.getId());
                        }
                    }
                }
                // The progress indicator is shown before the request, and the list only changes
                // when the reply arrives.
                showProgress();
                residentLogic.deleteResidentRecord(deleteIdList, R.id.delete_resident_record);

                residentRecordAdapter.notifyDataSetChangedRefresh();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccessResponse(Message msg) {
        super.onSuccessResponse(msg);
        // Both indicators are ended on every success because this one handler serves refresh,
        // load-more and delete.
        recyclerView.completeRefresh();
        recyclerView.completeLoadMore();
        BaseResult baseResult = (BaseResult) msg.obj;
        switch (msg.what) {
            case R.id.get_resident_data_list:
                ReturnResidentRecordBean returnResidentRecordBean = (ReturnResidentRecordBean) baseResult.getData();
                if (returnResidentRecordBean != null && returnResidentRecordBean.getList() != null) {
                    // Page 1 replaces the list and later pages append; a reply with no data or a
                    // null list leaves the list unchanged.
                    if (curPage == 1) {
                        residentRecordBeanList.clear();
                    }
                    residentRecordBeanList.addAll(returnResidentRecordBean.getList());
                    residentRecordAdapter.notifyDataSetChangedRefresh();
                }
                break;

            case R.id.delete_resident_record:
                if (!residentRecordBeanList.isEmpty() && residentRecordBeanList.get(0) instanceof ResidentRecordBean) {
                    for (int i = 0; i < residentRecordBeanList.size(); i++) {
                        for (String id : deleteIdList) {
                            // After a removal, i-- keeps the index on the bean that shifted into
                            // place, and break goes on to the next row. For example, removing
                            // index 2 of five rows means the old index 3, now at 2, is checked
                            // next.
                            if (residentRecordBeanList.get(i).getId().equals(id)) {
                                residentRecordBeanList.remove(i);
                                i--;
                                break;
                            }
                        }
                    }
                }
                residentRecordAdapter.notifyDataSetChangedRefresh();
                // The panel is hidden once no record remains, matching the rule for entering
                // edit mode.
                if (residentRecordBeanList.isEmpty() || !(residentRecordBeanList.get(0) instanceof ResidentRecordBean)) {
                    layoutEditItem.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(Message msg) {
        super.onErrorResponse(msg);
        // Only a failed list load is handled here beyond the base class.
        if (msg.what == R.id.get_resident_data_list) {
            // A failed page stops both indicators, and a failed load-more gives its page back.
            recyclerView.completeRefresh();
            recyclerView.completeLoadMore();
            if (curPage > 1) {
                // For example, a failed load of page 3 sets curPage back to 2, so the next
                // load-more asks for page 3 again.
                curPage--;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRefreshList(NeedRefreshListEvent event) {
        curPage = 1;
        loadResidentRecordList();
    }
}
