/*
 * Screen for creating a new resident inspection record or showing and editing an existing one,
 * chosen by whether a "record_id" extra is present. Each network call goes through ResidentLogic
 * tagged with an R.id value, and onSuccessResponse switches on msg.what to apply that result. The
 * screen shares state across callbacks: imageBeanList feeds the image grid and the submitted URLs,
 * companyBeanList backs the supplier picker, and residentRecordBean is non-null only in detail
 * mode. In detail mode the company list is requested only after the record arrives, so the saved
 * supplier can be preselected. Saving or deleting posts NeedRefreshListEvent and closes the
 * screen.
 */
package com.alvivik.data.center.ui.home.resident;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.picture.CapturePhotoHelper;
import com.alvivik.baselib.picture.PicturePreviewActivity;
import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.baselib.util.DateUtil;
import com.alvivik.baselib.util.UIUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.media.adapter.AddImgAdapter;
import com.alvivik.data.center.media.bean.ImageBean;
import com.alvivik.data.center.ui.home.bean.ProjectBean;
import com.alvivik.data.center.ui.home.resident.bean.CompanyBean;
import com.alvivik.data.center.ui.home.resident.bean.ResidentRecordBean;
import com.alvivik.data.center.ui.home.resident.bean.SubmitResidentBean;
import com.alvivik.data.center.ui.login.UserInfoBean;
import com.alvivik.data.center.ui.view.dialog.BottomSelectDialogHelper;
import com.alvivik.data.center.ui.view.form.FormActionAddLayout;
import com.alvivik.data.center.util.StringUtil;
import com.superrecycleview.superlibrary.utils.DimenUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 驻点检实际记录activity
 */

public class AddResidentRecordActivity extends BaseSjzxSiteActivity {

    @BindView(R.id.tv_project_name)
    TextView tvProjectName;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.add_deal_img)
    FormActionAddLayout addImgLayout;
    @BindView(R.id.tv_show_select_company)
    TextView tvShowSelectCompany;
    @BindView(R.id.tv_submitter)
    TextView tvSubmitter;
    private ResidentLogic residentLogic;
    private CapturePhotoHelper photoHelper;
    private BottomSelectDialogHelper bottomSelectDialogHelper;
    /**
     * Uploaded image URLs in display order. The same list is refreshed into addImgLayout,
     * previewed, compared on back and copied into the submitted bean.
     */
    private List<ImageBean> imageBeanList = new ArrayList<>();

    private OptionsPickerView optionsPickerView;
    private List<CompanyBean> companyBeanList = new ArrayList<>();
    /**
     * Stays null until the picker confirms a choice or detail loading finds a match. Submit
     * refuses to proceed while it is null.
     */
    private CompanyBean selectCompanyBean = null;
    /**
     * Set only by the detail response. Its presence switches submit to reuse the record's id and
     * project, and switches the back check to compare against it.
     */
    private ResidentRecordBean residentRecordBean = null;
    /**
     * Set only in new-record mode. Submit reads its id when residentRecordBean is null.
     */
    private ProjectBean projectBean;

    @Override
    protected void initToolbar() {
        // The toolbar back arrow uses the same unsaved-change check as the hardware back key. The
        // right icon opens the cached record list.
        new BaseActivity.TitleBuilder(mContext)
                .setShowToolbar(true)
                .setOnBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showBackMessage();
                    }
                })
                .setTitle("记录详情")
                .setShowBackEnable(true)
                .setShowRightImgEnable(true)
                .setRightDrawableId(R.mipmap.icon_title_right_action)
                .setOnRightImgClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, ResidentRecordCacheListActivity.class));
                    }
                }).build();
    }


    @Override
    public void init() {
        residentLogic = registLogic(new ResidentLogic(mContext, mContext));
        photoHelper = new CapturePhotoHelper();
        bottomSelectDialogHelper = new BottomSelectDialogHelper(mContext);
        // Returning false lets the EditText still handle the touch after the parent is told not to
        // intercept it.
        etDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //解决ScrollView中嵌套EditText出现的滑动问题
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        //图片的点击事件
        addImgLayout.setOnClickItemListener(new AddImgAdapter.OnClickItemListener() {
            @Override
            public void onClickPicture(int position) {
                // Builds the preview list from imageBeanList in the same order, so position
                // selects the tapped image.
                List<String> imgList = new ArrayList<>();
                for (int i = 0; i < imageBeanList.size(); i++) {
                    imgList.add(imageBeanList.get(i).getImgUrl());
                }
                PicturePreviewActivity.actionStart(mContext, imgList, position);
            }

            @Override
            public void onClickAddPicture() {
                bottomSelectDialogHelper.showAddPictureDialog(new BottomSelectDialogHelper.OnDialogItemClickListener() {
                    @Override
                    public void onTakePhoto() {
                        photoHelper.onClick(getTakePhoto(), true,
                                CapturePhotoHelper.TYPE_CAPTURE, 1, false);
                    }

                    @Override
                    public void onSelectPicture() {
                        // Gallery picks are capped at five images in total. For example, with 3
                        // already added, up to 2 more can be chosen.
                        photoHelper.onClick(getTakePhoto(), true,
                                0, (5 - imageBeanList.size()), false);
                    }

                    @Override
                    public void recordVideo() {
                        //do nothing
                    }
                });
            }

            @Override
            public void onDeletePicture(int position) {
                // Removes by adapter position and redraws from the same list, so the grid and
                // imageBeanList stay aligned.
                imageBeanList.remove(position);
                addImgLayout.addPictureDataSetChanged(imageBeanList);
            }
        });

        // The picker must exist before any request is sent, because the company-list response
        // calls setPicker on it.
        initCustomPickerDialog();

        String recordId = getIntent().getStringExtra("record_id");
        //说明是详情
        if (!AppUtil.isEmpty(recordId)) {
            showProgress();
            residentLogic.getResidentRecordDetail(recordId, R.id.get_resident_record_detail);
        } else {
            // New-record mode needs both the cached project and the logged-in user with the
            // expected types. Otherwise the screen shows a toast and closes.
            Object object = BaseInfoSP.getInstance().getValueByKey(mContext, SjzxConstants.SP_PROJECT_INFO);
            Object userInfoObject = BaseInfoSP.getInstance().getValueByKey(mContext, SjzxConstants.SP_KEY_LOGIN_USER_INFO);
            if (object instanceof ProjectBean && userInfoObject instanceof UserInfoBean) {
                projectBean = (ProjectBean) object;
                tvProjectName.setText(StringUtil.convertStringIfNull(projectBean.getProjectname()));
                tvCurrentTime.setText(DateUtil.getDateStringGiven(DateUtil.getCurSystemDate(),
                        "yyyy-MM-dd HH:mm"));
                UserInfoBean infoBean = (UserInfoBean) userInfoObject;
                tvSubmitter.setText(StringUtil.convertStringIfNull(infoBean.getName()));
                showProgress();
                residentLogic.getCompanyList(String.valueOf(projectBean.getId()), R.id.get_company_list);
            } else {
                AppUtil.toast(mContext, "项目数据出错，请重新选择项目");
                finish();
            }
        }
    }

    @Override
    public void onSuccessResponse(Message msg) {
        super.onSuccessResponse(msg);
        BaseResult result = (BaseResult) msg.obj;
        switch (msg.what) {
            case R.id.upload_resident_images:
                // Uploaded URLs are appended rather than replacing the list, so images from
                // several picks accumulate.
                String[] urlString = (String[]) result.getData();
                for (String url : urlString) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setImgUrl(url);
                    imageBeanList.add(imageBean);
                }
                addImgLayout.addPictureDataSetChanged(imageBeanList);
                break;
            case R.id.get_company_list:
                List<CompanyBean> beanList = (List<CompanyBean>) result.getData();
                // Replaces the picker data each time, so a repeated response does not duplicate
                // suppliers.
                companyBeanList.clear();
                companyBeanList.addAll(beanList);
                optionsPickerView.setPicker(companyBeanList);
                // Preselection only happens in detail mode, matching the record's supplier id
                // against each id as a string. For example, supperId "12" matches a bean with id
                // 12. The break keeps the first match.
                for (int i = 0; i < beanList.size(); i++) {
                    CompanyBean bean = beanList.get(i);
                    if (residentRecordBean != null &&
                            residentRecordBean.getSupperId().equals(String.valueOf(bean.getId()))) {
                        selectCompanyBean = bean;
                        tvShowSelectCompany.setText(StringUtil.convertStringIfNull(selectCompanyBean.getName()));
                        optionsPickerView.setSelectOptions(i);
                        break;
                    }
                }
                break;
            case R.id.get_resident_record_detail:
                // Fills the fields from the record and converts its stationingUrls into ImageBeans
                // that replace the current images. The company list is requested last, so
                // residentRecordBean is already set when that response runs the preselection.
                residentRecordBean = (ResidentRecordBean) result.getData();
                if (residentRecordBean != null) {
                    tvProjectName.setText(StringUtil.convertStringIfNull(residentRecordBean.getProjectName()));
                    tvCurrentTime.setText(StringUtil.convertStringIfNull(residentRecordBean.getRecordTime()));
                    etDesc.setText(StringUtil.convertStringIfNull(residentRecordBean.getContent()));
                    tvSubmitter.setText(StringUtil.convertStringIfNull(residentRecordBean.getSubmitter()));
                    List<ImageBean> list = new ArrayList<>();
                    for (SubmitResidentBean.ImgUrlBean imgUrlBean : residentRecordBean.getStationingUrls()) {
                        ImageBean bean = new ImageBean();
                        bean.setImgUrl(imgUrlBean.url);
                        list.add(bean);
                    }
                    imageBeanList.clear();
                    imageBeanList.addAll(list);
                    addImgLayout.addPictureDataSetChanged(imageBeanList);
                    residentLogic.getCompanyList(residentRecordBean.getProjectId(), R.id.get_company_list);
                }
                break;
            // Save and delete end the same way: show the server message, tell listeners the list
            // must refresh, then leave.
            case R.id.add_resident_data:
            case R.id.delete_resident_record:
                AppUtil.toast(mContext, result.getMsg());
                EventBus.getDefault().post(new NeedRefreshListEvent());
                //终止页面并跳转到上一级页面
                finish();
                break;
        }
    }

    @Override
    protected void afterReloginAction(List<Integer> httpCodes) {

    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_add_resident_record;
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same discard check as the toolbar arrow.
        showBackMessage();
    }

    @OnClick({
            R.id.btn_reset,
            R.id.btn_temperate_save,
            R.id.btn_submit,
            R.id.layout_select_company})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_select_company:
                optionsPickerView.show();
                break;
            // Reset clears the description, images and supplier but keeps residentRecordBean, so a
            // later submit still carries the existing record's id.
            case R.id.btn_reset:
                etDesc.setText("");
                imageBeanList.clear();
                addImgLayout.addPictureDataSetChanged(imageBeanList);
                tvShowSelectCompany.setText("");
                selectCompanyBean = null;
                break;
            case R.id.btn_temperate_save:
                submit(SubmitResidentBean.SUBMIT_STATE_TEMPORARY_STORAGE);
                break;
            case R.id.btn_submit:
                submit(SubmitResidentBean.SUBMIT_STATE_DIRECT);
                break;
        }
    }

    /**
     * Validates the description, then the supplier, and stops at the first missing one. It then
     * builds the request from the current screen state.
     */
    private void submit(String state) {
        if (TextUtils.isEmpty(etDesc.getText().toString())) {
            AppUtil.toast(mContext, "请填写文字描述");
            etDesc.requestFocus();
            return;
        }
        if (selectCompanyBean == null) {
            AppUtil.toast(mContext, "请选择供应商");
            return;
        }
        SubmitResidentBean bean = new SubmitResidentBean();
        // The id is null for a new record and carries the existing id in detail mode.
        bean.id = residentRecordBean != null ? residentRecordBean.getId() : null;
        bean.content = etDesc.getText().toString();
        bean.state = state;
        // The project id comes from the cached project in new mode and from the loaded record in
        // detail mode.
        bean.projectId = String.valueOf(residentRecordBean == null ?
                projectBean.getId() : residentRecordBean.getProjectId());
        // The record time is always the current time at submit, not the time shown for a loaded
        // record.
        bean.recordTime = DateUtil.getDateStringGiven(DateUtil.getCurSystemDate(),
                "yyyy-MM-dd HH:mm");
        bean.submitter = tvSubmitter.getText().toString();
        bean.supperId = String.valueOf(selectCompanyBean.getId());
        bean.stationingUrls = new ArrayList<>();

        // Each image URL is wrapped in an ImgUrlBean, keeping the grid order.
        for (ImageBean img : imageBeanList) {
            SubmitResidentBean.ImgUrlBean urlBean = new SubmitResidentBean.ImgUrlBean();
            urlBean.url = img.getImgUrl();
            bean.stationingUrls.add(urlBean);
        }
        showProgress();
        residentLogic.addResidentData(bean, R.id.add_resident_data);
    }

    private void deleteRecord(String id) {
        // The delete request takes a list, so the single id is wrapped in one.
        List<String> idList = new ArrayList<>();
        idList.add(id);
        residentLogic.deleteResidentRecord(idList, R.id.delete_resident_record);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Sends the compressed file paths for upload. The returned URLs arrive in the
        // upload_resident_images case and are appended there.
        List<TImage> list = result.getImages();
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            urlList.add(list.get(i).getCompressPath());
        }
        showProgress();
        residentLogic.uploadResidentImages(urlList,
                R.id.upload_resident_images);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        AppUtil.toast(mContext, msg);
    }

    private void initCustomPickerDialog() {
        // options1 indexes companyBeanList directly. The empty check stops a confirm from failing
        // before the company list has loaded.
        optionsPickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (!companyBeanList.isEmpty()) {
                    selectCompanyBean = companyBeanList.get(options1);
                    tvShowSelectCompany.setText(selectCompanyBean.getName());
                }
            }
        }).setOutSideCancelable(true)//点击外部是否消失
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvFinish = v.findViewById(R.id.tv_option_finish);
                        //确定，提交内容
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onOptionsSelect with the current wheel
                                // position, and only then is the dialog dismissed.
                                optionsPickerView.returnData();
                                optionsPickerView.dismiss();
                            }
                        });
                    }
                })
                .isDialog(true)
                .setCyclic(false, false, false)
                .build();

        Dialog mDialog = optionsPickerView.getDialog();
        if (mDialog != null) {
            // The dialog is as wide as the screen minus 30dp and sits at the bottom. For example,
            // a 1080px screen at density 3 gives 1080 − 90 = 990px.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    UIUtil.getScreenWidth(mContext) - DimenUtil.dip2px(mContext, 30),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            optionsPickerView.getDialogContainerLayout().setLayoutParams(params);
            //显示弹框位置
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    private void showBackMessage() {
        // The screen closes without asking in two cases. In detail mode, the text, supplier and
        // images must all equal the loaded record. In new mode, the text must be empty and no
        // supplier chosen, and images are not checked. In detail mode, a supplier still null
        // because companies have not loaded yet leads to the dialog.
        if ((residentRecordBean != null &&
                residentRecordBean.getContent().equals(etDesc.getText().toString()) &&
                selectCompanyBean != null &&
                residentRecordBean.getSupperId().equals(String.valueOf(selectCompanyBean.getId())) &&
                !isUpdatedImgList()) ||
                residentRecordBean == null &&
                        AppUtil.isEmpty(etDesc.getText().toString()) &&
                        selectCompanyBean == null) {
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("您暂未保存该记录。选择返回，此条记录将被删除！是否放弃此条记录？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirming deletes the server record only in detail mode when the
                            // text, supplier and images are all cleared. Any other confirm just
                            // closes and drops the edits.
                            if (residentRecordBean != null &&
                                    AppUtil.isEmpty(etDesc.getText().toString()) &&
                                    selectCompanyBean == null && imageBeanList.isEmpty()) {
                                showProgress();
                                deleteRecord(residentRecordBean.getId());
                            } else {
                                finish();
                            }
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Compares the loaded URLs with the current ones by size, then by URL at each index, so order
     * matters. For example, the same two images swapped count as a change.
     */
    private boolean isUpdatedImgList() {
        if (residentRecordBean.getStationingUrls() == null &&
                imageBeanList == null) {
            return false;
        }
        if (residentRecordBean.getStationingUrls() == null || imageBeanList == null ||
                residentRecordBean.getStationingUrls().size() != imageBeanList.size()) {
            return true;
        }
        for (int i = 0; i < residentRecordBean.getStationingUrls().size(); i++) {
            if (!residentRecordBean.getStationingUrls().get(i).url.equals(imageBeanList.get(i).getImgUrl())) {
                return true;
            }
        }
        return false;
    }
}
