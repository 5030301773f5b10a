/*
 * Handles the origin weighing step of a transport, switching between a display panel and an input
 * panel according to viewMode. setViewMode has to be called before completeViewData, which reads
 * the mode to pick the panel. In input mode, picture picking goes out through the listener's
 * addPicture and comes back through notifyAddImg into imageBeanList. That list backs the
 * add-picture grid, the preview and the submitted URLs. Submit packs the weight, type and URLs
 * into a SubmitDataBean and passes it to the listener; the card sends nothing itself. Display mode
 * shows only the first start-place entry of the bean.
 */
package com.alvivik.data.center.ui.home.followcareport.detail.card;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivik.baselib.picture.PicturePreviewActivity;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.media.adapter.AddImgAdapter;
import com.alvivik.data.center.media.bean.ImageBean;
import com.alvivik.data.center.ui.home.followcareport.bean.CacheDataDetailBean;
import com.alvivik.data.center.ui.home.followcareport.detail.SubmitDataBean;
import com.alvivik.data.center.ui.home.followcareport.detail.SupplementInputActivity;
import com.alvivik.data.center.ui.view.form.FormActionAddLayout;
import com.alvivik.data.center.ui.view.form.FormActionLayout;
import com.alvivik.data.center.ui.view.form.FormShowImgLayout;
import com.alvivik.data.center.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TransStartCard extends BaseCard {

    private FormActionLayout formStartScaleWeight;
    private FormShowImgLayout formShowImgLayout;
    private FormActionLayout formReportSubmitTime;
    private FormActionLayout formSupplementInputTime;
    private FormActionLayout formSubmitter;
    private LinearLayout layoutStartViewShow;

    private TextView tvSupplementInput;

    private LinearLayout layoutStartViewInput;
    private EditText editInputWeight;
    private FormActionAddLayout formAddPic;
    private FormActionLayout formInputSubmitter;
    private Button btnCancel;
    private Button btnSubmit;


    /**
     * Holds the pictures picked for input. Preview, delete, submit and notifyAddImg all read or
     * change this same list. The local list of the same name in completeViewData only feeds the
     * display strip.
     */
    private List<ImageBean> imageBeanList = new ArrayList<>();

    /**
     * Holds the mode set by setViewMode and is compared with the BaseCard VIEW_MODE_ constants;
     * completeViewData is the only code that reads it.
     */
    private int viewMode;

    public TransStartCard(Context context, View contentView) {
        super(context, contentView);
    }

    @Override
    public void initView() {
        layoutStartViewShow = contentView.findViewById(R.id.layout_start_view_show);
        layoutStartViewInput = contentView.findViewById(R.id.layout_start_view_input);
        formStartScaleWeight = contentView.findViewById(R.id.form_start_scale_weight);
        formShowImgLayout = contentView.findViewById(R.id.form_show_img);
        formReportSubmitTime = contentView.findViewById(R.id.form_report_submit_time);
        formSupplementInputTime = contentView.findViewById(R.id.form_supplement_input_time);
        formSubmitter = contentView.findViewById(R.id.form_submitter);

        tvSupplementInput = contentView.findViewById(R.id.tv_supplement_input);

        editInputWeight = contentView.findViewById(R.id.edit_input_weight);
        formAddPic = contentView.findViewById(R.id.add_deal_img);
        formInputSubmitter = contentView.findViewById(R.id.form_input_submitter);
        btnCancel = contentView.findViewById(R.id.btn_cancel);
        btnSubmit = contentView.findViewById(R.id.btn_submit);

        formAddPic.setOnClickItemListener(new AddImgAdapter.OnClickItemListener() {
            @Override
            public void onClickPicture(int position) {
                // URLs are copied in list order, so the tapped position indexes the same picture
                // in the preview only while the grid order matches imageBeanList.
                List<String> stringList = new ArrayList<>();
                for(int i = 0; i < imageBeanList.size(); i++){
                    stringList.add(imageBeanList.get(i).getImgUrl());
                }
                //相册预览
                PicturePreviewActivity.actionStart(mContext, stringList, position);
            }

            @Override
            public void onClickAddPicture() {
                if (onAddPicListener != null) {
                    //增加图片
                    onAddPicListener.addPicture();
                }
            }

            @Override
            public void onDeletePicture(int position) {
                // 删除图片并刷新
                imageBeanList.remove(position);
                // Removes by adapter position and redraws the grid from the same list, which keeps
                // later positions aligned with the list.
                formAddPic.addPictureDataSetChanged(imageBeanList);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked; the text is not parsed as a number and is passed on
                // as typed.
                if (AppUtil.isEmpty(editInputWeight.getText().toString())) {
                    AppUtil.toast(mContext, "请输入重量");
                    return;
                }
                SubmitDataBean submitDataBean = new SubmitDataBean();
                submitDataBean.setWeight(editInputWeight.getText().toString());
                submitDataBean.setType(1);
                // A new list is set first so getImageUrl is non-null for the adds; URLs keep the
                // order of imageBeanList.
                submitDataBean.setImageUrl(new ArrayList<String>());
                for (ImageBean imageBean : imageBeanList) {
                    submitDataBean.getImageUrl().add(imageBean.getImgUrl());
                }
                // Without a listener, a valid submit does nothing.
                if (onAddPicListener != null) {
                    onAddPicListener.submitData(submitDataBean);
                }
            }
        });
        // Asks the listener to open supplementary input for the start stage, identified by
        // SupplementInputActivity.TAG_INPUT_START.
        tvSupplementInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onAddPicListener != null){
                    onAddPicListener.supplementInput(SupplementInputActivity.TAG_INPUT_START);
                }
            }
        });
    }

    /**
     * userName is only used in input mode, where it fills the submitter field of the input panel.
     */
    public void completeViewData(CacheDataDetailBean bean, String userName) {
        // The supplement button shows only in supplement mode, and a tstatus of "2" hides it again
        // further down.
        tvSupplementInput.setVisibility(viewMode == VIEW_MODE_SUPPLEMENT ? View.VISIBLE : View.GONE);
        if (viewMode == VIEW_MODE_ONLY_SHOW || viewMode == VIEW_MODE_SUPPLEMENT) {
            layoutStartViewShow.setVisibility(View.VISIBLE);
            layoutStartViewInput.setVisibility(View.GONE);
        } else if (viewMode == VIEW_MODE_ENABLE_INPUT) {
            layoutStartViewShow.setVisibility(View.GONE);
            layoutStartViewInput.setVisibility(View.VISIBLE);
            formInputSubmitter.setContentText(userName);
        }
        // Input mode stops here, so the bean is ignored and the display panel is not filled.
        if (viewMode == VIEW_MODE_ENABLE_INPUT) return;

        //起源地数据
        if (bean == null || bean.getStartPlaceData() == null || bean.getStartPlaceData().isEmpty())
            return;
        // This step is reached in show or supplement mode, and in any other mode value, which
        // leaves both panels as they were. It also requires at least one start-place entry; a null
        // bean or missing data returns earlier and keeps the old values.
        if("2".equals(StringUtil.convertStringIfNull(bean.getTstatus()))){
            //状态为2时不显示补充录入按钮
            tvSupplementInput.setVisibility(View.GONE);
        }
        // Only the first start-place entry is shown; any further entries are ignored.
        SubmitDataBean startPlaceData = bean.getStartPlaceData().get(0);
        formStartScaleWeight.setContentText(StringUtil.convertSuitableString(startPlaceData.getWeight()));

        List<ImageBean> imageBeanList = new ArrayList<>();
        if(startPlaceData.getImageUrl() != null){
            for(String path : startPlaceData.getImageUrl()){
                ImageBean imageBean = new ImageBean();
                imageBean.setImgUrl(path);
                imageBeanList.add(imageBean);
            }
        }
        //暂无图片
        if(imageBeanList.isEmpty()){
            // With no photos, a single placeholder built from the mipmap resource id is shown, so
            // the strip never gets an empty list.
            ImageBean imageBean = new ImageBean();
            imageBean.setImgUrl(String.valueOf(R.mipmap.icon_none));
            imageBeanList.add(imageBean);
        }
        formShowImgLayout.notifyShowImgDataSetChanged(imageBeanList);
        formReportSubmitTime.setContentText(startPlaceData.getCreateTime());
        // The supplement time is shown only when state is "1", also when a reused card shows
        // another record. It shows the same createTime as the submit time.
        if("1".equals(startPlaceData.getState())){
            //补充录入
            formSupplementInputTime.setVisibility(View.VISIBLE);
            formSupplementInputTime.setContentText(startPlaceData.getCreateTime());
        } else {
            formSupplementInputTime.setVisibility(View.GONE);
        }
        formSubmitter.setContentText(startPlaceData.getCreatorName());
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller reach the add-picture grid
     * data.
     */
    public List<ImageBean> getImageBeanList() {
        return imageBeanList;
    }

    /**
     * Appends one ImageBean per path without removing duplicates, then redraws the grid; a null
     * stringList throws in the loop.
     */
    public void notifyAddImg(List<String> stringList) {
        for (String path : stringList) {
            ImageBean imageBean = new ImageBean();
            imageBean.setImgUrl(path);
            imageBeanList.add(imageBean);
        }
        formAddPic.addPictureDataSetChanged(imageBeanList);
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Stays null until setOnAddPicListener is called; every callback site checks for null first.
     */
    private OnTransStartAddPicListener onAddPicListener;

    public void setOnAddPicListener(OnTransStartAddPicListener onAddPicListener) {
        this.onAddPicListener = onAddPicListener;
    }

    /**
     * addPicture fires when the add tile is tapped, submitData receives the packed bean after the
     * weight check passes, and supplementInput receives the stage flag.
     */
    public interface OnTransStartAddPicListener {

        void addPicture();

        void submitData(SubmitDataBean submitDataBean);

        void supplementInput(int transportDefaultFlag);
    }
}
