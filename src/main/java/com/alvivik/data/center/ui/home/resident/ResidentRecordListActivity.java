/*
 * Shows a paged, filterable list of resident records for the project stored in shared preferences,
 * and opens each record in a detail screen or an add/edit screen depending on its state. init
 * requests the company list and the first page. The filter popup, the sort toggle,
 * pull-to-refresh, load-more and refresh events all write into one shared query bean and curPage,
 * then call loadResidentRecordList. Responses come back through onSuccessResponse and
 * onErrorResponse, told apart by request id. Page 1 replaces the list, later pages append to it,
 * and a failed later page rolls curPage back.
 */
package com.alvivik.data.center.ui.home.resident;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.baselib.util.DateUtil;
import com.alvivik.baselib.util.UIUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.base.BaseWithEmptyPageAdapter;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.bean.ProjectBean;
import com.alvivik.data.center.ui.home.resident.bean.CompanyBean;
import com.alvivik.data.center.ui.home.resident.bean.QueryResidentDataBean;
import com.alvivik.data.center.ui.home.resident.bean.ResidentRecordBean;
import com.alvivik.data.center.ui.home.resident.bean.ReturnResidentRecordBean;
import com.alvivik.data.center.ui.home.resident.detail.ResidentRecordDetailActivity;
import com.alvivik.data.center.ui.view.OptionLayout;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResidentRecordListActivity extends BaseSjzxSiteActivity implements SuperRecyclerView.LoadingListener {


    /**
     * Intent extra key under which the record id is passed to the detail or add/edit screen.
     */
    public static final String RECORD_ID = "record_id";
    @BindView(R.id.view_top_title)
    View viewLine;


    @BindView(R.id.rel_sort_layout)
    RelativeLayout relSortLayout;

    @BindView(R.id.image_order_by_time)
    ImageView imageView;

    @BindView(R.id.recycler_view)
    SuperRecyclerView recyclerView;


    private ResidentLogic residentLogic;
    private List<ResidentRecordBean> residentRecordBeanList = new ArrayList<>();

    private ResidentRecordAdapter residentRecordAdapter;

    private List<CompanyBean> companyBeanList = new ArrayList<>();


    /**
     * Company chosen in the filter popup; null means no company filter, and it reaches the query
     * only when Sure is tapped.
     */
    private CompanyBean selectCompanyBean = null;

    /**
     * One query object is reused for every request, so filters set by Sure stay in force across
     * refreshes, sort changes and load-more until Sure is tapped again.
     */
    private QueryResidentDataBean queryResidentDataBean = new QueryResidentDataBean();


    /**
     * 1-based page number; page 1 means the response replaces the list instead of appending to it.
     */
    private int curPage = 1;
    private ProjectBean projectBean;
    /**
     * false requests descending order; each tap on the sort layout flips it.
     */
    private boolean isAscSort = false;

    OptionLayout formStart;
    OptionLayout formEnd;
    OptionLayout optionSelectCompany;
    TextView tvReset;
    TextView tvSure;
    private PopupWindow popupWindow;


    @Override
    protected void initToolbar() {
        new BaseActivity.TitleBuilder(mContext)
                .setShowToolbar(true)
                .setTitle("查询记录")
                .setShowBackEnable(true)
                .setShowRightImgEnable(true)
                .setRightDrawableId(R.mipmap.icon_filter)
                .setOnRightImgClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPop();
                    }
                })
                .build();
    }

    @Override
    public void init() {
        residentLogic = registLogic(new ResidentLogic(mContext, mContext));

        relSortLayout.setVisibility(View.VISIBLE);

        initAdapter();

        initPopupView();

        // The saved project supplies the id for both requests; without one nothing can be queried,
        // so the screen shows a toast and closes.
        Object projectInfoObject = BaseInfoSP.getInstance().getValueByKey(mContext, SjzxConstants.SP_PROJECT_INFO);
        if (projectInfoObject instanceof ProjectBean) {
            projectBean = (ProjectBean) projectInfoObject;
            // The company list and the first page are requested together; onSuccessResponse tells
            // their responses apart by request id.
            showProgress();
            residentLogic.getCompanyList(String.valueOf(projectBean.getId()), R.id.get_company_list);
            loadResidentRecordList();
        } else {
            AppUtil.toast(mContext, "项目数据出错，请重新选择项目");
            finish();
        }

    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLoadingListener(this);
        residentRecordAdapter = new ResidentRecordAdapter(mContext, residentRecordBeanList);
        recyclerView.setAdapter(residentRecordAdapter);
        residentRecordAdapter.setOnDataItemClickListener(new BaseWithEmptyPageAdapter.OnDataItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position runs one ahead of the list index, so position - 1 picks the
                // bean; state "1" opens the detail screen, any other state the add/edit screen.
                ResidentRecordBean bean = residentRecordBeanList.get(position - 1);
                Intent intent = new Intent(mContext,
                        "1".equals(bean.getState()) ? ResidentRecordDetailActivity.class : AddResidentRecordActivity.class);
                intent.putExtra(RECORD_ID, bean.getId());
                startActivity(intent);

            }
        });


    }

    private void initPopupView() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_filter_resident_record, null, false);

        formStart = popView.findViewById(R.id.option_tab_start_date);
        formEnd = popView.findViewById(R.id.option_tab_end_date);
        tvReset = popView.findViewById(R.id.text_pop_reset);
        tvSure = popView.findViewById(R.id.text_pop_sure);

        // Both pickers start with no lower bound and today as the upper bound.
        formStart.setDateRange(null, Calendar.getInstance());
        formEnd.setDateRange(null, Calendar.getInstance());

        formStart.setOnTimePickViewListener(new OptionLayout.OnTimePickViewListener() {
            @Override
            public void onTimePickSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // A chosen start date becomes the earliest allowed end date, so the end can no
                // longer be set before the start.
                formEnd.setDateRange(calendar, Calendar.getInstance());
                formStart.setEditText(DateUtil.getDateStringGiven(date, "yyyy-MM-dd"));
            }
        });

        formEnd.setOnTimePickViewListener(new OptionLayout.OnTimePickViewListener() {
            @Override
            public void onTimePickSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Likewise, a chosen end date becomes the latest allowed start date.
                formStart.setDateRange(null, calendar);
                formEnd.setEditText(DateUtil.getDateStringGiven(date, "yyyy-MM-dd"));
            }
        });

        optionSelectCompany = popView.findViewById(R.id.option_select_company);

        optionSelectCompany.setOnItemSelectListener(new OptionLayout.OnItemSelectListener() {
            @Override
            public void onItemSelect(int options1, int option2, int options3, View v) {
                // An index past the end of companyBeanList is ignored, leaving the previous
                // selection in place.
                if (companyBeanList.size() > options1) {
                    selectCompanyBean = companyBeanList.get(options1);
                    optionSelectCompany.setEditText(selectCompanyBean.getName());
                }
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears only the popup's inputs; the query keeps its old filters until Sure
                // is tapped.
                formStart.setEditText("");
                formEnd.setEditText("");
                optionSelectCompany.setEditText("");
                selectCompanyBean = null;
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the popup's choices into the shared query and restarts at page 1; empty
                // date texts are passed through unchanged.
                queryResidentDataBean.supperId = selectCompanyBean != null ? String.valueOf(selectCompanyBean.getId()) : null;
                queryResidentDataBean.startTime = formStart.getEditText();
                queryResidentDataBean.endTime = formEnd.getEditText();
                curPage = 1;
                loadResidentRecordList();
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(popView);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Tapping the popup's filler area closes it without applying the filters.
        popView.findViewById(R.id.pop_empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

    }


    @OnClick(R.id.rel_sort_layout)
    public void onClick(View view) {
        if (view.getId() == R.id.rel_sort_layout) {
            Drawable drawable;
            // The icon is chosen from the old value before it flips: from descending, a tap shows
            // the up icon and switches to ascending.
            if (isAscSort) {
                drawable = getResources().getDrawable(R.mipmap.icon_sort_down);
            } else {
                drawable = getResources().getDrawable(R.mipmap.icon_sort_up);
            }
            imageView.setImageDrawable(drawable);
            // A new sort order restarts at page 1 so the list is replaced, not appended to.
            curPage = 1;
            isAscSort = !isAscSort;
            loadResidentRecordList();
        }
    }

    /**
     * Fills in the project, paging and sort fields of the shared query and sends it, keeping any
     * filters already set in the bean. startRow is the zero-based offset of the page's first row:
     * with a page size of 10, page 3 gives startRow 20.
     */
    private void loadResidentRecordList() {
        if (queryResidentDataBean != null) {
            queryResidentDataBean.projectId = String.valueOf(projectBean.getId());
            queryResidentDataBean.startRow = String.valueOf((curPage - 1) * SjzxConstants.PAGE_NUM);
            queryResidentDataBean.pageSize = String.valueOf(SjzxConstants.PAGE_NUM);
            queryResidentDataBean.state = QueryResidentDataBean.STATE_LIST;
            queryResidentDataBean.sort = isAscSort ? QueryResidentDataBean.SORT_ASC : QueryResidentDataBean.SORT_DESC;
            residentLogic.getResidentListData(queryResidentDataBean, R.id.get_resident_data_list);
        }
    }

    public void showPop() {
        //显示窗口
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            // Below Android N the popup is made full height; from N on, its height is the space
            // below viewLine, computed explicitly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                popupWindow.setHeight(generatePopupViewHeight(viewLine) - UIUtil.getNavigationBarHeight(mContext));
            }
            popupWindow.showAsDropDown(viewLine);
        }
    }


    /**
     * Returns the screen height minus the view's bottom edge, plus the navigation bar height.
     * showPop subtracts the bar again, so the popup fills exactly the space below the view.
     * Example: screen 1920, view top 200, view height 100 and bar 120 give 1740 here and 1620 in
     * showPop.
     */
    private int generatePopupViewHeight(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return UIUtil.getScreenHeight(mContext) - location[1] - view.getHeight() + UIUtil.getNavigationBarHeight(mContext);
    }


    @Override
    public void onSuccessResponse(Message msg) {
        super.onSuccessResponse(msg);
        // Both loading indicators stop on every successful response, including the company-list
        // response.
        recyclerView.completeRefresh();
        recyclerView.completeLoadMore();

        BaseResult result = (BaseResult) msg.obj;
        switch (msg.what) {
            case R.id.get_company_list:
                List<CompanyBean> returnList = (List<CompanyBean>) result.getData();
                // The company list is replaced as a whole and pushed to the picker, so the indices
                // the picker returns match companyBeanList.
                companyBeanList.clear();
                companyBeanList.addAll(returnList);
                optionSelectCompany.notifyDataSetChanged(companyBeanList);
                break;
            case R.id.get_resident_data_list:
                ReturnResidentRecordBean recordBean = (ReturnResidentRecordBean) result.getData();
                // A null body or null list leaves the current rows untouched; otherwise page 1
                // replaces them and later pages append.
                if (recordBean != null && recordBean.getList() != null) {
                    if (curPage == 1) {
                        residentRecordBeanList.clear();
                    }
                    residentRecordBeanList.addAll(recordBean.getList());
                    residentRecordAdapter.notifyDataSetChangedRefresh();
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(Message msg) {
        super.onErrorResponse(msg);
        if (msg.what == R.id.get_resident_data_list) {
            // A failed page stops both indicators, and a failed load-more gives its page back.
            recyclerView.completeRefresh();
            recyclerView.completeLoadMore();
            if (curPage > 1) {
                curPage--;
            }
        }
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        loadResidentRecordList();
    }

    @Override
    public void onLoadMore() {
        // curPage advances before loading; if this page fails, onErrorResponse steps it back so
        // the next load-more asks for the same page again.
        curPage += 1;
        loadResidentRecordList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRefreshList(NeedRefreshListEvent event) {
        // An external refresh event, delivered on the main thread, reloads from page 1 with the
        // current filters and sort.
        curPage = 1;
        loadResidentRecordList();
    }

    @Override
    protected void afterReloginAction(List<Integer> list) {
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_resident_record_list;
    }
}
