/*
 * Shows the warning list screen in one of two layouts, chosen once in init from a flag extra or
 * the saved user's role. With the flag, or for a ROLE_TYPE_ZL_ADMIN user, the view stub inflates a
 * two-tab pager of WarnRecordFragment pages under an animated underline. The flag path also adds a
 * filter popup whose confirm button posts the chosen dates, company and current tab title on
 * EventBus. For other roles, the stub inflates a paged list that requests warnings through
 * WarnLogic by status and startRow and fills it in onSuccessResponse. The branches are exclusive,
 * so the stub is inflated at most once.
 */
package com.alvivik.data.center.ui.home.warning;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.base.BaseFragment;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.baselib.util.DisplayUtil;
import com.alvivik.baselib.util.SharedPrefsUtil;
import com.alvivik.baselib.util.TimeUtils;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseLimitPageBean;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.adapter.CustomPageAdapter;
import com.alvivik.data.center.ui.home.warning.adapter.WarnListAdapter;
import com.alvivik.data.center.ui.home.warning.bean.CheckCompanyBean;
import com.alvivik.data.center.ui.home.warning.bean.DealPersonBean;
import com.alvivik.data.center.ui.home.warning.bean.WarnListBean;
import com.alvivik.data.center.ui.home.warning.fragment.WarnRecordFragment;
import com.alvivik.data.center.ui.login.UserInfoBean;
import com.alvivik.data.center.ui.view.OptionLayout;
import com.alvivik.data.center.ui.view.ViewPagerUtils;
import com.alvivik.data.center.util.PopViewUtil;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WarningListActivity extends BaseSjzxSiteActivity implements View.OnClickListener {


    @BindView(R.id.view_stub_warn_list)
    ViewStub viewStub;
    @BindView(R.id.view_top_title)
    View baseView;
    private BaseActivity.TitleBuilder builder;
    private PopupWindow popupWindow;
    private ImageView cursorIv;
    /**
     * Left margin of the underline inside each tab, in pixels, computed by initImageView.
     */
    private int offset = 0;
    /**
     * Underline width in pixels, converted from 75dp.
     */
    private int lineWidth;
    /**
     * Tab the underline currently sits under; onPageSelected animates from it and then updates it,
     * and the filter confirm reads it to pick the tab title.
     */
    private int current_index = 0;
    /**
     * Number of pager pages and the divisor for tab width; strTitle must hold at least this many
     * entries.
     */
    private int TAB_COUNT = 2;
    private String[] strTitle;
    private OptionLayout startDate, endDate, checkCompany;
    private View contentView, viewLayout;
    private UserInfoBean userInfoBean;
    /**
     * Status sent with each list request; init replaces it with 1 or 2 for the ADMIN and JT_ADMIN
     * roles, and any other list role keeps this initial value.
     */
    private String status = "4";
    private SuperRecyclerView superRecyclerView;
    /**
     * startRow is the offset of the next page: refresh resets it to 0, load-more adds pageSize,
     * and a failed load-more subtracts it again.
     */
    private int pageSize = SjzxConstants.PAGE_NUM, startRow = 0;
    private WarnListAdapter adapter;
    /**
     * Sent as the list's time range; nothing in this class changes them from empty.
     */
    private String startTime = "", endTime = "";
    private List<WarnListBean> warnListBeans = new ArrayList<>();
    /**
     * Set after the first successful list load; onResume refreshes the list only once this is
     * true.
     */
    private boolean isInit = false;
    private WarnLogic warnLogic;
    private List<CheckCompanyBean> checkCompanyBeans = new ArrayList<>();
    /**
     * Company picked in the filter popup, null when none is picked; reset clears it, and confirm
     * sends an empty id for null.
     */
    private CheckCompanyBean checkCompanyBean;
    /**
     * Label placed in the count banner after each list load, replaced in init for the JT_ADMIN
     * role.
     */
    private String tipTitle = "待处理";

    @Override
    public void init() {
        warnLogic = registLogic(new WarnLogic(this, mContext));
        // A non-empty flag extra selects the record-query mode whatever the role; setToorFilter
        // uses builder, so this relies on initToolbar having created it first.
        String flag = getIntent().getStringExtra("flag");
        if (!TextUtils.isEmpty(flag)) {
            setToorFilter("查询记录", true);
            strTitle = new String[]{"预警记录", "变更记录"};
            zlAdmin();
            initPopLayout();
        } else {
            // Without the flag, the saved login user decides the layout; a missing value, a value
            // of another type, or an empty role leaves the stub uninflated and the screen empty.
            Object object = BaseInfoSP.getInstance().getValueByKey(mContext, SjzxConstants.SP_KEY_LOGIN_USER_INFO);
            if (object != null && object instanceof UserInfoBean) {
                userInfoBean = (UserInfoBean) object;
                if (!TextUtils.isEmpty(userInfoBean.getRoleType())) {
                    if (userInfoBean.getRoleType().equals(SjzxConstants.ROLE_TYPE_ZL_ADMIN)) {
                        strTitle = new String[]{"待扭转", "已扭转"};
                        zlAdmin();
                    } else {
                        // Every role other than ZL admin gets the list; roles other than ADMIN and
                        // JT_ADMIN still get it, with the initial status and label.
                        if (userInfoBean.getRoleType().equals(SjzxConstants.ROLE_TYPE_ADMIN)) {
                            status = "1";
                            tipTitle = "待处理";
                        } else if (userInfoBean.getRoleType().equals(SjzxConstants.ROLE_TYPE_JT_ADMIN)) {
                            status = "2";
                            tipTitle = "待审批";
                        }
                        dealAdmin();
                    }
                }
            }
        }

    }

    @Override
    protected void initToolbar() {
        // Creates builder, which setToorFilter needs; the flag path in init rebuilds the title
        // with a filter icon.
        builder = new TitleBuilder(mContext);
        setToorFilter("预警单列表", false);
    }

    /**
     * Builds the filter popup once; its inputs persist between openings until reset or a tab
     * switch clears them.
     */
    private void initPopLayout() {
        popupWindow = PopViewUtil.initPop(mContext);
        contentView = popupWindow.getContentView();
        startDate = contentView.findViewById(R.id.option_tab_start_date);
        endDate = contentView.findViewById(R.id.option_tab_end_date);
        checkCompany = contentView.findViewById(R.id.pop_option_check_pany);
        // Both pickers start capped at today with no lower bound.
        startDate.setDateRange(null, Calendar.getInstance());
        endDate.setDateRange(null, Calendar.getInstance());
        startDate.setOnTimePickViewListener(new OptionLayout.OnTimePickViewListener() {
            @Override
            public void onTimePickSelect(Date date, View v) {
                // Picking a start date makes it the lower bound of the end picker, so the end
                // range becomes that date through today.
                Calendar endDat = Calendar.getInstance();
                endDat.setTime(date);
                endDate.setDateRange(endDat, Calendar.getInstance());
                startDate.setEditText(TimeUtils.getTime(date));
            }
        });
        endDate.setOnTimePickViewListener(new OptionLayout.OnTimePickViewListener() {
            @Override
            public void onTimePickSelect(Date date, View v) {
                Calendar endDat = Calendar.getInstance();
                endDat.setTime(date);
                // Picking an end date caps the start picker at that date.
                startDate.setDateRange(null, endDat);
                endDate.setEditText(TimeUtils.getTime(date));
            }
        });
        checkCompany.setOnPickClickListener(new OptionLayout.OnPickClickListener() {
            @Override
            public void onClick(View view) {
                // The company list is fetched on every tap; the picker opens only when the
                // response in onSuccessResponse holds at least one company.
                showProgress();
                warnLogic.getCompanyByProjectId(R.id.get_company_list);
            }
        });
        checkCompany.setOnItemSelectListener(new OptionLayout.OnItemSelectListener() {
            @Override
            public void onItemSelect(int options1, int option2, int options3, View v) {
                // Ignores a selection made before any company list has loaded.
                if (checkCompanyBeans.size() > 0) {
                    checkCompanyBean = checkCompanyBeans.get(options1);
                    checkCompany.setEditText(checkCompanyBean.getPickerViewText());
                }
            }
        });
        contentView.findViewById(R.id.text_pop_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetOption();
            }
        });
        contentView.findViewById(R.id.text_pop_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the popup and posts a DealPersonBean with the typed dates, the
                // company id and the title of the current tab, so a subscriber can tell which tab
                // the criteria are for.
                popupWindow.dismiss();
                DealPersonBean dealPersonBean = new DealPersonBean();
                dealPersonBean.setStarttime(startDate.getEditText());
                dealPersonBean.setEndtime(endDate.getEditText());
                dealPersonBean.setId(checkCompanyBean == null ? "" : checkCompanyBean.getId());
                dealPersonBean.setFlag(strTitle[current_index]);
                EventBus.getDefault().post(dealPersonBean);
            }
        });
    }


    /**
     * With isShow, the toolbar gets a right-side filter icon that shows popupWindow under
     * baseView; init creates popupWindow right after this call, before any tap can reach the
     * listener.
     */
    private void setToorFilter(String title, boolean isShow) {
        if (isShow) {
            builder.setTitle(title)
                    .setShowToolbar(true)
                    .setShowBackEnable(true)
                    .setShowRightImgEnable(true)
                    .setRightDrawableId(R.mipmap.icon_record_filter)
                    .setOnRightImgClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopViewUtil.showPop(baseView, popupWindow, mContext);
                        }
                    })
                    .build();
        } else {
            builder.setTitle(title)
                    .setShowToolbar(true)
                    .setShowBackEnable(true)
                    .build();
        }
    }


    /**
     * Inflates the two-tab layout, labels the tabs from strTitle, positions the underline and sets
     * up the pager with one page per tab.
     */
    private void zlAdmin() {
        viewStub.setLayoutResource(R.layout.activity_warning_query);
        viewLayout = viewStub.inflate();
        cursorIv = viewLayout.findViewById(R.id.img_line);//游标
        RelativeLayout firstTab = viewLayout.findViewById(R.id.lin_tab_record);
        RelativeLayout secondTab = viewLayout.findViewById(R.id.lin_tab_list);
        RelativeLayout[] titles = new RelativeLayout[]{firstTab, secondTab};

        final ViewPager viewPager = viewLayout.findViewById(R.id.message_view_pager);
        TextView firstTabTitle = viewLayout.findViewById(R.id.text_tab_one);
        TextView secondTabTitle = viewLayout.findViewById(R.id.text_show_yj);
        firstTabTitle.setText(strTitle[0]);
        secondTabTitle.setText(strTitle[1]);

        // 初始化
        initImageView(cursorIv);
        // initVPager reads offset and lineWidth, so it has to follow initImageView above.
        initVPager(viewPager, titles);

        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current tab does nothing; switching first clears any filter inputs,
                // so criteria picked for one tab are not carried to the other. popupWindow exists
                // only in the flag path.
                if (viewPager.getCurrentItem() != 0) {
                    if (popupWindow != null) {
                        resetOption();
                    }
                    viewPager.setCurrentItem(0);
                }


            }
        });

        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() != 1) {
                    if (popupWindow != null) {
                        resetOption();
                    }
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    /**
     * Clears only the popup fields; nothing is posted, so pages keep their current results until
     * the next confirm.
     */
    private void resetOption() {
        startDate.setEditText("");
        endDate.setEditText("");
        checkCompany.setEditText("");
        checkCompanyBean = null;
    }

    /**
     * Inflates the list layout, sets up pull-to-refresh and load-more on the SuperRecyclerView,
     * and requests the first page.
     */
    private void dealAdmin() {
        viewStub.setLayoutResource(R.layout.layout_warning_list);
        viewLayout = viewStub.inflate();
        superRecyclerView = viewLayout.findViewById(R.id.recycler_warning_deal);
        viewLayout.findViewById(R.id.image_close_warn).setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        superRecyclerView.setLayoutManager(layoutManager);
        superRecyclerView.setRefreshing(true);
        superRecyclerView.setLoadingListener(new SuperRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                startRow = 0;
                getAlarmDateList();
            }

            @Override
            public void onLoadMore() {
                // Example: with a pageSize of 10, the third page is requested with startRow 20.
                startRow = startRow + pageSize;
                getAlarmDateList();
            }
        });

        adapter = new WarnListAdapter(mContext, warnListBeans);
        adapter.setWarnType(0);
        adapter.setShowOrder(false);
        superRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter's position is one ahead of the index in warnListBeans, so position 1
                // opens the first warning.
                if (warnListBeans.get(position - 1) instanceof WarnListBean) {
                    GoToDetail(WarnDealPersonActivity.class, warnListBeans.get(position - 1));
                }

            }
        });
        getAlarmDateList();
    }

    /**
     * Builds the query from the current status, paging and time range, plus the saved project's id
     * and the user's role. The response returns under R.id.get_warn_list. userInfoBean is always
     * set before dealAdmin calls this, because dealAdmin runs only after a user with a role was
     * loaded.
     */
    private void getAlarmDateList() {
        showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("pageSize", pageSize);
        map.put("projectId", warnLogic.getSProject().getId());
        map.put("roleType", userInfoBean.getRoleType());
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("startRow", startRow);
        warnLogic.getAlarmDateList(map, R.id.get_warn_list);
    }

    private void GoToDetail(Class mClass, WarnListBean bean) {
        // The detail screen receives the chosen warning under the extra key "Bean".
        Intent intent = new Intent(mContext, mClass);
        intent.putExtra("Bean", bean);
        startActivity(intent);
    }

    /**
     * Centers the underline within the first tab. Example: a 1080px screen with two tabs gives
     * 540px per tab; at 3x density the 75dp line is 225px, so offset is (540 - 225) / 2 = 157px.
     */
    private void initImageView(ImageView imageView) {
        lineWidth = DisplayUtil.dpTopx(75);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        offset = (dm.widthPixels / TAB_COUNT - lineWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0f);
        imageView.setImageMatrix(matrix);
        // The offset goes both into the image matrix and into the left margin; the cast requires
        // the view's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.setMargins(offset, 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Creates one WarnRecordFragment per tab, each given its tab title under TYPE, and animates
     * the underline when the selected page changes.
     */
    private void initVPager(final ViewPager viewPager, final RelativeLayout[] titles) {
        List<BaseFragment> baseFragments = new ArrayList<>();
        WarnRecordFragment warnRecordFragment;
        for (int i = 0; i < TAB_COUNT; i++) {
            warnRecordFragment = new WarnRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", strTitle[i]);
            warnRecordFragment.setArguments(bundle);
            baseFragments.add(warnRecordFragment);
        }
        CustomPageAdapter customPageAdapter = new CustomPageAdapter(getSupportFragmentManager(), baseFragments);
        viewPager.setAdapter(customPageAdapter);
        viewPager.setCurrentItem(0);
        // With a limit equal to the tab count, both pages stay alive, so switching tabs does not
        // rebuild a fragment.
        viewPager.setOffscreenPageLimit(titles.length);

        ViewPagerUtils.setTextColor(0, titles);
        //初始化滚动条
        ViewPagerUtils.doAnimation(0, offset, lineWidth, current_index, cursorIv, titles);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Distance between the underline's positions in adjacent tabs: the line plus a margin
            // on each side. With offset 157 and lineWidth 225, that is 539px, so selecting page 1
            // moves the line from 0 to 539.
            int step = (offset * 2 + lineWidth);

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Animation animation = null;
                float fromX = step * current_index;
                float toX = step * position;
                // setFillAfter keeps the line at toX after the 300ms animation, and current_index
                // is updated last so the next animation starts from here.
                animation = new TranslateAnimation(fromX, toX, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(300);
                cursorIv.startAnimation(animation);
                ViewPagerUtils.setTextColor(position, titles);
                current_index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void afterReloginAction(List<Integer> whatList) {

    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_warning_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the saved option list each time the screen comes back to the front.
        SharedPrefsUtil.clearData(mContext,SjzxConstants.OPTION_DATA_LIST);
        // On the list path, returning from the detail screen refreshes the list once the first
        // load has succeeded; the pager path has no list, and superRecyclerView stays null there.
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getRoleType())) {
            if (!userInfoBean.getRoleType().equals(SjzxConstants.ROLE_TYPE_ZL_ADMIN)) {
                if (isInit) {
                    superRecyclerView.setRefreshing(true);
                }
            }
        }


    }

    @Override
    public void onSuccessResponse(Message msg) {
        super.onSuccessResponse(msg);
        BaseResult baseResult = (BaseResult) msg.obj;
        // A response is handled only when its success string is exactly "true"; msg.what tells
        // which request produced it.
        if ("true".equals(baseResult.getSuccess())) {
            switch (msg.what) {
                case R.id.get_warn_list:
                    superRecyclerView.completeLoadMore();
                    superRecyclerView.completeRefresh();
                    BaseLimitPageBean<List<WarnListBean>> limitPageBean = (BaseLimitPageBean<List<WarnListBean>>) baseResult.getData();
                    // A non-empty page replaces the list when startRow is 0 and is appended
                    // otherwise, and a fresh first page re-enables load-more. An empty page clears
                    // the list only when startRow is 0 and stops further load-more.
                    if (limitPageBean.getList() != null && limitPageBean.getList().size() > 0) {
                        if (startRow == 0) {
                            warnListBeans.clear();
                            superRecyclerView.setLoadMoreEnabled(true);
                        }
                        warnListBeans.addAll(limitPageBean.getList());
                    } else {
                        if (startRow == 0) {
                            warnListBeans.clear();
                        }
                        superRecyclerView.setNoMore(true);
                    }
                    // The banner shows how many warnings are loaded so far, together with
                    // tipTitle, formatted from warn_top_title.
                    String tipStr = String.format(getResources().getString(R.string.warn_top_title), warnListBeans.size() + "", tipTitle);
                    ((TextView) viewLayout.findViewById(R.id.text_warning_deal)).setText(tipStr);
                    adapter.notifyDataSetChangedRefresh();
                    isInit = true;
                    break;
                case R.id.get_company_list:
                    // Replaces the previous company choices, then opens the picker only when at
                    // least one company came back.
                    checkCompanyBeans.clear();
                    checkCompanyBeans.addAll((List<CheckCompanyBean>) baseResult.getData());
                    if (checkCompanyBeans != null && checkCompanyBeans.size() > 0) {
                        checkCompany.notifyDataSetChanged(checkCompanyBeans);
                        checkCompany.showPickVerView();
                    }
                    break;
            }
        }
    }

    @Override
    public void onErrorResponse(Message msg) {
        super.onErrorResponse(msg);
        if (msg.what == R.id.get_warn_list) {
            // A failed page stops both indicators, and a failed load-more gives its offset back.
            superRecyclerView.completeLoadMore();
            superRecyclerView.completeRefresh();
            // Example: if loading the page at startRow 20 fails with a pageSize of 10, startRow
            // goes back to 10, so the next load-more asks for 20 again; a failed refresh leaves it
            // at 0.
            if (startRow > 0) {
                startRow -= pageSize;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_close_warn:
                // Hides the waiting banner for the rest of this screen's life; nothing in this
                // class shows it again.
                viewLayout.findViewById(R.id.rel_warning_wait_deal).setVisibility(View.GONE);
                break;
        }
    }
}
