/*
 * Shows one report as a RecyclerView of collapsible sections: header, report, start, arrive and
 * leave weighing, each a prebuilt view driven by a card object. init builds the views and the
 * matching GroupBean list, then asks ReportLogic for the report. onSuccessResponse receives every
 * reply keyed by msg.what, creates the cards on the first load and refills them on later reloads.
 * Card callbacks open the supplement screen, start picture picking or submit a weighing record.
 * Picked photos are uploaded, and the returned list is routed back to a card by selectPicTag.
 */
package com.alvivik.data.center.ui.home.followcareport.detail;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.picture.CapturePhotoHelper;
import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.baselib.util.DisplayUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.followcareport.ReportLogic;
import com.alvivik.data.center.ui.home.followcareport.bean.CacheDataDetailBean;
import com.alvivik.data.center.ui.home.followcareport.detail.card.BaseCard;
import com.alvivik.data.center.ui.home.followcareport.detail.card.HeadViewCard;
import com.alvivik.data.center.ui.home.followcareport.detail.card.TransArriveCard;
import com.alvivik.data.center.ui.home.followcareport.detail.card.TransLeaveCard;
import com.alvivik.data.center.ui.home.followcareport.detail.card.TransReportDetailCard;
import com.alvivik.data.center.ui.home.followcareport.detail.card.TransStartCard;
import com.alvivik.data.center.ui.login.UserInfoBean;
import com.alvivik.data.center.ui.view.NormalDecoration;
import com.alvivik.data.center.ui.view.dialog.BottomSelectDialogHelper;
import com.alvivik.data.center.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportDetailActivity extends BaseSjzxSiteActivity {
    /**
     * Intent extra key holding the report id; init closes the screen when it is empty.
     */
    public static final String REPORT_ID = "report_id";

    /**
     * The four SELECT_PIC tags are stored in selectPicTag to tell which card's image list receives
     * the uploaded pictures.
     */
    public static final int SELECT_PIC_TRANS_START = 0;

    public static final int SELECT_PIC_TRANS_ARRIVE_WEIGHT = 1;

    public static final int SELECT_PIC_TRANS_ARRIVE_NORMAL = 2;

    public static final int SELECT_PIC_TRANS_LEAVE_NORMAL = 3;

    private ReportLogic reportLogic;
    private CapturePhotoHelper photoHelper;
    private String reportId;

    private UserInfoBean userInfoBean;

    //view 列表
    private List<View> viewList = new ArrayList<>();

    //卡片数据
    private List<GroupBean> groupBeanList = new ArrayList<>();
    private ExpandPinnedAdapter expandPinnedAdapter;

    private View headView;
    private HeadViewCard headViewCard;

    private View transReportDetailView;
    private TransReportDetailCard transReportDetailCard;

    private View transStartView;
    private TransStartCard transStartCard;

    private View transArriveView;
    private TransArriveCard transArriveCard;

    private View transLeaveView;
    private TransLeaveCard transLeaveCard;

    /**
     * Set by popSelectPicToUpload and read when upload_resident_images returns, so opening a
     * second picker before the first upload returns overwrites it.
     */
    private int selectPicTag;
    private BottomSelectDialogHelper bottomSelectDialogHelper;

    @BindView(R.id.recycler_view_layout)
    RecyclerView recyclerViewLayout;

    @Override
    public int getLayoutID() {
        return R.layout.activity_report_detail;
    }

    @Override
    public void init() {
        photoHelper = new CapturePhotoHelper();
        bottomSelectDialogHelper = new BottomSelectDialogHelper(mContext);
        reportLogic = registLogic(new ReportLogic(mContext, mContext));

        reportId = getIntent().getStringExtra(REPORT_ID);

        // Without an id nothing can be loaded, so the screen closes before any view is built.
        if (AppUtil.isEmpty(reportId)) {
            AppUtil.toast(mContext, "数据出错，请重试");
            finish();
            return;
        }
        //获取用户信息
        Object infoObj = BaseInfoSP.getInstance().getValueByKey(mContext, SjzxConstants.SP_KEY_LOGIN_USER_INFO);
        // userInfoBean stays null if the stored value is missing or of another type. The submit
        // callbacks, the submitter names and the weighing rights check for that.
        if (infoObj instanceof UserInfoBean) {
            userInfoBean = (UserInfoBean) infoObj;
        }

        // The five views are built once and reused. Their order in viewList must match
        // groupBeanList, because the adapter and the header decoration both look them up by
        // position.
        headView = inflateViewByResId(R.layout.layout_header_view);
        transReportDetailView = inflateViewByResId(R.layout.layout_report_detail_view);

        transStartView = inflateViewByResId(R.layout.layout_start_view);

        transArriveView = inflateViewByResId(R.layout.layout_arrive_view);

        transLeaveView = inflateViewByResId(R.layout.layout_leave_view);

        viewList.clear();
        viewList.add(headView);
        viewList.add(transReportDetailView);
        viewList.add(transStartView);
        viewList.add(transArriveView);
        viewList.add(transLeaveView);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewLayout.setLayoutManager(manager);

        // Only the header group is set expanded here; the titled groups keep whatever expand state
        // GroupBean starts with.
        groupBeanList.clear();
        GroupBean headerGroup = new GroupBean();
        headerGroup.setExpand(true);
        groupBeanList.add(headerGroup);
        GroupBean reportGroup = new GroupBean();
        reportGroup.setTitleName("随车报告");
        groupBeanList.add(reportGroup);
        GroupBean startGroup = new GroupBean();
        startGroup.setTitleName("运输出发过磅");
        groupBeanList.add(startGroup);
        GroupBean arriveGroup = new GroupBean();
        arriveGroup.setTitleName("运输到达过磅");
        groupBeanList.add(arriveGroup);
        GroupBean leaveGroup = new GroupBean();
        leaveGroup.setTitleName("运输离场过磅");
        groupBeanList.add(leaveGroup);

        expandPinnedAdapter = new ExpandPinnedAdapter(mContext, groupBeanList, viewList);
        recyclerViewLayout.setAdapter(expandPinnedAdapter);
        // The decoration reads titles and expand state from groupBeanList by position, so that
        // list must stay aligned with what the adapter shows.
        NormalDecoration decoration = new NormalDecoration(mContext, new NormalDecoration.BindItemTextCallback() {
            @Override
            public String getItemText(int position) {
                return groupBeanList.get(position).getTitleName();
            }

            @Override
            public boolean getIsExpand(int position) {
                return groupBeanList.get(position).isExpand();
            }
        });
        decoration.setTextColor(getResources().getColor(R.color.color_444444));
        decoration.setHeaderContentColor(getResources().getColor(R.color.white));
        decoration.setTextSize(DisplayUtil.spTopx(mContext, 15));
        decoration.setHeaderHeight(DisplayUtil.dpTopx(45));
        decoration.setTextPaddingLeft(DisplayUtil.dpTopx(10));
        recyclerViewLayout.addItemDecoration(decoration);

        decoration.setOnHeaderClickListener(new NormalDecoration.OnHeaderClickListener() {
            @Override
            public void headerClick(int position) {
                // Flips the bean and rebinds all items; onBindViewHolder then sets that item's
                // height to WRAP_CONTENT or 0.
                groupBeanList.get(position).setExpand(!groupBeanList.get(position).isExpand());
                expandPinnedAdapter.notifyDataSetChanged();
            }
        });

        showProgress();
        // The reply arrives in onSuccessResponse under get_cache_detail, which is where the cards
        // get created.
        reportLogic.getTempCarReportInfoById(reportId, R.id.get_cache_detail);
    }

    @Override
    protected void initToolbar() {
        new TitleBuilder(mContext)
                .setShowToolbar(true)
                .setTitle("报告详情")
                .setShowBackEnable(true)
                .setOnBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both exit paths, this button and onBackPressed, post
                        // OnBackRefreshListEvent.
                        EventBus.getDefault().post(new OnBackRefreshListEvent());
                        finish();
                    }
                })
                .build();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new OnBackRefreshListEvent());
    }

    @Override
    public void onSuccessResponse(Message msg) {
        super.onSuccessResponse(msg);

        // Every reply carries a BaseResult in msg.obj; what its data can be cast to depends on the
        // request id in msg.what.
        BaseResult baseResult = (BaseResult) msg.obj;
        switch (msg.what) {
            case R.id.get_cache_detail:
                CacheDataDetailBean cacheDataDetailBean = (CacheDataDetailBean) baseResult.getData();

                // Status "2" drops the last section, the leave weighing one, from both lists
                // together so the adapter count and the bindings stay aligned. The status is
                // passed through convertStringIfNull before the comparison.
                if ("2".equals(StringUtil.convertStringIfNull(cacheDataDetailBean.getTstatus()))){
                    viewList.remove(viewList.size() - 1);
                    groupBeanList.remove(groupBeanList.size() - 1);
                    expandPinnedAdapter.notifyDataSetChanged();
                }


                // Cards are created only here, on the first load. The refresh, upload and event
                // handlers below use them, so they need this reply to have arrived first.
                headViewCard = new HeadViewCard(mContext, headView);
                transReportDetailCard = new TransReportDetailCard(mContext, transReportDetailView);
                headViewCard.completeViewData(cacheDataDetailBean);
                transReportDetailCard.completeViewData(cacheDataDetailBean);
                //View填充
                transStartCard = new TransStartCard(mContext, transStartView);
                transArriveCard = new TransArriveCard(mContext, transArriveView);
                // transLeaveCard is built and filled even when its view was dropped from the list
                // above.
                transLeaveCard = new TransLeaveCard(mContext, transLeaveView);

                // Each section's view mode is set before its card is filled with data.
                generateTransStartView(cacheDataDetailBean.getStartPlaceData());
                generateTransArriveView(cacheDataDetailBean.getEndPlaceData());
                generateTransLeaveView(cacheDataDetailBean.getLeavePlaceData());
                expandPinnedAdapter.notifyDataSetChanged();

                transStartCard.setOnAddPicListener(new TransStartCard.OnTransStartAddPicListener() {
                    @Override
                    public void supplementInput(int supplementTag) {
                        goToSupplementInput(supplementTag);
                    }

                    @Override
                    public void addPicture() {
                        // Passes how many pictures the card already holds, which
                        // popSelectPicToUpload turns into the number still allowed.
                        popSelectPicToUpload(SELECT_PIC_TRANS_START, transStartCard.getImageBeanList().size());
                    }

                    @Override
                    public void submitData(SubmitDataBean submitDataBean) {
                        // Without user info the submit is dropped silently: no request is sent and
                        // no progress dialog appears.
                        submitDataBean.setAsphaltCarReportId(reportId);
                        if (userInfoBean != null) {
                            submitDataBean.setCreator(String.valueOf(userInfoBean.getId()));
                            showProgress();
                            reportLogic.submitTransportAcrossInfo(submitDataBean, R.id.submit_trans_start_info);
                        }
                    }
                });


                // The user's name is passed to the card, or null when no user info was stored.
                transStartCard.completeViewData(cacheDataDetailBean,userInfoBean == null ? null : userInfoBean.getName());

                transArriveCard.setOnTransArriveAddPicListener(new TransArriveCard.OnTransArriveAddPicListener() {
                    @Override
                    public void supplementInput(int supplementTag) {
                        goToSupplementInput(supplementTag);
                    }

                    @Override
                    public void addWeightPicture() {
                        popSelectPicToUpload(SELECT_PIC_TRANS_ARRIVE_WEIGHT, transArriveCard.getWeightImageBeanList().size());
                    }

                    @Override
                    public void addNormalPicture() {
                        popSelectPicToUpload(SELECT_PIC_TRANS_ARRIVE_NORMAL, transArriveCard.getImageBeanList().size());
                    }

                    @Override
                    public void submitData(SubmitDataBean submitDataBean) {

                        submitDataBean.setAsphaltCarReportId(reportId);
                        if (userInfoBean != null) {
                            submitDataBean.setCreator(String.valueOf(userInfoBean.getId()));
                            showProgress();
                            reportLogic.submitTransportAcrossInfo(submitDataBean, R.id.submit_trans_arrive_info);
                        }
                    }
                });
                transArriveCard.completeViewData(cacheDataDetailBean,userInfoBean == null ? null : userInfoBean.getName());


                transLeaveCard.setOnTransLeaveAddPicListener(new TransLeaveCard.OnTransLeaveAddPicListener() {
                    @Override
                    public void supplementInput(int supplementTag) {
                        goToSupplementInput(supplementTag);

                    }

                    @Override
                    public void addNormalPicture() {
                        popSelectPicToUpload(SELECT_PIC_TRANS_LEAVE_NORMAL, transLeaveCard.getImageBeanList().size());
                    }

                    @Override
                    public void submitData(SubmitDataBean submitDataBean) {
                        submitDataBean.setAsphaltCarReportId(reportId);
                        if (userInfoBean != null) {
                            submitDataBean.setCreator(String.valueOf(userInfoBean.getId()));
                            showProgress();
                            reportLogic.submitTransportAcrossInfo(submitDataBean, R.id.submit_trans_leave_info);
                        }
                    }
                });
                transLeaveCard.completeViewData(cacheDataDetailBean,userInfoBean == null ? null : userInfoBean.getName());


                break;
            case R.id.submit_trans_start_info:
            case R.id.submit_trans_arrive_info:
            case R.id.submit_trans_leave_info:
                AppUtil.toast(mContext, baseResult.getMsg());
                // After a successful submit the report is reloaded under
                // get_report_detail_to_refresh, which refills the existing cards instead of
                // rebuilding them.
                showProgress();
                reportLogic.getTempCarReportInfoById(reportId, R.id.get_report_detail_to_refresh);
                break;
            case R.id.upload_resident_images:
                List imageList = (List) baseResult.getData();
                // Uses the tag stored when the picker was opened; an unmatched tag leaves the
                // returned list unused.
                switch (selectPicTag) {
                    case SELECT_PIC_TRANS_START:
                        transStartCard.notifyAddImg(imageList);
                        break;
                    case SELECT_PIC_TRANS_ARRIVE_WEIGHT:
                        transArriveCard.notifyAddWeightImg(imageList);
                        break;
                    case SELECT_PIC_TRANS_ARRIVE_NORMAL:
                        transArriveCard.notifyAddNormalImg(imageList);
                        break;
                    case SELECT_PIC_TRANS_LEAVE_NORMAL:
                        transLeaveCard.notifyAddNormalImg(imageList);
                        break;
                }
                break;
            case R.id.get_report_detail_to_refresh:
                // This path neither recreates cards nor registers listeners again, and it does not
                // remove the leave section even if the status is now "2".
                CacheDataDetailBean dataDetailBean = (CacheDataDetailBean) baseResult.getData();
                headViewCard.completeViewData(dataDetailBean);
                transReportDetailCard.completeViewData(dataDetailBean);
                generateTransStartView(dataDetailBean.getStartPlaceData());
                transStartCard.completeViewData(dataDetailBean,userInfoBean == null ? null : userInfoBean.getName());
                generateTransArriveView(dataDetailBean.getEndPlaceData());
                transArriveCard.completeViewData(dataDetailBean,userInfoBean == null ? null : userInfoBean.getName());
                generateTransLeaveView(dataDetailBean.getLeavePlaceData());
                transLeaveCard.completeViewData(dataDetailBean,userInfoBean == null ? null : userInfoBean.getName());
                break;
        }
    }


    /**
     * 跳转补充录入界面
     */
    private void goToSupplementInput(int supplementTag) {
        // The keys are literals; "report_id" has the same value as REPORT_ID.
        Intent intent = new Intent(mContext, SupplementInputActivity.class);
        intent.putExtra("supplement_tag", supplementTag);
        intent.putExtra("report_id", reportId);
        mContext.startActivity(intent);
    }


    /**
     * Picture count of the section being filled, kept in a field that the picker callback below
     * reads.
     */
    int picSize = 0;

    /**
     * 依据不同模块弹窗上传图片
     */
    private void popSelectPicToUpload(int selectPicTag, int picSize) {
        this.selectPicTag = selectPicTag;
        this.picSize = picSize;
        bottomSelectDialogHelper.showAddPictureDialog(new BottomSelectDialogHelper.OnDialogItemClickListener() {
            @Override
            public void onTakePhoto() {
                photoHelper.onClick(getTakePhoto(), true, CapturePhotoHelper.TYPE_CAPTURE, 1,false);
            }

            @Override
            public void onSelectPicture() {

                // The count passed is 2 minus the pictures already held; with one present, 2 - 1 =
                // 1. Taking a photo always passes 1.
                photoHelper.onClick(getTakePhoto(), true, 0, 2 - ReportDetailActivity.this.picSize,false);
            }

            @Override
            public void recordVideo() {

            }
        });
    }

    /**
     * 根据数据显示运输出发页面
     */
    private void generateTransStartView(List<SubmitDataBean> dataList) {
        //数据集合不为空以及具有置顶编辑运输出发的权限
        if (dataList != null && !dataList.isEmpty() && userInfoBean != null && userInfoBean.isEditTransStartPermission()) {
            // Read-only when there is no data, no user or no permission. Otherwise a first entry
            // with an id is read-only, state "1" gives supplement mode, and anything else allows
            // input. For example, an empty id with state "0" gives VIEW_MODE_ENABLE_INPUT.
            if (!AppUtil.isEmpty(dataList.get(0).getId())) {
                transStartCard.setViewMode(BaseCard.VIEW_MODE_ONLY_SHOW);
            } else {
                if ("1".equals(dataList.get(0).getState())) {
                    transStartCard.setViewMode(BaseCard.VIEW_MODE_SUPPLEMENT);
                } else {
                    transStartCard.setViewMode(BaseCard.VIEW_MODE_ENABLE_INPUT);
                }
            }
        } else {
            transStartCard.setViewMode(BaseCard.VIEW_MODE_ONLY_SHOW);
        }
    }

    /**
     * 根据数据显示运输到达页面
     */
    private void generateTransArriveView(List<SubmitDataBean> dataList) {
        //数据集合不为空以及具有置顶编辑运输到达的权限
        if (dataList != null && !dataList.isEmpty() && userInfoBean != null && userInfoBean.isEditTransArrivePermission()) {
            // Same rule as the start section, checked against the arrive permission.
            if (!AppUtil.isEmpty(dataList.get(0).getId())) {
                transArriveCard.setViewMode(BaseCard.VIEW_MODE_ONLY_SHOW);
            } else {
                if ("1".equals(dataList.get(0).getState())) {
                    transArriveCard.setViewMode(BaseCard.VIEW_MODE_SUPPLEMENT);
                } else {
                    transArriveCard.setViewMode(BaseCard.VIEW_MODE_ENABLE_INPUT);
                }
            }
        } else {
            transArriveCard.setViewMode(BaseCard.VIEW_MODE_ONLY_SHOW);
        }
    }

    /**
     * 根据数据显示运输离场页面
     */
    private void generateTransLeaveView(List<SubmitDataBean> dataList) {
        //数据集合不为空以及具有置顶编辑运输离场的权限
        if (dataList != null && !dataList.isEmpty() && userInfoBean != null && userInfoBean.isEditTransLeavePermission()) {
            // Same rule as the start section, checked against the leave permission.
            if (!AppUtil.isEmpty(dataList.get(0).getId())) {
                transLeaveCard.setViewMode(BaseCard.VIEW_MODE_ONLY_SHOW);
            } else {
                if ("1".equals(dataList.get(0).getState())) {
                    transLeaveCard.setViewMode(BaseCard.VIEW_MODE_SUPPLEMENT);
                } else {
                    transLeaveCard.setViewMode(BaseCard.VIEW_MODE_ENABLE_INPUT);
                }
            }
        } else {
            transLeaveCard.setViewMode(BaseCard.VIEW_MODE_ONLY_SHOW);
        }
    }

    private View inflateViewByResId(int layoutId) {
        // Inflated with no parent, so the view has no layout params until
        // ExpandPinnedAdapter.onBindViewHolder supplies them.
        return getLayoutInflater().inflate(layoutId, null, false);
    }

    @Override
    public void takeSuccess(TResult result) {
        List<TImage> imageList = result.getImages();
        List<String> urlList = new ArrayList<>();
        // The compressed paths are uploaded, and the reply comes back as upload_resident_images.
        for (int i = 0; i < imageList.size(); i++) {
            urlList.add(imageList.get(i).getCompressPath());
        }
        showProgress();
        reportLogic.uploadReportImage(urlList, R.id.upload_resident_images);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failure only shows the message; selectPicTag stays set.
        AppUtil.toast(mContext, msg);
    }


    @Override
    protected void afterReloginAction(List<Integer> whatList) {

    }

    /**
     * Runs on the main thread and reloads through the refresh path, so the cards must already
     * exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshView(OnRefreshViewEvent event) {
        //刷新详情
        showProgress();
        reportLogic.getTempCarReportInfoById(reportId, R.id.get_report_detail_to_refresh);
    }
}
