/*
 * Binds one resident record row: a status icon, project name, company, patrol time, and a check
 * mark that shows only while the row's bean is in edit mode. Row state lives in the beans of the
 * list shared with the activity. The activity flips their edit and checked flags and calls
 * notifyDataSetChangedRefresh, and rebinding here draws the new state.
 */
package com.alvivik.data.center.ui.home.resident;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseWithEmptyPageAdapter;
import com.alvivik.data.center.ui.home.resident.bean.ResidentRecordBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;

import java.util.List;

public class ResidentRecordAdapter extends BaseWithEmptyPageAdapter<ResidentRecordBean> {

    public ResidentRecordAdapter(Context context, List<ResidentRecordBean> listData) {
        super(context, listData);
    }

    @Override
    public void convertData(BaseViewHolder viewHolder, Object dataObj, int position) {
        ImageView imgCheck = viewHolder.getView(R.id.image_check_item);
        ImageView imgStatus = viewHolder.getView(R.id.img_status);
        TextView tvProjectNmame = viewHolder.getView(R.id.tv_project_name);
        TextView tvCompany = viewHolder.getView(R.id.tv_company);
        TextView tvPatrolTime = viewHolder.getView(R.id.tv_patrol_time);
        ResidentRecordBean recordBean = dataList.get(position);
        if (recordBean != null){
            // 记录状态为 "1" 时显示完成图标
            imgStatus.setImageResource("1".equals(recordBean.getState()) ? R.mipmap.icon_finish : R.mipmap.icon_zc);
            tvProjectNmame.setText(convertEmptyIfNull(recordBean.getProjectName()));
            tvCompany.setText(convertEmptyIfNull(recordBean.getSupperName()));
            // The time passes through convertEmptyIfNull before the fixed label is put in front of
            // it, so the label is always shown.
            tvPatrolTime.setText("巡查时间：" + convertEmptyIfNull(recordBean.getRecordTime()));

            if (recordBean.isEdit()) {
                imgCheck.setVisibility(View.VISIBLE);
                // The checked or unchecked image is chosen from the bean on every bind, so
                // recycled rows never keep a stale mark.
                if (recordBean.isChecked()) {
                    imgCheck.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_cache_checked));
                } else {
                    imgCheck.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_cache_uncheck));
                }
            } else {
                // GONE rather than INVISIBLE, so outside edit mode the row gives up the space of
                // the check mark.
                imgCheck.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getDataItemViewLayoutId(int position, Object dataObject) {
        // Every data row uses this one layout, whatever its position or bean.
        return R.layout.item_redident_record;
    }
}
