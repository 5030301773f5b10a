/*
 * Binds WarnListBean entries into rows showing company name, alarm location, alarm time and,
 * optionally, the order number, on a base adapter built for an empty page. Two adapter-wide
 * settings, warnType and isShowOrder, shape every row but are read only at bind time. The setters
 * do not refresh the list, so rows already on screen keep their old look until rebound. Each
 * entry's isEdit and isChecked flags decide whether a selection icon shows and which state it
 * draws.
 */
package com.alvivik.data.center.ui.home.warning.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseWithEmptyPageAdapter;
import com.alvivik.data.center.ui.home.warning.bean.WarnListBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;

import java.util.List;

/**
 * <p>
 * 预警列表适配器
 */
public class WarnListAdapter extends BaseWithEmptyPageAdapter<WarnListBean> {

    /**
     * Any value other than 0 picks the blue icon, not just 1.
     */
    private int warnType = 0;//0代表黄色预警,1代表蓝色预警

    /**
     * When false, the order-number view is set to GONE so it takes no space in the row.
     */
    private boolean isShowOrder = false;//是否显示预警单编号

    public WarnListAdapter(Context context, List<WarnListBean> data) {
        super(context, data);
    }

    public void setWarnType(int type) {
        this.warnType = type;
    }

    public void setShowOrder(boolean showOrder) {
        this.isShowOrder = showOrder;
    }

    @Override
    public void convertData(BaseViewHolder helper, Object item, int position) {
        TextView text_warn_company_name = helper.getView(R.id.text_warn_company_name);
        TextView text_warn_bname = helper.getView(R.id.text_warn_bname);
        TextView text_warn_time = helper.getView(R.id.text_warn_time);
        ImageView image_warn_item = helper.getView(R.id.image_warn_item);
        TextView text_warn_order = helper.getView(R.id.text_warn_order);
        View foot_bottom = helper.getView(R.id.view_item_foot);
        ImageView image_check_item = helper.getView(R.id.image_check_item);

        WarnListBean warnListBean = dataList.get(position);
        if (warnListBean != null) {
            text_warn_company_name.setText(warnListBean.getCheckCompanyName());
            text_warn_bname.setText(warnListBean.getAlarmLocation());
            if (isShowOrder) {
                text_warn_order.setVisibility(View.VISIBLE);
                text_warn_order.setText("预警单编号: " + warnListBean.getAlarmOrderNumber());
            } else {
                text_warn_order.setVisibility(View.GONE);
            }
            // A null or empty alarm time shows the label with nothing after it, not the text
            // "null".
            String time = "预警时间: " + (TextUtils.isEmpty(warnListBean.getAlarmTime()) ? "" : warnListBean.getAlarmTime());
            text_warn_time.setText(time);
            // The icon depends only on the adapter-wide warnType, so all rows in one list share
            // the same color.
            if (warnType == 0) {
                image_warn_item.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_warn_yellow));
            } else {
                image_warn_item.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_warn_blue));
            }
            // The last row hides its footer with INVISIBLE rather than GONE, so it keeps the
            // footer's space and every row has the same height.
            if (position == dataList.size() - 1) {
                foot_bottom.setVisibility(View.INVISIBLE);
            } else {
                foot_bottom.setVisibility(View.VISIBLE);
            }
            // The selection icon shows only for entries in edit mode. Each branch sets visibility
            // and drawable explicitly, so a recycled row never keeps a stale checkbox state.
            if (warnListBean.isEdit()) {
                image_check_item.setVisibility(View.VISIBLE);
                if (warnListBean.isChecked()) {
                    image_check_item.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_cache_checked));
                } else {
                    image_check_item.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_cache_uncheck));
                }
            } else {
                image_check_item.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getDataItemViewLayoutId(int position, Object item) {
        return R.layout.layout_warn_list_item;
    }
}
