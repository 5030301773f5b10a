/*
 * Renders the selected ConditionBean names as a row of title items. Every item but the last is
 * drawn in color_31BFFF and followed by a gray right-arrow, and the last item is color_A3A3A3 with
 * no arrow. An item's styling comes only from its place in dataList.
 */
package com.alvivik.data.center.ui.home.warning.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.alvivik.baselib.base.BaseAdapter;
import com.alvivik.baselib.util.DisplayUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.home.warning.bean.ConditionBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;

import java.util.List;

/**
 * <p>
 * 已选择标题适配器
 */
public class OptionedTitleAdapter extends BaseAdapter<ConditionBean> {

    public OptionedTitleAdapter(Context context, List<ConditionBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, final int position) {
        super.convert(helper, item, position);

        TextView text_item_name = helper.getView(R.id.text_item_name);
        ConditionBean conditionBean = dataList.get(position);
        if (conditionBean != null) {
            text_item_name.setText(conditionBean.getName());
            // This test and the arrow test below pick the same items, because for size 1 the only
            // item is also the last; a list of three gives colored, arrowed items at 0 and 1 and a
            // plain gray item at 2.
            if (dataList.size() > 1 && position < dataList.size() - 1) {
                text_item_name.setTextColor(mContext.getResources().getColor(R.color.color_31BFFF));
            } else {
                text_item_name.setTextColor(mContext.getResources().getColor(R.color.color_A3A3A3));
            }

            if (dataList.size() > 1 && position != dataList.size() - 1) {
                Drawable drawableRight = mContext.getResources().getDrawable(R.mipmap.icon_right_arrow_gray);
                // setCompoundDrawables draws a drawable using the bounds it already has, so they
                // are set here first; without them the arrow would not appear.
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                text_item_name.setCompoundDrawables(null, null, drawableRight, null);
                text_item_name.setCompoundDrawablePadding(DisplayUtil.dpTopx(5));
            } else {
                // Clearing the drawables matters on recycled views, where an earlier binding may
                // have added the arrow.
                text_item_name.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.layout_optioned_item;
    }
}
