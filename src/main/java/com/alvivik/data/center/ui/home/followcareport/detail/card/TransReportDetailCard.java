/*
 * Shows a read-only transport report detail from a CacheDataDetailBean. initView binds the form
 * widgets from contentView once, and completeViewData must run after it, because it writes into
 * those fields. completeViewData fills the transport, specimen and submitter fields, hands a photo
 * list to the image strip, and then rebuilds the comparison table. Every table row comes from
 * getTableRow and every cell from completeTextView, so all rows share the same dividers, equal
 * cell widths, padding and colour rule.
 */
package com.alvivik.data.center.ui.home.followcareport.detail.card;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alvivik.baselib.util.DisplayUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.media.bean.ImageBean;
import com.alvivik.data.center.ui.home.followcareport.bean.CacheDataDetailBean;
import com.alvivik.data.center.ui.home.followcareport.bean.CheckProBean;
import com.alvivik.data.center.ui.view.form.FormActionLayout;
import com.alvivik.data.center.ui.view.form.FormShowImgLayout;

import java.util.ArrayList;
import java.util.List;

public class TransReportDetailCard extends BaseCard {
    private FormActionLayout formMaterialProduceDate;
    private FormActionLayout formPlate;
    private FormActionLayout formDeparture;
    private FormActionLayout formDestination;
    private FormActionLayout formBoundHouse;
    private FormActionLayout formSpecimenNum;
    private FormActionLayout formSpecimenName;
    private FormActionLayout formSpecimenType;
    private FormActionLayout formSpecimenModel;

    private TableLayout tableLayout;
    private FormShowImgLayout formShowImgLayout;

    private FormActionLayout formReportSubmitTime;
    private FormActionLayout formSubmitter;

    public TransReportDetailCard(Context context, View contentView) {
        super(context, contentView);
    }

    /**
     * Looks up each widget in contentView and keeps a reference; any field left unbound here would
     * throw in completeViewData.
     */
    @Override
    public void initView() {
        formMaterialProduceDate = contentView.findViewById(R.id.form_material_produce_date);
        formPlate = contentView.findViewById(R.id.form_plate);
        formDeparture = contentView.findViewById(R.id.form_departure);
        formDestination = contentView.findViewById(R.id.form_destination);
        formBoundHouse = contentView.findViewById(R.id.form_bound_house);

        formSpecimenNum = contentView.findViewById(R.id.form_specimen_num);
        formSpecimenName = contentView.findViewById(R.id.form_specimen_name);
        formSpecimenType = contentView.findViewById(R.id.form_specimen_type);
        formSpecimenModel = contentView.findViewById(R.id.form_specimen_model);

        tableLayout = contentView.findViewById(R.id.table_layout);

        formShowImgLayout = contentView.findViewById(R.id.form_show_img);
        formReportSubmitTime = contentView.findViewById(R.id.form_report_submit_time);
        formSubmitter = contentView.findViewById(R.id.form_submitter);
    }

    public void completeViewData(CacheDataDetailBean bean) {
        // A null bean returns before any view is touched, so values from an earlier call stay on
        // screen.
        if (bean == null) return;
        //运输单
        formMaterialProduceDate.setContentText(bean.getProduceTime());
        formPlate.setContentText(bean.getPlate());
        formDeparture.setContentText(bean.getCompanyname());
        formDestination.setContentText(bean.getTendername());
        formBoundHouse.setContentText(bean.getWaagName());

        //试样信息
        formSpecimenNum.setContentText(bean.getSample());
        formSpecimenName.setContentText(bean.getAsphalt_typeid_name());
        formSpecimenType.setContentText(bean.getAsphalt_noid_name());
        formSpecimenModel.setContentText(bean.getAsphalt_standardid_name());
        formReportSubmitTime.setContentText(bean.getCreateTime());  //提交时间
        formSubmitter.setContentText(bean.getCreatorName());    //提交人
        //照片
        List<ImageBean> imageBeanList = new ArrayList<>();
        // A null URL list is treated the same as an empty one.
        if(bean.getImageUrl() != null){
            for(String path : bean.getImageUrl()){
                ImageBean imageBean = new ImageBean();
                imageBean.setImgUrl(path);
                imageBeanList.add(imageBean);
            }
        }
        //暂无图片
        if(imageBeanList.isEmpty()){
            // With no photos, the strip gets a single entry whose URL is the mipmap resource id
            // turned into text, so it never receives an empty list.
            ImageBean imageBean = new ImageBean();
            imageBean.setImgUrl(String.valueOf(R.mipmap.icon_none));
            imageBeanList.add(imageBean);
        }
        formShowImgLayout.notifyShowImgDataSetChanged(imageBeanList);

        List<CheckProBean> compareBeanList = bean.getCarData();
        // A null carData returns before removeAllViews, so rows from an earlier call remain; an
        // empty list clears the table and leaves only the header row.
        if (compareBeanList == null) return;
        // Clearing first keeps repeated calls from stacking duplicate headers and rows.
        tableLayout.removeAllViews();
        //表头，固定5格
        TableRow tableRowHead = getTableRow();
        tableRowHead.addView(completeTextView("检测项目", true));
        tableRowHead.addView(completeTextView("环境℃", true));
        tableRowHead.addView(completeTextView("数值", true));
        tableRowHead.addView(completeTextView("判断条件", true));
        tableRowHead.addView(completeTextView("结果", true));
        tableLayout.addView(tableRowHead);
        for (CheckProBean checkProBean : compareBeanList) {
            generateCompareView(checkProBean);
        }
    }

    /**
     * Appends one row whose five cells follow the header order: item, temperature parameter,
     * value, condition, result.
     */
    private void generateCompareView(CheckProBean checkProBean) {
        TableRow tableRowItem = getTableRow();
        tableRowItem.addView(completeTextView(checkProBean.getTestProidName(), true));
        tableRowItem.addView(completeTextView(checkProBean.getTestParamidName(), true));          //环境温度
        tableRowItem.addView(completeTextView(checkProBean.getData(), true));
        tableRowItem.addView(completeTextView(checkProBean.getCondition(), true));
        // Only the result cell can turn red: exactly "不合格" gives isQualified false and
        // color_FF0000, while "合格", null or any other text keeps color_444444.
        tableRowItem.addView(completeTextView(checkProBean.getHege(), !"不合格".equals(checkProBean.getHege())));     //结果
        tableLayout.addView(tableRowItem);
    }

    /**
     * Builds a fresh row on each call, so each row has its own divider setup.
     */
    private TableRow getTableRow() {
        TableRow tableRow = new TableRow(mContext);
        tableRow.setDividerDrawable(mContext.getResources().getDrawable(R.drawable.ic_v_divider));
        // A vertical divider is drawn before the first cell, between cells and
        // after the last cell.
        tableRow.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
        return tableRow;
    }

    private TextView completeTextView(String content, boolean isQualified) {
        TextView textView = new TextView(mContext);
        // A width of 0 with weight 1 splits the row evenly, so each of the five cells gets a fifth
        // of the width whatever its text length.
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        textView.setGravity(Gravity.CENTER);
        // 8 dp is converted to pixels and applied only above and below the text; the cell has no
        // horizontal padding.
        int padding = DisplayUtil.dpTopx(8);
        textView.setPadding(0, padding, 0, padding);
        textView.setText(content);
        // Header cells always pass true, so they use color_444444.
        textView.setTextColor(mContext.getResources().getColor(isQualified ? R.color.color_444444 : R.color.color_FF0000));
        textView.setTextSize(14);
        textView.setLayoutParams(layoutParams);
        return textView;
    }
}
