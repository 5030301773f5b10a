/*
 * Runs the leave-place card of a report detail screen in one of two layouts chosen by viewMode.
 * Show and supplement modes fill read-only fields from the first leave-place record in the cached
 * bean: weight, photos, submit time, the suttle value and the submitter. Input mode collects a
 * typed weight and one photo list, imageBeanList, and submit hands a type-3 SubmitDataBean to the
 * listener. Photo picking goes through the listener, whose paths return through
 * notifyAddNormalImg. The host calls initView, then setViewMode, then completeViewData.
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

public class TransLeaveCard extends BaseCard {

    private LinearLayout layoutLeaveViewShow;
    private LinearLayout layoutLeaveViewInput;
    private FormActionLayout formLeaveScaleWeight;
    private FormShowImgLayout formShowImgLayout;
    private FormActionLayout formReportSubmitTime;
    private FormActionLayout formSupplementInputTime;
    private FormActionLayout formGrossWeight;
    private FormActionLayout formSubmitter;
    private TextView tvSupplementInput;
    private EditText editInputWeight;
    private FormActionAddLayout formAddPic;
    private FormActionLayout formInputSubmitter;
    private Button btnCancel;
    private Button btnSubmit;

    private int viewMode = VIEW_MODE_ONLY_SHOW;//当前界面模式 0查看 1填报 2补录
    /**
     * Backing list of formAddPic, in display order; the preview, delete, notify and submit code
     * all use this same list.
     */
    private List<ImageBean> imageBeanList = new ArrayList<>();

    public TransLeaveCard(Context mContext, View contentView) {
        super(mContext, contentView);
    }

    @Override
    public void initView() {
        layoutLeaveViewShow = contentView.findViewById(R.id.layout_leave_view_show);
        layoutLeaveViewInput = contentView.findViewById(R.id.layout_leave_view_input);
        formLeaveScaleWeight = contentView.findViewById(R.id.form_leave_weight);
        formShowImgLayout = contentView.findViewById(R.id.form_show_img);
        formReportSubmitTime = contentView.findViewById(R.id.form_report_submit_time);
        formSupplementInputTime = contentView.findViewById(R.id.form_supplement_input_time);
        formGrossWeight = contentView.findViewById(R.id.form_gross_weight);
        formSubmitter = contentView.findViewById(R.id.form_submitter);
        tvSupplementInput = contentView.findViewById(R.id.tv_supplement_input);
        editInputWeight = contentView.findViewById(R.id.edit_input_weight);
        formAddPic = contentView.findViewById(R.id.form_add_pic);
        formInputSubmitter = contentView.findViewById(R.id.form_input_submitter);
        btnCancel = contentView.findViewById(R.id.btn_cancel);
        btnSubmit = contentView.findViewById(R.id.btn_submit);

        formAddPic.setOnClickItemListener(new AddImgAdapter.OnClickItemListener() {
            @Override
            public void onClickPicture(int position) {
                // The tapped position indexes a URL list built from the same backing list, so the
                // list must match the adapter. Delete and notify keep them matched by re-feeding
                // the whole list after each change.
                List<String> listString = new ArrayList<>();
                for (int i = 0; i < imageBeanList.size(); i++) {
                    listString.add(imageBeanList.get(i).getImgUrl());
                }
                PicturePreviewActivity.actionStart(mContext, listString, position);
            }

            @Override
            public void onClickAddPicture() {
                if (onTransLeaveAddPicListener != null) {
                    // The listener picks photos and hands the paths back through
                    // notifyAddNormalImg.
                    onTransLeaveAddPicListener.addNormalPicture();
                }
            }

            @Override
            public void onDeletePicture(int position) {
                // Removes by index, then re-feeds the layout so later preview positions still
                // match.
                imageBeanList.remove(position);
                formAddPic.addPictureDataSetChanged(imageBeanList);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the weight is required here; photos are optional, and the text is sent
                // unparsed.
                if (AppUtil.isEmpty(editInputWeight.getText().toString())) {
                    AppUtil.toast(mContext, "请输入重量");
                    return;
                }
                // Unlike the arrival card, the bean is built before the listener check, so the
                // checks and packing run even when no listener is set.
                SubmitDataBean submitDataBean = new SubmitDataBean();
                submitDataBean.setWeight(editInputWeight.getText().toString());
                // Type 3 is fixed for this card, against 2 in TransArriveCard.
                submitDataBean.setType(3);
                // A fresh list keeps the URLs in display order and stays empty, not null, when no
                // photo was added.
                submitDataBean.setImageUrl(new ArrayList<>());
                for(ImageBean imageBean:imageBeanList){
                    submitDataBean.getImageUrl().add(imageBean.getImgUrl());
                }

                if (onTransLeaveAddPicListener != null) {
                    onTransLeaveAddPicListener.submitData(submitDataBean);
                }
            }
        });

        tvSupplementInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTransLeaveAddPicListener != null) {
                    // The tag tells the listener which card asked for supplement input.
                    onTransLeaveAddPicListener.supplementInput(SupplementInputActivity.TAG_INPUT_LEAVE);
                }
            }
        });

    }

    /**
     * 填充view
     */
    public void completeViewData(CacheDataDetailBean cacheDataDetailBean,String userName) {
        // Reset on every call, then hidden again below when tstatus is "2".
        tvSupplementInput.setVisibility((viewMode == VIEW_MODE_SUPPLEMENT) ? View.VISIBLE : View.GONE);
        if (viewMode == VIEW_MODE_ONLY_SHOW || viewMode == VIEW_MODE_SUPPLEMENT) {
            layoutLeaveViewShow.setVisibility(View.VISIBLE);
            layoutLeaveViewInput.setVisibility(View.GONE);
        }else if(viewMode==VIEW_MODE_ENABLE_INPUT){
            layoutLeaveViewInput.setVisibility(View.VISIBLE);
            layoutLeaveViewShow.setVisibility(View.GONE);
            formInputSubmitter.setContentText(userName);
        }
        // Input mode returns before any cached data is read; userName is used only there.
        if(viewMode==VIEW_MODE_ENABLE_INPUT){
            return;
        }
        // A null bean or an empty or null leave-place list leaves the show fields as they were
        // before.
        if (cacheDataDetailBean != null && (cacheDataDetailBean.getLeavePlaceData() != null && !cacheDataDetailBean.getLeavePlaceData().isEmpty())) {
            //数据为已完成无需判断是否填报
            if ("2".equals(StringUtil.convertStringIfNull(cacheDataDetailBean.getTstatus()))) {
                tvSupplementInput.setVisibility(View.GONE);
            }
            // Only the first leave-place record is shown.
            SubmitDataBean submitDataBean = cacheDataDetailBean.getLeavePlaceData().get(0);
            formLeaveScaleWeight.setContentText(StringUtil.convertSuitableString(submitDataBean.getWeight()));

            List<ImageBean> imageBeans = new ArrayList<>();
            if (submitDataBean.getImageUrl() != null) {
                for (String imgUrl : submitDataBean.getImageUrl()) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setImgUrl(imgUrl);
                    imageBeans.add(imageBean);
                }
            }
            if (imageBeans.isEmpty()) {
                //显示none
                ImageBean imageBean = new ImageBean();
                // The decimal resource id of icon_none becomes the image string, so the show
                // layout always gets at least one item.
                imageBean.setImgUrl(String.valueOf(R.mipmap.icon_none));
                imageBeans.add(imageBean);
            }
            formShowImgLayout.notifyShowImgDataSetChanged(imageBeans);

            formReportSubmitTime.setContentText(submitDataBean.getCreateTime());
            // Shown only for a record in state 1, also when the card shows another record later.
            if("1".equals(submitDataBean.getState())){
                //数据为待补录
                formSupplementInputTime.setVisibility(View.VISIBLE);
                formSupplementInputTime.setContentText(submitDataBean.getCreateTime());
            } else {
                formSupplementInputTime.setVisibility(View.GONE);
            }
            // The gross-weight field is filled from the suttle value, formatted the same way as
            // the weight.
            formGrossWeight.setContentText(StringUtil.convertSuitableString(submitDataBean.getSuttle()));
            formSubmitter.setContentText(submitDataBean.getCreatorName());
        }
    }

    /**
     * 通知添加普通图片
     */
    public void notifyAddNormalImg(List<String> stringList) {
        // Appends after the photos already held, keeping duplicates, then re-feeds the whole list.
        // stringList must not be null.
        for (String path : stringList) {
            //添加图片
            ImageBean imageBean = new ImageBean();
            imageBean.setImgUrl(path);
            imageBeanList.add(imageBean);
        }
        formAddPic.addPictureDataSetChanged(imageBeanList);
    }

    /**
     * Stores the mode only; the layouts change on the next completeViewData call.
     */
    public void setViewMode(int viewMode){
        this.viewMode = viewMode;
    }

    /**
     * Returns the live list, so a caller's changes reach the next submit without a redraw.
     */
    public List<ImageBean> getImageBeanList() {
        return imageBeanList;
    }

    public interface OnTransLeaveAddPicListener {
        void addNormalPicture();

        void supplementInput(int type);

        void submitData(SubmitDataBean submitDataBean);
    }

    private OnTransLeaveAddPicListener onTransLeaveAddPicListener;

    /**
     * Null is allowed; each callback site checks before calling.
     */
    public void setOnTransLeaveAddPicListener(OnTransLeaveAddPicListener onTransLeaveAddPicListener) {
        this.onTransLeaveAddPicListener = onTransLeaveAddPicListener;
    }
}
