/*
 * Lists transport reports under the saved project's name, showing origin, destination, plate and
 * report number for each. The icon on every row depends on the fragment string rather than on the
 * individual report. Rows are bound through convertData, which BaseWithEmptyPageAdapter calls for
 * data rows.
 */
package com.alvivik.data.center.ui.home.followcareport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseWithEmptyPageAdapter;
import com.alvivik.data.center.ui.home.followcareport.bean.ReportDataBean;
import com.alvivik.data.center.util.SaveInfoUtil;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;

import java.util.List;

public class ReportQueryAdapter extends BaseWithEmptyPageAdapter<ReportDataBean> {

    /**
     * Selects the row icon: "运输中" (the default) gives the in-transit icon, "运输完成" gives the
     * completed icon, and any other value gives the rejected icon.
     */
    private String fragment = "运输中";

    public ReportQueryAdapter(Context context, List<ReportDataBean> list) {
        super(context, list);
    }

    public String getFragment() {
        return fragment;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }

    @Override
    public void convertData(BaseViewHolder holder, Object item, int position) {

        TextView company_name = holder.getView(R.id.text_warn_company_name);
        TextView report_car_code = holder.getView(R.id.text_report_car_code);
        TextView bname = holder.getView(R.id.text_warn_bname);
        TextView time = holder.getView(R.id.text_warn_time);
        ImageView image_warn_item = holder.getView(R.id.image_warn_item);
        TextView tender_name = holder.getView(R.id.text_warn_order);
        View view_item_foot = holder.getView(R.id.view_item_foot);

        ReportDataBean reportDataBean = dataList.get(position);

        if (reportDataBean == null)
            return;
        // The destination text and plate are made visible and recoloured on every bind, because
        // the layout is shared with another list and may be set differently there.
        tender_name.setVisibility(View.VISIBLE);
        report_car_code.setVisibility(View.VISIBLE);
        tender_name.setTextColor(mContext.getResources().getColor(R.color.color_5F5F5F));

        // The title is the same project name for every row, read from SaveInfoUtil at bind time,
        // and it is replaced by an empty string when that name is empty.
        company_name.setText(TextUtils.isEmpty(SaveInfoUtil.getSProject().getProjectname())?"":SaveInfoUtil.getSProject().getProjectname());
        bname.setText("出发地："+reportDataBean.getCompanyname());
        tender_name.setText("目的地："+reportDataBean.getTendername());
        report_car_code.setText(reportDataBean.getPlate());
        time.setText("运输报告编号："+reportDataBean.getReportNum());

        // The comparison is exact, so only these two strings select the in-transit or completed
        // icon; everything else falls to the last branch.
        if (fragment.equals("运输中")){
            image_warn_item.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_transport_ing));
        }else if (fragment.equals("运输完成")){
            image_warn_item.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_transport_complete));
        }else {
            image_warn_item.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_transport_reject));
        }

        // Only the last row hides its footer divider, keeping its space as INVISIBLE, so no line
        // shows under the final entry.
        if (position == dataList.size() -1){
            view_item_foot.setVisibility(View.INVISIBLE);
        }else {
            view_item_foot.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getDataItemViewLayoutId(int viewType, Object item) {
        return R.layout.layout_warn_list_item;
    }
}
