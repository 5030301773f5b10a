/*
 * Screen for back-filling one stage of a transport report (start, arrival or leave), chosen by an
 * int intent extra. It picks the matching layout, builds only the card for that stage in input
 * mode, and wires the card's callbacks to a photo picker and to a submit request through
 * ReportLogic. Picked photos are uploaded, and the upload response is routed back to the right
 * card by selectPicTag. A successful submit posts a refresh event and closes the screen, and a
 * missing report id closes it at once.
 */
package com.alvivik.data.center.ui.home.followcareport.detail;

import android.os.Message;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.picture.CapturePhotoHelper;
import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.followcareport.ReportLogic;
import com.alvivik.data.center.ui.home.followcareport.detail.card.BaseCard;
import com.alvivik.data.center.ui.home.followcareport.detail.card.TransArriveCard;
import com.alvivik.data.center.ui.home.followcareport.detail.card.TransLeaveCard;
import com.alvivik.data.center.ui.home.followcareport.detail.card.TransStartCard;
import com.alvivik.data.center.ui.login.UserInfoBean;
import com.alvivik.data.center.ui.view.dialog.BottomSelectDialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 补充录入页面
 */

public class SupplementInputActivity extends BaseSjzxSiteActivity {

    // 传入的类型标识
    public static final String SUPPLEMENT_INPUT_TAG = "supplement_tag";

    private BottomSelectDialogHelper bottomSelectDialogHelper;

    private TransStartCard transStartCard;
    private TransArriveCard transArriveCard;
    private TransLeaveCard transLeaveCard;

    private CapturePhotoHelper photoHelper;

    private ReportLogic reportLogic;

    /**
     * Records which image list opened the picker so the upload result can be routed: 0 is the
     * start card, 1 is the arrival weight images, 2 is the arrival normal images, and 3 is the
     * leave card's images.
     */
    private int selectPicTag;

    private String reportId;

    private UserInfoBean userInfoBean;

    /**
     * Set in getLayoutID and read by init, so the card built there matches the layout that was
     * inflated.
     */
    private int tagInputType = 0;
    // 始发信息补填
    public static final int TAG_INPUT_START = 0;
    // 到场信息补填
    public static final int TAG_INPUT_ARRIVE = 1;
    // 离场信息补填
    public static final int TAG_INPUT_LEAVE = 2;

    /**
     * Number of images already in the target list, used to cap how many more can be picked from
     * the gallery.
     */
    private int picSize = 0;

    @Override
    public int getLayoutID() {
        // A missing extra defaults to TAG_INPUT_START. The value 0 gives the start layout, 1 gives
        // the arrival layout, and any other value (for example 5) gives the leave layout, although
        // init only builds a card for 0, 1 or 2.
        tagInputType = getIntent().getIntExtra(SUPPLEMENT_INPUT_TAG, TAG_INPUT_START);
        return tagInputType == TAG_INPUT_START ? R.layout.layout_start_view : TAG_INPUT_ARRIVE == tagInputType ? R.layout
                .layout_arrive_view : R.layout.layout_leave_view;
    }

    @Override
    public void init() {
        photoHelper = new CapturePhotoHelper();

        bottomSelectDialogHelper = new BottomSelectDialogHelper(mContext);

        reportLogic = registLogic(new ReportLogic(mContext, mContext));

        reportId = getIntent().getStringExtra("report_id");

        // Without a report id there is nothing to attach the supplement to, so the screen closes,
        // and the return keeps the card setup below from running.
        if (AppUtil.isEmpty(reportId)) {
            AppUtil.toast(mContext, "数据出错，请重试");
            finish();
            return;
        }
        // If the stored value is absent or of another type, userInfoBean stays null. The card then
        // gets a null name, and submitData sends no request.
        Object infoObj = BaseInfoSP.getInstance().getValueByKey(mContext, SjzxConstants
                .SP_KEY_LOGIN_USER_INFO);
        if (infoObj instanceof UserInfoBean) {
            userInfoBean = (UserInfoBean) infoObj;
        }

        // Only the card for tagInputType is created and the other two card fields stay null, so
        // later callbacks must only touch the card of the current stage.
        switch (tagInputType) {
            case TAG_INPUT_START:
                transStartCard = new TransStartCard(mContext, content);
                transStartCard.setViewMode(BaseCard.VIEW_MODE_ENABLE_INPUT);
                transStartCard.setOnAddPicListener(new TransStartCard.OnTransStartAddPicListener() {
                    @Override
                    public void addPicture() {
                        // Passing the current image count lets popSelectPicToUpload lower the
                        // gallery limit by the images already added.
                        popSelectPicToUpload(TAG_INPUT_START, transStartCard.getImageBeanList
                                ().size());
                    }

                    @Override
                    public void submitData(SubmitDataBean submitDataBean) {
                        submitDataBean.setAsphaltCarReportId(reportId);
                        if (userInfoBean != null) {
                            // 设置提交人
                            submitDataBean.setCreator(String.valueOf(userInfoBean.getId()));
                            // 请求提交接口
                            showProgress();
                            // The resource id is the request tag, and onSuccessResponse matches it
                            // to post the refresh event and finish.
                            reportLogic.submitTransportAcrossInfo(submitDataBean, R.id
                                    .submit_trans_start_info);
                        }

                    }

                    @Override
                    public void supplementInput(int status) {

                    }
                });
                // No existing detail data is passed because this is a new entry, only the
                // logged-in user's name or null.
                transStartCard.completeViewData(null, userInfoBean == null ? null : userInfoBean.getName());
                break;
            case TAG_INPUT_ARRIVE:
                transArriveCard = new TransArriveCard(mContext, content);
                transArriveCard.setViewMode(BaseCard.VIEW_MODE_ENABLE_INPUT);
                transArriveCard.setOnTransArriveAddPicListener(new TransArriveCard
                        .OnTransArriveAddPicListener() {
                    @Override
                    public void addWeightPicture() {
                        // Weight images use tag 1, which onSuccessResponse routes to
                        // notifyAddWeightImg.
                        popSelectPicToUpload(TAG_INPUT_ARRIVE, transArriveCard
                                .getWeightImageBeanList().size
                                        ());
                    }

                    @Override
                    public void addNormalPicture() {
                        // Arrival normal images use tag 2 (TAG_INPUT_LEAVE), which
                        // onSuccessResponse routes to transArriveCard.notifyAddNormalImg and not
                        // to the leave card.
                        popSelectPicToUpload(TAG_INPUT_LEAVE, transArriveCard
                                .getImageBeanList().size());
                    }

                    @Override
                    public void submitData(SubmitDataBean submitDataBean) {

                        submitDataBean.setAsphaltCarReportId(reportId);
                        if (userInfoBean != null) {
                            // 设置提交人
                            submitDataBean.setCreator(String.valueOf(userInfoBean.getId()));
                            // 请求提交接口
                            showProgress();
                            reportLogic.submitTransportAcrossInfo(submitDataBean, R.id
                                    .submit_trans_arrive_info);
                        }
                    }

                    @Override
                    public void supplementInput(int status) {

                    }
                });
                transArriveCard.completeViewData(null, userInfoBean == null ? null : userInfoBean.getName());
                break;
            case TAG_INPUT_LEAVE:
                transLeaveCard = new TransLeaveCard(mContext, content);
                transLeaveCard.setViewMode(BaseCard.VIEW_MODE_ENABLE_INPUT);
                transLeaveCard.setOnTransLeaveAddPicListener(new TransLeaveCard
                        .OnTransLeaveAddPicListener() {

                    @Override
                    public void addNormalPicture() {
                        // The leave card uses tag 3 so that its uploads stay apart from the
                        // arrival card's normal images on tag 2.
                        popSelectPicToUpload(TAG_INPUT_LEAVE + 1, transLeaveCard.getImageBeanList()
                                .size());
                    }

                    @Override
                    public void submitData(SubmitDataBean submitDataBean) {
                        submitDataBean.setAsphaltCarReportId(reportId);
                        if (userInfoBean != null) {
                            // 设置提交人
                            submitDataBean.setCreator(String.valueOf(userInfoBean.getId()));
                            // 请求提交接口
                            showProgress();
                            reportLogic.submitTransportAcrossInfo(submitDataBean, R.id
                                    .submit_trans_leave_info);
                        }
                    }

                    @Override
                    public void supplementInput(int status) {

                    }
                });
                transLeaveCard.completeViewData(null, userInfoBean == null ? null : userInfoBean.getName());
                break;
        }
    }

    @Override
    protected void initToolbar() {
        new BaseActivity.TitleBuilder(mContext)
                .setShowToolbar(true)
                .setTitle("补填")
                .setShowBackEnable(true)
                .build();
    }

    @Override
    protected void afterReloginAction(List<Integer> list) {

    }

    @Override
    public void onSuccessResponse(Message msg) {
        super.onSuccessResponse(msg);

        // The payload is cast without checks, and for an image upload its data is treated as the
        // list of strings handed to the card.
        BaseResult baseResult = (BaseResult) msg.obj;
        switch (msg.what) {
            // 上传图片成功
            case R.id.upload_resident_images:

                List<String> list = (List<String>) (baseResult.getData());
                // Each case calls the card for one stage, and that card is the one built in init,
                // because selectPicTag was set by that card's own callback.
                switch (selectPicTag) {
                    case TAG_INPUT_START:
                        transStartCard.notifyAddImg(list);
                        break;
                    case TAG_INPUT_ARRIVE:
                        transArriveCard.notifyAddWeightImg(list);
                        break;
                    case TAG_INPUT_LEAVE:
                        transArriveCard.notifyAddNormalImg(list);
                        break;
                    case TAG_INPUT_LEAVE+1:
                        transLeaveCard.notifyAddNormalImg(list);
                        break;
                }

                break;
            // 提交始发地信息成功
            case R.id.submit_trans_start_info:
                // 发送通知刷新页面的EVENT
            case R.id.submit_trans_arrive_info:
            case R.id.submit_trans_leave_info:
                EventBus.getDefault().post(new OnRefreshViewEvent());
                finish();
                break;
        }
    }

    /**
     * 弹出图片选择，上传照片
     */
    private void popSelectPicToUpload(int tag, int haveEntered) {
        // Both values are kept in fields because the picker callbacks, takeSuccess and
        // onSuccessResponse run later and read them.
        selectPicTag = tag;
        picSize = haveEntered;
        // 选择加载图片
        bottomSelectDialogHelper.showAddPictureDialog(new BottomSelectDialogHelper
                .OnDialogItemClickListener() {
            @Override
            public void onTakePhoto() {
                // Camera capture takes one photo.
                photoHelper.onClick(getTakePhoto(), true, CapturePhotoHelper.TYPE_CAPTURE, 1, false);
            }

            @Override
            public void onSelectPicture() {
                // Gallery selection allows two images per list in total. With one image already
                // attached, 2 - 1 = 1 more may be picked.
                photoHelper.onClick(getTakePhoto(), true, 0, 2 - picSize, false);
            }

            @Override
            public void recordVideo() {

            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        List<TImage> images = result.getImages();
        List<String> files = new ArrayList<>();

        for (int i = 0; i < images.size(); i++) {
            // The compressed path of each image is collected, so the compressed files are
            // uploaded.
            files.add(images.get(i).getCompressPath());
        }
        // 上传图片请求
        showProgress();
        // The response arrives in onSuccessResponse under R.id.upload_resident_images, where
        // selectPicTag picks the card that receives the list.
        reportLogic.uploadReportImage(files, R.id.upload_resident_images);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Only the picker's failure message is shown, and selectPicTag and picSize keep their
        // values until the picker opens again.
        AppUtil.toast(mContext, msg);
    }
}
