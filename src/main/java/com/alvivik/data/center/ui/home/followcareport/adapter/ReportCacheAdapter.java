/*
 * Lists locally cached reports, showing each one's project name, plate number and report number
 * under a fixed cache icon. In edit mode every row also shows a checkbox image that reflects the
 * bean's checked flag. The empty-page behaviour comes from BaseWithEmptyPageAdapter, which calls
 * convertData for data rows.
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
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;

import java.util.List;

public class ReportCacheAdapter extends BaseWithEmptyPageAdapter<ReportDataBean> {

    /**
     * Read only inside convertData, so after setEditing the rows change only when they are bound
     * again.
     */
    private boolean isEditing = false;
    public ReportCacheAdapter(Context context, List<ReportDataBean> list) {
        super(context, list);
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    @Override
    public void convertData(BaseViewHolder holder, Object item, int position) {


        TextView company_name = holder.getView(R.id.text_warn_company_name);
        TextView bname = holder.getView(R.id.text_warn_bname);
        TextView time = holder.getView(R.id.text_warn_time);
        ImageView image_warn_item = holder.getView(R.id.image_warn_item);
        View view_item_foot = holder.getView(R.id.view_item_foot);
        ImageView image_check = holder.getView(R.id.image_check_item);

        ReportDataBean reportDataBean = dataList.get(position);

        // A null bean returns early, and the row keeps whatever a previous bind put in it.
        if (reportDataBean == null)
            return;

        company_name.setText(reportDataBean.getProjectname());
        bname.setText("车牌号: " + reportDataBean.getPlate());
        String reportNum = "";
        // A null or empty report number is shown as the label with nothing after it.
        if (!TextUtils.isEmpty(reportDataBean.getReportNum()))
            reportNum = reportDataBean.getReportNum();

        time.setText("运输报告编号: "+reportNum);
        image_warn_item.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_cache_list_icon));

        // The last row hides its footer divider but keeps its space; with 5 items, only position 4
        // gets INVISIBLE.
        if (position == dataList.size() -1){
            view_item_foot.setVisibility(View.INVISIBLE);
        }else {
            view_item_foot.setVisibility(View.VISIBLE);
        }

        // Outside edit mode the checkbox is GONE and the checked flag is ignored; inside it, the
        // flag only chooses between the checked and unchecked images.
        if (isEditing){
            image_check.setVisibility(View.VISIBLE);
            if (reportDataBean.isChecked()){
                image_check.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_cache_checked));
            }else {
                image_check.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_cache_uncheck));
            }
        }else {
            image_check.setVisibility(View.GONE);
        }

    }

    @Override
    public int getDataItemViewLayoutId(int viewType, Object item) {
        return R.layout.layout_warn_list_item;
    }
}
