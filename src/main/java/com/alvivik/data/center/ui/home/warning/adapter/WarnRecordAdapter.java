/*
 * Shows a warning's transfer records, one row per DealTitleBean with its title and time. Earlier
 * rows are color_A3A3A3, and only the final row is colored by the adapter-wide status. Callers set
 * that status through setStatus before the list binds.
 */
package com.alvivik.data.center.ui.home.warning.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alvivik.baselib.base.BaseAdapter;
import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.home.warning.bean.DealTitleBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;

import java.util.List;

/**
 * <p>
 * 预警流转记录适配
 */
public class WarnRecordAdapter extends BaseAdapter<DealTitleBean> {

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Read only when binding the last row; its default of 0 falls in the color_00B0FF branch.
     */
    private int status;

    public WarnRecordAdapter(Context context, List<DealTitleBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, final int position) {
        super.convert(helper, item, position);
        TextView text_reverse_item = helper.getView(R.id.text_reverse_item);
        TextView text_reverse_time = helper.getView(R.id.text_reverse_time);
        DealTitleBean dealTitleBean = dataList.get(position);
        if (dealTitleBean != null) {
            text_reverse_item.setText(dealTitleBean.getDealTitle());
            text_reverse_time.setText(dealTitleBean.getTime());
            // With a one-record list, position 0 is the last row, so it gets the status color.
            if (position == dataList.size() - 1) {
                int textColor = mContext.getResources().getColor(R.color.color_00B0FF);//默认蓝色
                // Statuses 0 to 3 use color_00B0FF, 4 and 6 use color_FF7171, and 5 uses
                // color_FA9F3D. Any other value, such as 7 or -1, keeps the default set just
                // above.
                switch (status) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        textColor = mContext.getResources().getColor(R.color.color_00B0FF);
                        break;
                    case 4:
                    case 6:
                        textColor = mContext.getResources().getColor(R.color.color_FF7171);
                        break;
                    case 5:
                        textColor = mContext.getResources().getColor(R.color.color_FA9F3D);
                        break;
                    default:
                        break;
                }
                text_reverse_item.setTextColor(textColor);
            } else {
                // Non-final rows set their color explicitly so a recycled view that was once the
                // last row drops the status color.
                text_reverse_item.setTextColor(mContext.getResources().getColor(R.color.color_A3A3A3));
            }
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.layout_warn_record_item;
    }
}
