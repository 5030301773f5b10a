/*
 * Runs one card of a report detail screen that either shows the first end-place record read-only
 * or offers a form for entering a new one, depending on viewMode. In show and supplement modes,
 * completeViewData copies weight, two photo lists, times, submitter and accept state from the
 * cached bean into the show layout. In input mode, the user types a weight, collects photos into
 * weightImageBeanList and imageBeanList, and picks accept or refuse into acceptStatus; submit
 * packs these into a SubmitDataBean for the listener. Photo picking is left to the listener, which
 * hands paths back through notifyAddWeightImg and notifyAddNormalImg. The host must call initView,
 * then setViewMode, then completeViewData.
 */
package com.alvivik.data.center.ui.home.followcareport.detail.card;

import android.content.Context;
import android.graphics.Color;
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

public class TransArriveCard extends BaseCard {

    private LinearLayout layoutArriveViewShow;
    private LinearLayout layoutArriveViewInput;
    private FormActionLayout formArriveScaleWeight;
    private FormShowImgLayout formShowImgLayoutWeight;
    private FormShowImgLayout formShowImgLayout;
    private FormActionLayout formReportSubmitTime;
    private FormActionLayout formSupplementInputTime;
    private LinearLayout layoutAcceptStatus;
    private TextView tvAcceptStatus;
    private FormActionLayout formAcceptStatus;
    private FormActionLayout formSubmitter;
    private TextView tvSupplementInput;
    private FormActionLayout formInputSubmitter;
    private EditText editInputWeight;
    private FormActionAddLayout formAddPicWeight;
    private FormActionAddLayout formAddPic;
    private TextView tvRefuse;
    private TextView tvAccept;
    private Button btnCancel;
    private Button btnSubmit;

    private int viewMode = VIEW_MODE_ONLY_SHOW;//当前界面模式 0查看 1填报 2补录
    /**
     * Backing list of formAddPicWeight, in display order; the preview, delete, notify and submit
     * code all read or change this same list.
     */
    private List<ImageBean> weightImageBeanList = new ArrayList<>();
    /**
     * Backing list of formAddPic, handled like weightImageBeanList; its URLs are sent as the
     * qianfeng image list on submit.
     */
    private List<ImageBean> imageBeanList = new ArrayList<>();
    /**
     * Empty until the user taps refuse or accept, then holds REFUSE_STATUS or ACCEPT_STATUS;
     * submit refuses to proceed while it is empty.
     */
    private String acceptStatus = "";

    public TransArriveCard(Context mContext, View contentView) {
        super(mContext, contentView);
    }

    /**
     * Must run before any other method, since all of them dereference the fields bound here.
     */
    @Override
    public void initView() {
        layoutArriveViewShow = contentView.findViewById(R.id.layout_arrive_view_show);
        layoutArriveViewInput = contentView.findViewById(R.id.layout_arrive_view_input);
        formArriveScaleWeight = contentView.findViewById(R.id.form_arrive_weight);
        formShowImgLayoutWeight = contentView.findViewById(R.id.form_show_img_weight);
        formShowImgLayout = contentView.findViewById(R.id.form_show_img);
        formReportSubmitTime = contentView.findViewById(R.id.form_report_submit_time);
        formSupplementInputTime = contentView.findViewById(R.id.form_supplement_input_time);
        layoutAcceptStatus = contentView.findViewById(R.id.layout_accept_status);
        tvAcceptStatus = contentView.findViewById(R.id.tv_accept_status);
        formAcceptStatus = contentView.findViewById(R.id.form_accept_status);
        formSubmitter = contentView.findViewById(R.id.form_submitter);
        tvSupplementInput = contentView.findViewById(R.id.tv_supplement_input);
        editInputWeight = contentView.findViewById(R.id.edit_input_weight);
        formAddPicWeight = contentView.findViewById(R.id.form_add_pic_weight);
        formAddPic = contentView.findViewById(R.id.form_add_pic);
        formInputSubmitter = contentView.findViewById(R.id.form_input_submitter);
        tvRefuse = contentView.findViewById(R.id.tv_refuse);
        tvAccept = contentView.findViewById(R.id.tv_accept);
        btnCancel = contentView.findViewById(R.id.btn_cancel);
        btnSubmit = contentView.findViewById(R.id.btn_submit);

        formAddPicWeight.setOnClickItemListener(new AddImgAdapter.OnClickItemListener() {
            @Override
            public void onClickPicture(int position) {
                // The tapped position is passed unchanged as the start index into a URL list built
                // from the same list, so that list must match what the adapter shows; the delete
                // and notify code keep them matched by re-feeding the whole list after each
                // change.
                List<String> listString = new ArrayList<>();
                for (int i = 0; i < weightImageBeanList.size(); i++) {
                    listString.add(weightImageBeanList.get(i).getImgUrl());
                }
                PicturePreviewActivity.actionStart(mContext, listString, position);
            }

            @Override
            public void onClickAddPicture() {
                // The card picks no photos itself; the listener gathers them and returns the paths
                // through notifyAddWeightImg.
                if (onTransArriveAddPicListener != null) {
                    onTransArriveAddPicListener.addWeightPicture();
                }
            }

            @Override
            public void onDeletePicture(int position) {
                // Removes by index from the backing list and then re-feeds the layout, so the
                // preview indexes stay aligned.
                weightImageBeanList.remove(position);
                formAddPicWeight.addPictureDataSetChanged(weightImageBeanList);
            }
        });

        formAddPic.setOnClickItemListener(new AddImgAdapter.OnClickItemListener() {
            @Override
            public void onClickPicture(int position) {
                List<String> listString = new ArrayList<>();
                for (int i = 0; i < imageBeanList.size(); i++) {
                    listString.add(imageBeanList.get(i).getImgUrl());
                }
                PicturePreviewActivity.actionStart(mContext, listString, position);
            }

            @Override
            public void onClickAddPicture() {
                if (onTransArriveAddPicListener != null) {
                    // Chosen photos come back through notifyAddNormalImg, not through this call.
                    onTransArriveAddPicListener.addNormalPicture();
                }
            }

            @Override
            public void onDeletePicture(int position) {
                imageBeanList.remove(position);
                formAddPic.addPictureDataSetChanged(imageBeanList);
            }
        });

        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty or accepted state switches to refused, so a second tap on refuse
                // does nothing. Example: from empty, tapping refuse sets REFUSE_STATUS; tapping
                // refuse again changes nothing; tapping accept swaps the styles and sets
                // ACCEPT_STATUS.
                if (AppUtil.isEmpty(acceptStatus)||ACCEPT_STATUS.equals(acceptStatus)) {
                    tvRefuse.setBackground(mContext.getResources().getDrawable(R.drawable.ic_refuse_selected_red_bg_shape));
                    tvRefuse.setTextColor(Color.WHITE);
                    tvAccept.setBackground(mContext.getResources().getDrawable(R.drawable.ic_accept_unselected_blue_bg_shape));
                    tvAccept.setTextColor(mContext.getResources().getColor(R.color.color_25A2FE));
                    acceptStatus = REFUSE_STATUS;
                }
            }
        });

        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isEmpty(acceptStatus)||REFUSE_STATUS.equals(acceptStatus)) {
                    tvRefuse.setBackground(mContext.getResources().getDrawable(R.drawable.ic_refuse_unselected_red_bg_shape));
                    tvRefuse.setTextColor(mContext.getResources().getColor(R.color.color_FF0808));
                    tvAccept.setBackground(mContext.getResources().getDrawable(R.drawable.ic_accept_selected_blue_bg_shape));
                    tvAccept.setTextColor(Color.WHITE);
                    acceptStatus = ACCEPT_STATUS;
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The weight is checked first, so only one toast appears when both weight and
                // status are missing. The text is sent as typed and is not parsed here.
                if (AppUtil.isEmpty(editInputWeight.getText().toString())) {
                    AppUtil.toast(mContext, "请输入重量");
                    return;
                }
                if (AppUtil.isEmpty(acceptStatus)) {
                    AppUtil.toast(mContext, "请选择签收状态");
                    return;
                }
                // Without a listener the checks still run, but no bean is built or sent.
                if (onTransArriveAddPicListener != null) {
                    SubmitDataBean submitDataBean = new SubmitDataBean();
                    submitDataBean.setWeight(editInputWeight.getText().toString());
                    // This card always sends type 2; TransLeaveCard sends 3.
                    submitDataBean.setType(2);
                    // Fresh lists are filled in display order, so a submit with no photos carries
                    // empty lists, not null.
                    submitDataBean.setImageUrl(new ArrayList<>());
                    for (ImageBean imageBean : weightImageBeanList) {
                        submitDataBean.getImageUrl().add(imageBean.getImgUrl());
                    }
                    submitDataBean.setQianfengimageUrl(new ArrayList<>());
                    for (ImageBean imageBean : imageBeanList) {
                        submitDataBean.getQianfengimageUrl().add(imageBean.getImgUrl());
                    }
                    // acceptStatus goes through unchanged as the isRefuse value.
                    submitDataBean.setIsRefuse(acceptStatus);
                    onTransArriveAddPicListener.submitData(submitDataBean);
                }
            }
        });

        tvSupplementInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTransArriveAddPicListener != null) {
                    // The tag lets the listener tell which card asked for supplement input.
                    onTransArriveAddPicListener.supplementInput(SupplementInputActivity.TAG_INPUT_ARRIVE);
                }
            }
        });

    }


    /**
     * setViewMode must be called first, since this reads viewMode. userName is used only in input
     * mode, where it fills the submitter field. In view and supplement modes a null bean or an
     * empty end-place list leaves the shown fields as they were.
     */
    public void completeViewData(CacheDataDetailBean cacheDataDetailBean, String userName) {
        // Reset on every call, then possibly hidden again below when the cached data has tstatus
        // "2".
        tvSupplementInput.setVisibility((viewMode == VIEW_MODE_SUPPLEMENT) ? View.VISIBLE : View.GONE);
        if (viewMode == VIEW_MODE_ONLY_SHOW || viewMode == VIEW_MODE_SUPPLEMENT) {
            layoutArriveViewShow.setVisibility(View.VISIBLE);
            layoutArriveViewInput.setVisibility(View.GONE);
        }else if(viewMode==VIEW_MODE_ENABLE_INPUT){
            layoutArriveViewInput.setVisibility(View.VISIBLE);
            layoutArriveViewShow.setVisibility(View.GONE);
            // userName is only written here; the other modes ignore it.
            formInputSubmitter.setContentText(userName);
        }
        if(viewMode==VIEW_MODE_ENABLE_INPUT){
            // Input mode stops here, so cached data never overwrites the input form.
            return;
        }
        if (cacheDataDetailBean != null && (cacheDataDetailBean.getEndPlaceData() != null && !cacheDataDetailBean.getEndPlaceData().isEmpty())) {
            //数据为已完成无需判断是否填报
            if ("2".equals(StringUtil.convertStringIfNull(cacheDataDetailBean.getTstatus()))) {
                // Overrides the supplement-mode visibility set at the top of this method.
                tvSupplementInput.setVisibility(View.GONE);
            }
            // Only the first end-place record is shown; any later entries are ignored.
            SubmitDataBean submitDataBean = cacheDataDetailBean.getEndPlaceData().get(0);
            formArriveScaleWeight.setContentText(StringUtil.convertSuitableString(submitDataBean.getWeight()));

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
                // layout always gets at least one item to draw.
                imageBean.setImgUrl(String.valueOf(R.mipmap.icon_none));
                imageBeans.add(imageBean);
            }
            formShowImgLayoutWeight.notifyShowImgDataSetChanged(imageBeans);

            List<ImageBean> sealImageBeans = new ArrayList<>();
            if (submitDataBean.getQianfengimageUrl() != null) {
                for (String imgUrl : submitDataBean.getQianfengimageUrl()) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setImgUrl(imgUrl);
                    sealImageBeans.add(imageBean);
                }
            }
            if (sealImageBeans.isEmpty()) {
                //显示none
                ImageBean imageBean = new ImageBean();
                imageBean.setImgUrl(String.valueOf(R.mipmap.icon_none));
                sealImageBeans.add(imageBean);
            }
            formShowImgLayout.notifyShowImgDataSetChanged(sealImageBeans);
            // The same createTime fills both the submit time and, for state "1", the supplement
            // time.
            formReportSubmitTime.setContentText(submitDataBean.getCreateTime());
            // Shown only for a record in state 1, also when the card shows another record later.
            if("1".equals(submitDataBean.getState())){
                //数据为待补录
                formSupplementInputTime.setVisibility(View.VISIBLE);
                formSupplementInputTime.setContentText(submitDataBean.getCreateTime());
            } else {
                formSupplementInputTime.setVisibility(View.GONE);
            }
            formSubmitter.setContentText(submitDataBean.getCreatorName());
            // A null isRefuse shows the "未填" badge. Any non-null value other than ACCEPT_STATUS,
            // an empty string included, falls to the red "否" branch.
            if(submitDataBean.getIsRefuse()==null){
                //接受状态为空(无签收信息)
                layoutAcceptStatus.setVisibility(View.VISIBLE);
                formAcceptStatus.setVisibility(View.GONE);
                tvAcceptStatus.setText("未填");
                tvAcceptStatus.setTextColor(mContext.getResources().getColor(R.color.color_A3A3A3));
                tvAcceptStatus.setBackground(mContext.getResources().getDrawable(R.drawable.ic_none_bg_shape));
            }else {
                //有签收信息
                if(ACCEPT_STATUS.equals(submitDataBean.getIsRefuse())){
                    //接受状态为是显示formActionLayout(黑色)
                    layoutAcceptStatus.setVisibility(View.GONE);
                    formAcceptStatus.setVisibility(View.VISIBLE);
                    formAcceptStatus.setContentText("是");
                    formAcceptStatus.setContentTextColor(mContext.getResources().getColor(R.color.color_444444));
                }else{
                    //接受状态为否显示formActionLayout(红色)
                    layoutAcceptStatus.setVisibility(View.GONE);
                    formAcceptStatus.setVisibility(View.VISIBLE);
                    formAcceptStatus.setContentText("否");
                    formAcceptStatus.setContentTextColor(mContext.getResources().getColor(R.color.color_FF0000));
                }
            }
        }
    }


    /**
     * 通知添加重量图片
     */
    public void notifyAddWeightImg(List<String> stringList) {
        // Appends after the photos already held, without dropping duplicates, so the same path
        // given twice makes two entries. stringList must not be null.
        for (String path : stringList) {
            //添加图片
            ImageBean imageBean = new ImageBean();
            imageBean.setImgUrl(path);
            weightImageBeanList.add(imageBean);
        }
        formAddPicWeight.addPictureDataSetChanged(weightImageBeanList);
    }

    /**
     * Only stores the mode; nothing is redrawn until completeViewData runs.
     */
    public void setViewMode(int viewMode){
        this.viewMode = viewMode;
    }

    /**
     * 通知添加普通图片
     */
    public void notifyAddNormalImg(List<String> stringList) {
        for (String path : stringList) {
            //添加图片
            ImageBean imageBean = new ImageBean();
            imageBean.setImgUrl(path);
            imageBeanList.add(imageBean);
        }
        formAddPic.addPictureDataSetChanged(imageBeanList);
    }

    /**
     * Returns the live list, not a copy, so a caller's changes reach the next submit, but the add
     * layout does not show them until it is re-fed.
     */
    public List<ImageBean> getWeightImageBeanList() {
        return weightImageBeanList;
    }

    public List<ImageBean> getImageBeanList() {
        return imageBeanList;
    }

    /**
     * Callbacks the host supplies: two photo-pick requests, a supplement request tagged with the
     * card, and the finished submission.
     */
    public interface OnTransArriveAddPicListener {
        void addWeightPicture();

        void addNormalPicture();

        void supplementInput(int type);

        void submitData(SubmitDataBean submitDataBean);
    }

    private OnTransArriveAddPicListener onTransArriveAddPicListener;

    /**
     * May stay unset or be null; every callback site checks before calling.
     */
    public void setOnTransArriveAddPicListener(OnTransArriveAddPicListener onTransArriveAddPicListener) {
        this.onTransArriveAddPicListener = onTransArriveAddPicListener;
    }
}
